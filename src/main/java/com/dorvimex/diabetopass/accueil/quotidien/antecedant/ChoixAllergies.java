/*
 * Offers three allergy categories and opens an AntecedantBDD list for the chosen one. Each tap
 * configures a new fragment as an allergy list with the matching Allergie constant. It records the
 * same two values on the Main activity through setTypeAntecedant and setTypeAllergieChir, then
 * hands the fragment to avance.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Allergie;

public class ChoixAllergies extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choix_allergies, root, false);
		
		View medic = view.findViewById(R.id.choix_allergies_medicament);
		medic.setOnClickListener(this);
		View alim = view.findViewById(R.id.choix_allergies_aliments);
		alim.setOnClickListener(this);
		View autres = view.findViewById(R.id.choix_allergies_autres);
		autres.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main) getActivity();
		
		// A fresh fragment is made on each tap, so its settings are never shared between screens.
		AntecedantBDD fragment = new AntecedantBDD();
		
		// types d'allergie : 0 alimentaire, 1 medicamenteuse, 2 autres
		switch (v.getId()) {
		case R.id.choix_allergies_medicament:
			// The fragment setters must run before avance, because AntecedantBDD reads them when
			// its view is created.
			fragment.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			fragment.setTypeAllergie(Allergie.MEDICAMENTEUSE);
			main.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			main.setTypeAllergieChir(Allergie.MEDICAMENTEUSE);
			
			main.avance(fragment);
			break;
			
		case R.id.choix_allergies_aliments:
			fragment.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			fragment.setTypeAllergie(Allergie.ALIMENTAIRE);
			main.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			main.setTypeAllergieChir(Allergie.ALIMENTAIRE);
			
			main.avance(fragment);
			break;
			
		case R.id.choix_allergies_autres:
			fragment.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			fragment.setTypeAllergie(Allergie.AUTRE);
			main.setTypeAntecedant(AntecedantBDD.ALLERGIES);
			main.setTypeAllergieChir(Allergie.AUTRE);
			
			main.avance(fragment);
			break;

		default:
			break;
		}
		
	}

}
