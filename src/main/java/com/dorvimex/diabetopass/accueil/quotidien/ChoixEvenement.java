/*
 * Shows the event-type choice screen from the alarmes layout and turns a tap on one of its three
 * entries into navigation. onCreateView registers this fragment as the click listener on each
 * entry. onClick then asks the hosting Main activity to advance to the matching list screen,
 * identified by that screen's canonical class name.
 */
package com.dorvimex.diabetopass.accueil.quotidien;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.examen.ListeExamen;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.ListeMedicaux;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.ListeTraitement;

public class ChoixEvenement extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.alarmes, parent, false);

		View rdv = view.findViewById(R.id.alarme_rdv);
		rdv.setOnClickListener(this);
		View examen = view.findViewById(R.id.alarme_examen);
		examen.setOnClickListener(this);
		View traitment = view.findViewById(R.id.alarme_traitement);
		traitment.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the host to be Main; any other activity throws ClassCastException on
		// the first tap.
		Main activity = (Main) getActivity();

		switch (v.getId()) {
		case R.id.alarme_rdv:
			activity.avance(ListeMedicaux.class.getCanonicalName());
			break;
		case R.id.alarme_examen:
			activity.avance(ListeExamen.class.getCanonicalName());
			break;
		case R.id.alarme_traitement:
			activity.avance(ListeTraitement.class.getCanonicalName());
			break;
		default:
			break;
		}

	}

}
