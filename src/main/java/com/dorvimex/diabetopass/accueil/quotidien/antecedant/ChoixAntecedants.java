/*
 * Builds the menu of the three history categories and turns a tap into navigation. Each category
 * entry is shown in the bold app typeface. Tapping one opens a fresh Antecedants screen whose type
 * code matches the category, records the same code on the hosting Main activity, then pushes the
 * screen. The back control pops the current screen.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.Activity;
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

public class ChoixAntecedants extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {			
		final Activity activity = getActivity();
		View view = inflater.inflate(R.layout.antecedants, root, false);
		
		TextView obs = (TextView)view.findViewById(R.id.antecedants_obstetricaux);
		// All three entries and the back control share this fragment as listener, and onClick
		// tells them apart by view id.
		obs.setOnClickListener(this);
		obs.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		TextView chir = (TextView)view.findViewById(R.id.antecedants_chirurgicaux);
		chir.setOnClickListener(this);
		chir.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		TextView medicaux = (TextView)view.findViewById(R.id.antecedants_medicaux);
		medicaux.setOnClickListener(this);
		medicaux.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView titre = (TextView)view.findViewById(R.id.antecedants_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		View retour = view.findViewById(R.id.antecedants_nav_bar_retour);
		retour.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the fragment is hosted by Main. Each case sets the type on both the new
		// screen and Main before calling avance, so the screen and the activity agree on the
		// category once the next screen is shown.
		Main main = (Main)getActivity();
		// Types : 0 = chirurgical, 1 = médical, 2 = obstétrique
		switch (v.getId()) {
			case R.id.antecedants_nav_bar_retour :
				main.recule();
				break;
			case R.id.antecedants_chirurgicaux :
				Antecedants chir = new Antecedants();
				chir.setType(0);
				main.setTypeAntecedant(0);
				main.avance(chir);
				break;
			case R.id.antecedants_medicaux :
				Antecedants med = new Antecedants();
				med.setType(1);
				main.setTypeAntecedant(1);
				main.avance(med);
				break;
			case R.id.antecedants_obstetricaux :
				Antecedants obs = new Antecedants();
				obs.setType(2);
				main.setTypeAntecedant(2);
				main.avance(obs);
				break;
		}		
	}
}
