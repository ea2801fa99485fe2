/*
 * Offers two category buttons and, on a click, opens a Categorie list for the chosen one. Imagerie
 * maps to category 0 and biologie to 1. The same number goes both to the new fragment and to the
 * activity's setCategorie, so the two stay in step.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

public class ChoixCategorie extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choix_categorie, root, false);

		View imagerie = view.findViewById(R.id.choix_categorie_imagerie);
		imagerie.setOnClickListener(this);

		View biologie = view.findViewById(R.id.choix_categorie_biologie);
		biologie.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main) getActivity();
		Categorie categorie = new Categorie();

		// Ids other than the two buttons match no case, and the new Categorie is left unused.
		switch (v.getId()) {
		case R.id.choix_categorie_imagerie:
			categorie.setCategorie(0);
			main.setCategorie(0);
			main.avance(categorie);
			break;
		case R.id.choix_categorie_biologie:
			categorie.setCategorie(1);
			main.setCategorie(1);
			main.avance(categorie);
			break;
		}
	}

}
