/*
 * Read-only page for one exam event. The Evenement must be set with setEvenement before the view
 * is created, since onCreateView reads it straight away. Every label uses the helvetica asset
 * font. The speciality row is always hidden, and the phone and notes rows appear only when the
 * event has a phone number or a non-empty description. The modifier button opens CreationExamen on
 * the same Evenement object and also registers it on Main.
 */
package com.dorvimex.diabetopass.accueil.quotidien.examen;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;

public class AfficheExamen extends Fragment implements View.OnClickListener {
	private final static String TAG = "AfficheExamen";
	
	private Evenement evenement;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.vue_rdv, viewGroup, false);
		
		// The font is loaded from assets each time the view is created, not taken from
		// FontsManager as the contact screens do.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "helvetica.ttf");
		
		TextView nomTv = (TextView) v.findViewById(R.id.vue_rdv_nom_tv);
		nomTv.setTypeface(font);
		TextView speTv = (TextView) v.findViewById(R.id.vue_rdv_spe_tv);
		speTv.setTypeface(font);
		TextView telTv = (TextView) v.findViewById(R.id.vue_rdv_tel_tv);
		telTv.setTypeface(font);
		TextView dateTv = (TextView) v.findViewById(R.id.vue_rdv_date_tv);
		dateTv.setTypeface(font);
		TextView alarmeTv = (TextView) v.findViewById(R.id.vue_rdv_alarme_tv);
		alarmeTv.setTypeface(font);
		
		TextView nom = (TextView) v.findViewById(R.id.vue_rdv_nom);
		nom.setText(evenement.getNom());
		nom.setTypeface(font);
		
		View specialite = v.findViewById(R.id.vue_rdv_spe_rl);
		specialite.setVisibility(View.GONE);

		if (evenement.hasTel()) {
			TextView tel = (TextView) v.findViewById(R.id.vue_rdv_tel);
			tel.setText(evenement.getTel());
			tel.setTypeface(font);
		} else {
			View rlTel = v.findViewById(R.id.vue_rdv_tel_rl);
			rlTel.setVisibility(View.GONE);
		}
		
		TextView alarme = (TextView) v.findViewById(R.id.vue_rdv_alarme);
		// 2 : alarme désactivée
		if (evenement.getAlarme() == Evenement.ALARME_OFF) {
			alarme.setText("OFF");
			alarme.setTypeface(font);
		} else {
			alarme.setText("ON");
			alarme.setTypeface(font);
		}

		TextView notes = (TextView) v.findViewById(R.id.vue_rdv_notes);
		if (evenement.getDescription() != null && evenement.getDescription().length() != 0) {
			notes.setVisibility(View.VISIBLE);
			notes.setText(evenement.getDescription());
			notes.setTypeface(font);
		} else {
			notes.setVisibility(View.GONE);
		}

		TextView date = (TextView) v.findViewById(R.id.vue_rdv_date);
		date.setText(evenement.dateToDisplay());
		date.setTypeface(font);
		
		// Logs the displayed date and the name at error level each time the view is built.
		Log.e(TAG, evenement.dateToDisplay());
		Log.e(TAG, evenement.getNom());

		Button modifier = (Button) v.findViewById(R.id.vue_rdv_modifier);
		modifier.setOnClickListener(this);
		modifier.setTypeface(font);

		return v;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vue_rdv_modifier:
			Main main = (Main) getActivity();
			CreationExamen modif = new CreationExamen();

			// The editor and Main both receive this same instance, so changes made in
			// CreationExamen are also seen through this fragment's evenement.
			modif.setEvenement(evenement);
			main.setEvenement(evenement);
			main.avance(modif);
			break;

		default:
			break;
		}

	}
	
	
	public void setEvenement(Evenement evenement) {
		this.evenement = evenement;
	}
	
	/**
	 * Returns the field itself, so callers share later changes with this fragment.
	 */
	public Evenement getEvenement() {
		return evenement;
	}
	
}
