/*
 * Shows the stored history entries of one category and sends the user to EditAntecedant to add or
 * change one. onCreateView reads the rows for type through AntecedantDataSource, builds an
 * AntecedantAdapter only when there are rows, and titles the screen from type. onClick handles
 * back and add, and onItemClick opens the tapped entry for editing. setType must be called before
 * the view is created.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Antecedant;
import com.dorvimex.diabetopass.modele.AntecedantDataSource;

public class Antecedants extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int type;
	/**
	 * Null when the category has no rows; onItemClick relies on it, which works because the item
	 * listener is attached only together with the adapter.
	 */
	private AntecedantAdapter adapter; 
	private AntecedantDataSource dataSource;
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gestion_constante, root, false);
		
		View voir_courbe = view.findViewById(R.id.gestion_constante_voir_courbe);
		voir_courbe.setVisibility(View.GONE);
		
		Main main = (Main)getActivity();
		
		dataSource = new AntecedantDataSource(main);
		dataSource.open();
		// The rows are read once here, so changes made in EditAntecedant appear only when this
		// view is built again.
		Antecedant[] antecedants = dataSource.getType(type);
		dataSource.close();
		
		ListView listView = (ListView) view.findViewById(R.id.gestion_constante_list_view);
		
		if(antecedants.length == 0){
			// With no rows the list is hidden rather than given an empty adapter.
			listView.setVisibility(ListView.INVISIBLE);
		}else{
			Log.i("Antecedants", "antecedant lenght = "+antecedants.length);
			adapter = new AntecedantAdapter(getActivity(), type, antecedants);
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		
		
		
		View add = view.findViewById(R.id.gestion_constante_add);
		add.setOnClickListener(this);
		
		//boutons en haut de la page
		View retour = view.findViewById(R.id.gestion_constante_nav_bar_retour);
		retour.setOnClickListener(this);
		
		TextView titre = (TextView) view.findViewById(R.id.gestion_constante_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		// Category numbers map to titles as 0 surgical, 1 medical, 2 obstetric; any other value
		// leaves the title untouched.
		switch (type) {
		case 0:
			titre.setText(R.string.chirurgicaux);
			break;
			
		case 1:
			titre.setText(R.string.medicaux);
			break;
			
		case 2:
			titre.setText(R.string.obstetricaux);
			break;
			
		default:
			break;
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main)getActivity();
		
		switch (v.getId()) {
		case R.id.gestion_constante_nav_bar_retour:
			main.recule();
			break;
			
		case R.id.gestion_constante_add:
			EditAntecedant edit = new EditAntecedant();
			// A new entry receives only the category; editing an existing one passes the
			// Antecedant instead.
			edit.setType(type);
			
			main.avance(edit);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View root, int position, long arg3) {
		Antecedant antecedant = (Antecedant) this.adapter.getItem(position);
		
		Main main = (Main)getActivity();
		
		EditAntecedant edit = new EditAntecedant();
		edit.setAntecedant(antecedant);
		
		main.avance(edit);
		
	}
}
