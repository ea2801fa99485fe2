/*
 * Fills a list with one row per Antecedant in the array it is given, showing that entry's name in
 * the app's shared font, set bold. The list must pass in a non-null array, because getCount reads
 * its length.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Antecedant;

/**
 * Shows one bold name per history entry of a type. getItem gives the Antecedant.
 */
public class AntecedantAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Antecedant[] antecedants;
    private Context context;
    
    public AntecedantAdapter(Context context, int type, Antecedant[] antecedants)
    {
        inflater = LayoutInflater.from(context);
        this.antecedants = antecedants;
        this.context = context;
    }
    
    @Override
    public int getCount()
    {
        return antecedants.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        return antecedants[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is the row's position, not the entry's stored id, so it changes if the array is
        // reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row still shows its old text, so every call sets both the text and the
        // typeface again.
        if(convertView == null)
            convertView = inflater.inflate(R.layout.case_antecedant, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.case_antecedant_text_view);
        textView.setText(antecedants[position].getNom());
        textView.setTypeface(FontsManager.getTypeface(context), Typeface.BOLD);
        return convertView;
    }
}
