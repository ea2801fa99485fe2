/*
 * Lists the follow-up types of one category and, when a row is tapped, opens a SuiviView for that
 * category and row. The category field must be set before onCreateView runs, because it is read
 * there. If it is never set it stays 0.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

public class Categorie extends Fragment implements AdapterView.OnItemClickListener {

	private int categorie;

	public void setCategorie(int categorie) {
		this.categorie = categorie;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suivis, root, false);

		ListView listView = (ListView) view.findViewById(R.id.suivis_list_view);
		listView.setAdapter(new CategorieAdapter(getActivity(), categorie));
		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		SuiviView suiviView = new SuiviView();
		// The row position is the type number. The third row gives type 2 here and in
		// setTypeSuivi, so row order decides which records open.
		suiviView.setCategorieType(categorie, position);
		Main main = (Main) getActivity();
		main.setTypeSuivi(position);
		main.avance(suiviView);
	}

}
