/*
 * Read-only detail screen for one treatment event, which a caller must hand over with setEvenement
 * before the view is created, because onCreateView reads it at once. It fills text views from the
 * event's fields and asks an EvenementDataSource for the first and last dated occurrences stored
 * under the event's id. It maps the stored frequency number to a label through two parallel
 * resource arrays. calendarToDisplay formats the dates, and CreationTraitement formats its own
 * dates the same way. The Modifier button hands the same event to a CreationTraitement editing
 * screen through Main.
 */
package com.dorvimex.diabetopass.accueil.quotidien.traitement;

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
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.Calendar;
import java.util.Locale;

public class AfficheTraitement extends Fragment implements View.OnClickListener{

	private Evenement evenement;
	private final static String TAG = "AfficheTraitement";
	
	public void setEvenement(Evenement evenement){
		this.evenement = evenement;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vue_traitement, root, false);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"helvetica.ttf");

		TextView nom = (TextView) view.findViewById(R.id.vue_traitement_nom);
		nom.setText(evenement.getNom());
		nom.setTypeface(font);
		
		TextView nomTV = (TextView) view.findViewById(R.id.vue_traitement_nom_tv);
		nomTV.setTypeface(font);
		
		TextView spe = (TextView) view.findViewById(R.id.vue_traitement_spe);
		spe.setText(evenement.getSpe());
		spe.setTypeface(font);
		
		Log.i(TAG, "dosage = "+evenement.getSpe());
		
		TextView speTV = (TextView) view.findViewById(R.id.vue_traitement_spe_tv);
		speTV.setTypeface(font);
		
		// The data source stays open only for the two lookups below and is closed before the
		// frequency section. Both queries use the event's id, which every occurrence written by
		// CreationTraitement shares.
		EvenementDataSource dataSource = new EvenementDataSource(getActivity());
		dataSource.open();
		
		TextView dateDebut = (TextView) view.findViewById(R.id.vue_traitement_date_debut);
		Calendar debut = dataSource.getPremier(evenement.getId());
		dateDebut.setText(AfficheTraitement.calendarToDisplay(debut));
		dateDebut.setTypeface(font);
		
		TextView dateDebutTV = (TextView) view.findViewById(R.id.vue_traitement_date_debut_tv);
		dateDebutTV.setTypeface(font);
		
		TextView dateFin = (TextView) view.findViewById(R.id.vue_traitement_date_fin);
		Calendar fin = dataSource.getDernier(evenement.getId());
		dateFin.setText(AfficheTraitement.calendarToDisplay(fin));
		dateFin.setTypeface(font);
		
		dataSource.close();
		
		TextView dateFinTV = (TextView) view.findViewById(R.id.vue_traitement_date_fin_tv);
		dateFinTV.setTypeface(font);
		
		TextView frequence = (TextView) view.findViewById(R.id.vue_traitement_frequence);
		frequence.setTypeface(font);

		// getTel holds the frequency in days as a decimal string, and Integer.parseInt throws
		// NumberFormatException if it is empty or not numeric. The loop takes the first index
		// whose frequence_valeur entry equals it and shows the frequence_nom entry at that same
		// index, so the two arrays must stay aligned. With no match the label stays "inconnue".
		int freqValeur = Integer.parseInt(evenement.getTel());
		int[] frequenceValeur = getResources().getIntArray(R.array.frequence_valeur);
		String[] frequenceNoms = getResources().getStringArray(R.array.frequence_nom);
		int l = frequenceValeur.length;
		String frequenceNom = "inconnue";
		for(int i=0;i<l;i++){
			if(frequenceValeur[i] == freqValeur) {
				frequenceNom = frequenceNoms[i];
				break;
			}
		}		
		frequence.setText(frequenceNom);
		TextView frequenceTV = (TextView) view.findViewById(R.id.vue_traitement_frequence_tv);
		frequenceTV.setTypeface(font);
		
		TextView alarme = (TextView) view.findViewById(R.id.vue_traitement_alarme);
		alarme.setTypeface(font);
		// Any alarm value other than Evenement.ALARME_OFF is shown as ON.
		if(evenement.getAlarme()==Evenement.ALARME_OFF){
			alarme.setText("OFF");
		}else{
			alarme.setText("ON");
		}
		TextView alarmeTV = (TextView) view.findViewById(R.id.vue_traitement_alarme_tv);
		alarmeTV.setTypeface(font);
		
		TextView description = (TextView) view.findViewById(R.id.vue_traitement_description);
		// A null or empty description hides the view entirely rather than leaving a blank line.
		if(evenement.getDescription() == null || evenement.getDescription().length() == 0){
			description.setVisibility(View.GONE);
		}else{
			description.setText(evenement.getDescription());	
			description.setTypeface(font);
		}
		
		Button modifier = (Button) view.findViewById(R.id.vue_traitement_modifier);
		modifier.setOnClickListener(this);
		modifier.setTypeface(font);
		
		return view;
	}

	/**
	 * Builds "day month year HH:MM" with the French month name and a zero-padded hour and minute,
	 * while the day is not padded. For example, day 5 of March at 9:07 in year Y gives "5 mars Y
	 * 09:07".
	 */
	public static String calendarToDisplay(Calendar cal){
		int jour = cal.get(Calendar.DAY_OF_MONTH);
		int annee = cal.get(Calendar.YEAR);
		int heure = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String res = jour+" ";
		res += cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE);
		res += " "+annee;
		if(heure<10) res += " 0"+heure;
		else res += " "+heure;
		if(minute<10) res += ":0"+minute;
		else res += ":"+minute;		
		return res;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Passing the event makes CreationTraitement open in edit mode, so it prefills its fields
		// and shows its delete button; Main also receives the same event.
		case R.id.vue_traitement_modifier:
			Main main = (Main) getActivity();
			CreationTraitement modif = new CreationTraitement();
			modif.setEvenement(evenement);
			main.setEvenement(evenement);
			main.avance(modif);
			break;
		}
	}
	
	public Evenement getEvenement(){
		return evenement;
	}
	
}
