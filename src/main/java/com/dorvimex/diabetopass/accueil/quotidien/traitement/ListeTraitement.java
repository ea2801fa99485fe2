/*
 * Shows the stored treatments as a list inside the host Main activity and routes each user action.
 * onCreateView reads the treatments once from EvenementDataSource and hands the array to
 * TraitementAdapter, which then holds the list. A tap on a row or on the add button moves forward
 * to CreationTraitement through Main.avance, and the back button calls Main.recule. A long press
 * asks for confirmation, deletes by id and reloads the adapter from the source. When no treatment
 * is left, an explanatory text replaces the list.
 */
package com.dorvimex.diabetopass.accueil.quotidien.traitement;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.ArrayList;

public class ListeTraitement extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private ListView listView;
    private TraitementAdapter adapter;
    private EvenementDataSource dataSource;
    private TextView barratin;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.commentaire_choix, root, false);
        
        listView = (ListView) view.findViewById(R.id.commentaire_choix_list_view);
        
        // The host activity must be Main; any other activity makes this cast throw
        // ClassCastException.
        Main main = (Main) getActivity();
        dataSource = new EvenementDataSource(main);
        dataSource.open();
        // The source is opened only for this read and closed at once, so each later use must open
        // it again, as the delete handler does.
        Evenement [] traitements = dataSource.getTraitements().toArray(new Evenement[0]);
        dataSource.close();
        
        adapter = new TraitementAdapter(main, traitements);
        listView.setAdapter(adapter);
        
        View add = view.findViewById(R.id.commentaire_choix_add);
        add.setOnClickListener(this);
        
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        
        TextView titre = (TextView) view.findViewById(R.id.commentaire_choix_nav_bar_titre);
        titre.setText(R.string.traitements);
        
        titre.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
        
        barratin = (TextView) view.findViewById(R.id.commentaire_choix_barratin);
        // With no treatment the list is hidden and the explanatory text is made visible; with one
        // or more, both keep the visibility the layout gives them.
        if(traitements.length == 0)
        {
            barratin.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
        
        View retour = view.findViewById(R.id.commentaire_choix_nav_bar_retour);
        retour.setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onClick(View v)
    {
        Main main = (Main) getActivity();
        switch(v.getId())
        {
            case R.id.commentaire_choix_nav_bar_retour :
                main.recule();
                break;
            case R.id.commentaire_choix_add :
                // Adding passes only the class name and sets no event, whereas a row tap passes an
                // instance that has been given the chosen event through setEvenement.
                main.avance(CreationTraitement.class.getCanonicalName());
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView< ? > adapter, View arg1, int position, long arg3)
    {
        // AdapterView reads the item through TraitementAdapter.getItem, which returns the
        // Evenement at this position of its current array.
        Evenement evenement = (Evenement) adapter.getItemAtPosition(position);
        CreationTraitement creationTraitement = new CreationTraitement();
        creationTraitement.setEvenement(evenement);
        Main main = (Main) getActivity();
        main.avance(creationTraitement);
    }
    
    @Override
    public boolean onItemLongClick(AdapterView< ? > adapter, View arg1, int position, long arg3)
    {
        Evenement evenement = (Evenement) adapter.getItemAtPosition(position);
        // The id is final so the confirmation listener, which runs later, can still use it.
        final int id = evenement.getId();
        
        String nom = evenement.getNom();
        
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(R.string.supprimer);
        adb.setIcon(android.R.drawable.ic_menu_delete);
        adb.setMessage("Êtes-vous sûr de vouloir supprimer le traitement " + nom + " ?");
        adb.setNegativeButton(R.string.non, null);
        adb.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Supprimer les valeur
                dataSource.open();
                // Deletion goes by the stored id, not by list position, so it still targets the
                // right row if the adapter array has changed since the dialog opened.
                dataSource.supprimeId(id);
                
                // Supprimer l'item
                ArrayList<Evenement> liste = dataSource.getTraitements();
                // After the delete, the list is read again from the source rather than edited in
                // place; an empty result switches the view back to the explanatory text.
                int l = liste.size();
                if(l == 0)
                {
                    ListeTraitement.this.adapter.setTraitement(new Evenement[0]);
                    listView.setVisibility(View.INVISIBLE);
                    barratin.setVisibility(View.VISIBLE);
                }
                else
                {
                    ListeTraitement.this.adapter.setTraitement(dataSource.getTraitements().toArray(new Evenement[l]));
                }
                
                dataSource.close();
                // The adapter only swaps its array in setTraitement, so this call is what makes
                // the ListView redraw its rows.
                ListeTraitement.this.adapter.notifyDataSetChanged();
                
            }
        });
        adb.show();
        // Returning true marks the long press as handled, so the plain item click does not also
        // fire.
        return true;
    }
}
