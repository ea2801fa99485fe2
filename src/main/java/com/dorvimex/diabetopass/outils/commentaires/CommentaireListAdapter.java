/*
 * Adapter for the comment list: each row shows the comment text as a preview together with its
 * date. setCommentaires must be called before the list asks for its count, since getCount reads
 * the list size directly.
 */
package com.dorvimex.diabetopass.outils.commentaires;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;

import java.util.ArrayList;

public class CommentaireListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<Evenement> evenements;

    public CommentaireListAdapter(Context c){
        inflater = LayoutInflater.from(c);
    }

    public void setCommentaires(ArrayList<Evenement> evenements){
        this.evenements = evenements;
    }

    public int getCount(){
        // The size is read live, so a list replaced through setCommentaires shows up after
        // notifyDataSetChanged.
        return evenements.size();
    }

    public Object getItem(int position){
        return evenements.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        View view = null;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters; the ListView adds the row itself.
            view = inflater.inflate(R.layout.case_commentaire, parent, false);
            holder.date = (TextView) view.findViewById(R.id.case_commentaire_date);
            holder.apercu = (TextView)view.findViewById(R.id.case_commentaire_apercu);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        Evenement e = evenements.get(position);
        // Comments keep their text in the name field, which becomes the preview line.
        holder.apercu.setText(e.getNom());
        // No zero padding. Stored months count from 0, so 5 March (mois 2) shows as 5/3/ followed
        // by the year.
        holder.date.setText(e.getJour()+"/"+(e.getMois()+1)+"/"+e.getAnnee());
        return view;
    }

    private class ViewHolder{
        private TextView date;
        private TextView apercu;

    }
}
