/*
 * List of all stored comments, with an add button. The comments are read once when the view is
 * created, with a data source opened and closed around the query. A tap opens the comment in a
 * CommentaireView, the add button opens CreationCommentaire by class name, and a long press asks
 * for confirmation before deleting, after which the list is reloaded from the database.
 */
package com.dorvimex.diabetopass.outils.commentaires;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.ArrayList;

public class CommentaireChoix extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Kept as a field so the delete callback can hand it the reloaded list.
     */
    private CommentaireListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.commentaire_choix, root, false);

        ListView listView = (ListView) view.findViewById(R.id.commentaire_choix_list_view);

        EvenementDataSource source = new EvenementDataSource(getActivity());
        source.open();
        ArrayList<Evenement> evenements = source.getCommentaires();
        // Closed right after the read; this screen keeps no connection open between user actions.
        source.close();

        adapter = new CommentaireListAdapter(getActivity());
        adapter.setCommentaires(evenements);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        View button = view.findViewById(R.id.commentaire_choix_add);
        button.setOnClickListener(this);

        return view;
    }

    public void onClick(View v){
        switch(v.getId()){
            case R.id.commentaire_choix_add:
                Main main = (Main) getActivity();
                main.avance(CreationCommentaire.class.getCanonicalName());
                break;
            default:
                break;
        }
    }

    public void onItemClick(AdapterView<?> adapter, View v, int position, long id){
        Evenement e = (Evenement) adapter.getItemAtPosition(position);
        CommentaireView comentaireView = new CommentaireView();
        comentaireView.setCommentaire(e);
        Main main = (Main) getActivity();
        main.avance(comentaireView);
    }

    public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id){
        // Final so the anonymous dialog listener below can still use it after this method has
        // returned.
        final Evenement e = (Evenement) adapter.getItemAtPosition(position);

        final Main main = (Main) getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(main);

        dialogBuilder.setTitle("Supprimer");
        dialogBuilder.setIcon(android.R.drawable.ic_menu_delete);
        dialogBuilder.setMessage("Voulez-vous vraiment supprimez ce commentaire ?");

        // A null listener means Annuler only dismisses the dialog.
        dialogBuilder.setNegativeButton("Annuler", null);
        dialogBuilder.setPositiveButton("Supprimer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new source is opened inside the callback, since the fragment keeps none open;
                // after the delete, the list is re-queried in full so the adapter shows the
                // database state.
                EvenementDataSource source = new EvenementDataSource(main);
                source.open();
                source.supprimeCommentaire(e);

                // The new list has to be set before notifyDataSetChanged, otherwise the list would
                // redraw from the old one.
                CommentaireChoix.this.adapter.setCommentaires(source.getCommentaires());
                CommentaireChoix.this.adapter.notifyDataSetChanged();
                source.close();
            }
        });

        dialogBuilder.show();

        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click.
        return true;
    }
}
