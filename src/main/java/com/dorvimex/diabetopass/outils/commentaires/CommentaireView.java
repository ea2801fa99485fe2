/*
 * Displays one comment: its text, and the image whose file name is held in its spe field, if any.
 * setCommentaire must be called before the view is created. onCreateView first checks that the
 * comment is still in the database and asks Main to go back otherwise. It also registers the
 * comment with Main, and its nav bar either goes back or opens CreationCommentaire on the same
 * comment.
 */
package com.dorvimex.diabetopass.outils.commentaires;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.io.FileInputStream;
import java.io.IOException;

public class CommentaireView extends Fragment implements View.OnClickListener{

    private static final String TAG = "CommentaireView";
    /**
     * Set from outside through setCommentaire; a null here fails as soon as its text is read.
     */
    private Evenement commentaire;

    public CommentaireView(){

    }

    public void setCommentaire(Evenement e){
        Log.i(TAG, "on a fait appel a setCommentaire");
        this.commentaire = e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState){

        EvenementDataSource dataSource = new EvenementDataSource(getActivity());
        dataSource.open();
        // The comment may have been removed since it was passed in; the check needs the source
        // open.
        if (!dataSource.estPresent(commentaire)){
            Main m = (Main) getActivity();
            m.recule();
        }
        dataSource.close();

        View view = inflater.inflate(R.layout.commentaire_view, root, false);

        TextView textView = (TextView) view.findViewById(R.id.commentaire_view_text);
        textView.setText(commentaire.getNom());

        View button = view.findViewById(R.id.commentaire_view_nav_bar_edit);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.commentaire_view_nav_bar_retour);
        button.setOnClickListener(this);

        Main m = (Main) getActivity();
        m.setCommentaire(commentaire);

        // A null or empty spe means no image; otherwise it is a file name in the app's private
        // storage, where openFileInput reads it.
        if (commentaire.getSpe() != null && commentaire.getSpe().length() != 0){
            ImageView imageView = (ImageView) view.findViewById(R.id.commentaire_view_image);

            //on convertit l'image stoké en bitmap
            try {
                FileInputStream is = getActivity().openFileInput(commentaire.getSpe());
                // decodeStream returns null for data it cannot decode, which leaves the ImageView
                // empty.
                Bitmap bitmap = BitmapFactory.decodeStream(is);

                imageView.setImageBitmap(bitmap);
                is.close();

            } catch (IOException e){
                e.printStackTrace();
            }
        }

        return view;
    }

    public void onClick(View view){
        switch(view.getId()){
            case R.id.commentaire_view_nav_bar_retour:
                Main main = (Main) getActivity();
                main.recule();
                break;
            case R.id.commentaire_view_nav_bar_edit:
                Main m = (Main) getActivity();
                CreationCommentaire cc = new CreationCommentaire();
                cc.setCommentaire(commentaire);
                // The comment goes both to the new edit screen and to Main before navigating.
                m.setCommentaire(commentaire);
                m.avance(cc);
                break;
            default:
                break;
        }
    }

    public Evenement getEvenement(){
        return commentaire;
    }
}
