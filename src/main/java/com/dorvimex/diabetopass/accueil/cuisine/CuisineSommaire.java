/*
 * Shows the cooking menu screen and turns each tap into navigation on the host activity.
 * onCreateView inflates the layout, styles the title with the shared font, and registers this
 * fragment as the click listener for the back arrow and the five entries. onClick then maps the
 * tapped view's id to an action. Four entries open the same recipe-choice fragment and differ only
 * in the category constant set on it before it is pushed; the chefs entry pushes by class name,
 * and the arrow steps back.
 */
package com.dorvimex.diabetopass.accueil.cuisine;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.cuisine.chefs.CuisineChoixChef;

public class CuisineSommaire extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {

		// The view is not attached here (false), because the framework adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.cuisine_sommaire, root, false);
		// nav bar
		// nav bar texte
		TextView textView = (TextView)view.findViewById(R.id.cuisine_sommaire_nav_bar_titre);
		textView.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		// fleche retour
		View v = view.findViewById(R.id.cuisine_sommaire_nav_bar_retour);
		v.setOnClickListener(this);

		// au quotidien
		v = view.findViewById(R.id.cuisine_sommaire_au_quotidien);
		v.setOnClickListener(this);

		// pour les fêtes
		v = view.findViewById(R.id.cuisine_sommaire_pour_fetes);
		v.setOnClickListener(this);

		// tout au restaurant
		v = view.findViewById(R.id.cuisine_sommaire_restaurant);
		v.setOnClickListener(this);

		// pour les voyages
		v = view.findViewById(R.id.cuisine_sommaire_voyage);
		v.setOnClickListener(this);

		// avec les grands chefs
		v = view.findViewById(R.id.cuisine_sommaire_avec_chefs);
		v.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {
		// The cast assumes the fragment is hosted by Main; under any other activity every click
		// fails with a ClassCastException.
		Main main = (Main) getActivity();
		switch (view.getId()) {
			case R.id.cuisine_sommaire_nav_bar_retour:
				// juste retour en arriere
				main.recule();
				break;
	
			case R.id.cuisine_sommaire_au_quotidien:
				// ajouter la vue
				ChoixRecette choixRecette1 = (ChoixRecette) Fragment.instantiate(getActivity().getApplicationContext(), ChoixRecette.class.getCanonicalName());
				choixRecette1.setType(ChoixRecette.QUOTIDIEN);
				main.avance(choixRecette1);
				break;
			
			case R.id.cuisine_sommaire_pour_fetes:
				// ajouter la vue
				ChoixRecette choixRecette2 = (ChoixRecette) Fragment.instantiate(getActivity().getApplicationContext(), ChoixRecette.class.getCanonicalName());
				choixRecette2.setType(ChoixRecette.FETE);
				main.avance(choixRecette2);
				break;
			
			case R.id.cuisine_sommaire_restaurant:
				// ajouter la vue
				ChoixRecette choixRecette3 = (ChoixRecette) Fragment.instantiate(getActivity().getApplicationContext(), ChoixRecette.class.getCanonicalName());
				choixRecette3.setType(ChoixRecette.RESTAURANT);
				main.avance(choixRecette3);
				break;
			
			case R.id.cuisine_sommaire_voyage:
				// ajouter la vue
				ChoixRecette choixRecette4 = (ChoixRecette) Fragment.instantiate(getActivity().getApplicationContext(), ChoixRecette.class.getCanonicalName());
				choixRecette4.setType(ChoixRecette.VOYAGE);
				main.avance(choixRecette4);
				break;
	
			case R.id.cuisine_sommaire_avec_chefs:
				// ajouter la vue
				main.avance(CuisineChoixChef.class.getCanonicalName());
				break;
		}
	}
}
