/*
 * Builds the daily-life menu screen and routes taps on it. onCreateView inflates the quotidien
 * layout, attaches this fragment as click listener to four menu entries and the back button, and
 * bolds the title with the FontsManager typeface. onClick then maps each clicked view id to a call
 * on the Main activity. The back button calls recule, while each menu entry calls avance with the
 * canonical class name of its target screen.
 */
package com.dorvimex.diabetopass.accueil.quotidien;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.antecedant.ChoixAntecedants;
import com.dorvimex.diabetopass.accueil.quotidien.contacts.Contacts;
import com.dorvimex.diabetopass.accueil.quotidien.surveillance.Surveillance;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.ListeTraitement;

public class Quotidien extends Fragment implements View.OnClickListener  {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quotidien, root, false);
		
		View antecedant = view.findViewById(R.id.quotidien_antecedant);
		antecedant.setOnClickListener(this);
		View traitement = view.findViewById(R.id.quotidien_traitement);
		traitement.setOnClickListener(this);
		View surveillance = view.findViewById(R.id.quotidien_surveiller);
		surveillance.setOnClickListener(this);
		View medecin = view.findViewById(R.id.quotidien_medecin);
		medecin.setOnClickListener(this);
		
		//boutons en haut de la page
		View retour = view.findViewById(R.id.quotidien_nav_bar_retour);
		retour.setOnClickListener(this);
		
		TextView	titre = (TextView) view.findViewById(R.id.quotidien_nav_bar_titre);
		// The typeface is taken from the activity context, so this must run while the fragment is
		// attached, which holds during onCreateView.
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Main activity = (Main)getActivity();
		
		switch (v.getId()) {
		case R.id.quotidien_nav_bar_retour:
			activity.recule();
			break;
			
		case R.id.quotidien_antecedant:
			activity.avance(ChoixAntecedants.class.getCanonicalName());
			break;
			
		case R.id.quotidien_surveiller:
			activity.avance(Surveillance.class.getCanonicalName());
			break;
			
		case R.id.quotidien_traitement:
			activity.avance(ListeTraitement.class.getCanonicalName());
			break;
		
		case R.id.quotidien_medecin:
			activity.avance(Contacts.class.getCanonicalName());
			break;
			
		// Not reached by the five views registered above, since each has its own case; any other
		// view wired to this listener gets a short toast from the non_gere string.
		default:
			Toast.makeText(getActivity(), R.string.non_gere, Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
}
