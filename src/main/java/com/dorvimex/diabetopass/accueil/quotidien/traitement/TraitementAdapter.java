/*
 * Adapts an array of Evenement treatments for a ListView, with one row per entry showing its name
 * in bold in the FontsManager typeface. The array is held by reference and replaced as a whole
 * through setTraitement, after which the caller must call notifyDataSetChanged for the list to
 * refresh.
 */
package com.dorvimex.diabetopass.accueil.quotidien.traitement;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;

public class TraitementAdapter extends BaseAdapter
{
    private static final String TAG = "TraitementAdapter";
    
    private LayoutInflater inflater;
    private Evenement[] traitements;
    private Context context;
    
    public TraitementAdapter(Context context, Evenement[] traitements)
    {
        inflater = LayoutInflater.from(context);
        this.traitements = traitements;
        this.context = context;
    }
    
    public void setTraitement(Evenement [] traitements)
    {
        this.traitements = traitements;
    }
    
    @Override
    public int getCount()
    {
        return traitements.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        return traitements[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so a row's id changes whenever the array is replaced or
        // reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when the ListView offers none, and the
        // ViewHolder kept in its tag saves the findViewById lookup on reuse.
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.case_antecedant, null);
            holder.textView = (TextView) convertView.findViewById(R.id.case_antecedant_text_view);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        Log.i(TAG, "position = " + position);
        Log.i(TAG, "count = " + getCount());
        Log.i(TAG, "traitement[" + position + "] null = " + (traitements[position] == null));
        
        // Every entry of the array must be non-null, since its name is read here without a check.
        holder.textView.setText(traitements[position].getNom());
        
        holder.textView.setTypeface(FontsManager.getTypeface(context), Typeface.BOLD);
        
        return convertView;
    }
    
    private class ViewHolder
    {
        private TextView textView;
    }
    
}
