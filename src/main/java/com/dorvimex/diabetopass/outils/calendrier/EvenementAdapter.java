/*
 * Feeds a ListView with the events of one day. The owner hands over a list through setEvenement,
 * which also records its size; getCount reports that stored size, and getView recycles row views
 * through a ViewHolder kept in the view tag, colouring a dot by event type.
 */
package com.dorvimex.diabetopass.outils.calendrier;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;

import java.util.ArrayList;

/**
 * Adatpeur pour les evenements du jour
 *
 */
public class EvenementAdapter extends BaseAdapter{

    private final static String TAG = "EvenementAdapter";
    private LayoutInflater inflater;
    private ArrayList<Evenement> evenements;
    /**
     * Size of the list taken when setEvenement ran; it does not follow later in-place changes, so
     * a new list must be set again to update it. Before any list is set it is 0, so the list shows
     * no rows.
     */
    private int nombre;
    private Typeface font = null;

    public EvenementAdapter(Context c){
        inflater = LayoutInflater.from(c);
        font = FontsManager.getTypeface(c);
        Log.w(TAG, "nombre = " + nombre);
    }

    /**
     * The list must not be null, since its size is read immediately.
     */
    public void setEvenement(ArrayList<Evenement> evenements){
        this.evenements = evenements;
        this.nombre = this.evenements.size();
    }

    public int getCount(){
        return nombre;
    }

    public Object getItem(int position){
        return evenements.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        View view = convertView;

        // A fresh row is inflated only when there is no view to recycle; the holder caches its two
        // child views so later bindings skip findViewById.
        if (view == null){
            view = inflater.inflate(R.layout.case_evenement, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.case_evenement_text_view);
            // The bold custom font is applied once at inflation, so recycled rows keep it.
            viewHolder.textView.setTypeface(font, Typeface.BOLD);
            viewHolder.button = (Button) view.findViewById(R.id.case_evenement_point);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        Evenement e = evenements.get(position);
        viewHolder.textView.setText(e.getNom());

        // Comment events replace the name just shown with the fixed label "Commentaire" and get a
        // blue dot; treatments get green; rendezvous and exams share red.
        switch(e.getType()){
            case Evenement.COMMENTAIRE:
                viewHolder.button.setBackgroundResource(R.drawable.point_blue);
                viewHolder.textView.setText("Commentaire");
                break;
            case Evenement.TRAITEMENT:
                viewHolder.button.setBackgroundResource(R.drawable.point_green);
                break;
            case Evenement.RDV:
            case Evenement.EXAMEN:
                viewHolder.button.setBackgroundResource(R.drawable.point_red);
                break;
        }

        return view;
    }

    private class ViewHolder{
        private TextView textView;
        private Button button;
    }
}
