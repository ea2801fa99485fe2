/*
 * Create-or-edit form for a treatment, stored as one or more dated occurrences that share a single
 * id. If setEvenement supplied an event before onCreateView, the form is prefilled from it and
 * from its first and last occurrences in EvenementDataSource; otherwise a fresh Evenement is made.
 * Dialogs edit the start and end Calendars, the frequency in days and the alarm flag, and each one
 * calls updateDate or updateAlarme to refresh the labels. Saving deletes the old occurrences of a
 * known id, or generates a new id, and then rewrites the series from start to end stepping by the
 * frequency. Deleting removes all occurrences under the id.
 */
package com.dorvimex.diabetopass.accueil.quotidien.traitement;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CreationTraitement extends Fragment implements View.OnClickListener {

	private Evenement evenement;
	private final static String TAG = "CreationTraitement";

	/**
	 * Start and end of the occurrence series, both defaulting to now. The save loop advances
	 * calDebut itself, so after a save it lies past the last written occurrence.
	 */
	private Calendar calDebut;
	private Calendar calFin;

	/**
	 * Alarm value last chosen, copied into the event on save and shown by updateAlarme.
	 */
	private int alarmeState;

	/**
	 * Days between occurrences, taken from frequence_valeur or from the edited event's getTel. A
	 * value of 0 makes the save write exactly one occurrence.
	 */
	private int frequence;

	private TextView dateDebut;
	private TextView dateFin;
	private TextView alarme;
	private TextView frequenceTV;

	/**
	 * The inflated root is kept so onClick can read the three EditTexts and get the window token
	 * when it hides the keyboard.
	 */
	private View view;

	public void setEvenement(Evenement evenement) {
		this.evenement = evenement;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInsanceState) {
		/* récupération layout */
		view = inflater.inflate(R.layout.cree_traitement, root, false);

		Typeface font = FontsManager.getTypeface(getActivity());

		TextView titre = (TextView) view.findViewById(R.id.cree_traitement_nav_bar_tv);
		titre.setTypeface(font, Typeface.BOLD);

		/* Listeners boutons */
		View enregistrer = view.findViewById(R.id.cree_traitement_enregistrer);
		enregistrer.setOnClickListener(this);

		View annuler = view.findViewById(R.id.cree_traitement_annuler);
		annuler.setOnClickListener(this);

		/* Listeners date */
		View v11 = view.findViewById(R.id.cree_traitement_date_debut_rl);
		v11.setOnClickListener(this);

		TextView v12 = (TextView) view.findViewById(R.id.cree_traitement_date_debut_tv);
		v12.setTypeface(font, Typeface.BOLD);
		v12.setOnClickListener(this);

		dateDebut = (TextView) view.findViewById(R.id.cree_traitement_date_debut);
		dateDebut.setOnClickListener(this);
		dateDebut.setTypeface(font, Typeface.BOLD);
		
		View v21 = view.findViewById(R.id.cree_traitement_date_fin_rl);
		v21.setOnClickListener(this);

		TextView v22 = (TextView) view.findViewById(R.id.cree_traitement_date_fin_tv);
		v22.setTypeface(font, Typeface.BOLD);
		v22.setOnClickListener(this);

		dateFin = (TextView) view.findViewById(R.id.cree_traitement_date_fin);
		dateFin.setOnClickListener(this);
		dateFin.setTypeface(font, Typeface.BOLD);

		/* Listeners alarme */
		View v3 = view.findViewById(R.id.cree_traitement_alarme_rl);
		v3.setOnClickListener(this);

		TextView v4 = (TextView) view.findViewById(R.id.cree_traitement_alarme_tv);
		v4.setTypeface(font, Typeface.BOLD);
		v4.setOnClickListener(this);

		alarme = (TextView) view.findViewById(R.id.cree_traitement_alarme);
		alarme.setOnClickListener(this);
		alarme.setTypeface(font, Typeface.BOLD);

		/* Listeners frequence */
		TextView v01 = (TextView) view.findViewById(R.id.cree_traitement_frequence_tv);
		v01.setTypeface(font, Typeface.BOLD);
		v01.setOnClickListener(this);

		View v02 = view.findViewById(R.id.cree_traitement_frequence_rl);
		v02.setOnClickListener(this);

		// The form starts at frequency 0 labelled "Jamais". In edit mode the label changes only if
		// the stored value matches an entry of frequence_valeur.
		frequenceTV = (TextView) view.findViewById(R.id.cree_traitement_frequence);
		frequenceTV.setText("Jamais");
		frequenceTV.setTypeface(font, Typeface.BOLD);
		frequence = 0;

		calDebut = Calendar.getInstance(TimeZone.getDefault());
		calFin = Calendar.getInstance(TimeZone.getDefault());

		// updateDate and updateAlarme write into dateDebut, dateFin and alarme, so they can only
		// run after those views are looked up above.
		updateDate();

		alarmeState = Evenement.ALARME_OFF;
		updateAlarme();

		/* construction ecran */

		EditText nom = (EditText) view.findViewById(R.id.cree_traitement_nom);
		nom.setTypeface(font, Typeface.BOLD);
		
		EditText dosage = (EditText) view.findViewById(R.id.cree_traitement_specialite);
		dosage.setTypeface(font, Typeface.BOLD);
		
		EditText description = (EditText) view.findViewById(R.id.cree_traitement_description);
		description.setTypeface(font, Typeface.BOLD);

		// The delete button is made visible and wired only in edit mode.
		if (evenement != null) {

			Button supprimer = (Button) view.findViewById(R.id.cree_traitement_supprimer);
			supprimer.setVisibility(View.VISIBLE);
			supprimer.setOnClickListener(this);
			supprimer.setTypeface(font, Typeface.BOLD);

			nom.setText(evenement.getNom());
			dosage.setText(evenement.getSpe());
			description.setText(evenement.getDescription());

			alarmeState = evenement.getAlarme();
			updateAlarme();

			Main main = (Main) getActivity();
			EvenementDataSource dataSource = new EvenementDataSource(main);
			dataSource.open();

			// Both Calendars are replaced by the data source's results for the event's id, which
			// discards the "now" defaults set above.
			calDebut = dataSource.getPremier(evenement.getId());
			calFin = dataSource.getDernier(evenement.getId());

			dataSource.close();
			updateDate();

			frequence = Integer.parseInt(evenement.getTel());
			String[] frequenceNom = getResources().getStringArray(R.array.frequence_nom);
			int[] frequenceValeur = getResources().getIntArray(R.array.frequence_valeur);
			int l = frequenceValeur.length;
			for(int i=0;i<l;i++){
				if(frequenceValeur[i] == frequence){
					frequenceTV.setText(frequenceNom[i]);
					frequenceTV.setTypeface(font, Typeface.BOLD);
					break;
				}
			}

		} else {
			// A blank event lets onClick call hasId and the setters without a null check, and
			// hasId then decides on save whether an id must be generated.
			evenement = new Evenement();
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Every branch assumes the host activity is Main.
		Main main = (Main) getActivity();
		switch(v.getId()){

		case R.id.cree_traitement_enregistrer:

			EvenementDataSource dataSource = new EvenementDataSource(main);
			dataSource.open();

			String nom = ((EditText) view.findViewById(R.id.cree_traitement_nom)).getText().toString();
			String dosage = ((EditText) view.findViewById(R.id.cree_traitement_specialite)).getText().toString();
			String description = ((EditText) view.findViewById(R.id.cree_traitement_description)).getText().toString();

			// An empty name shows a warning and leaves the screen open without writing or
			// deleting any occurrence.
			if(nom  == null || nom.length() == 0) {
				AlertDialog.Builder builderPasNom = new AlertDialog.Builder(getActivity());
				builderPasNom.setTitle("Attention");
				builderPasNom.setIcon(android.R.drawable.ic_dialog_alert);
				builderPasNom.setMessage("Vous devez entrez un nom pour le traitement.");
				builderPasNom.setNeutralButton("Ok", null);
				builderPasNom.show();
				dataSource.close();
				break;
			}

			// For an existing id, all stored occurrences are deleted first and rewritten below, so
			// an edit replaces the whole series instead of adding to it.
			if(evenement.hasId()){
				dataSource.supprimeId(evenement.getId());
			}else{
				int id = dataSource.genereId();
				evenement.setId(id);
				Log.i(TAG, "id genere = "+id);
			}

			// The same Evenement object is passed for every occurrence, and only its date fields
			// change between calls to creeEvenement.
			evenement.setAlarme(alarmeState);
			evenement.setSpe(dosage);
			evenement.setDescription(description);
			evenement.setNom(nom);
			evenement.setTel(frequence+"");
			evenement.setType(Evenement.TRAITEMENT);

			// The do-while always writes the start occurrence, then steps calDebut by frequence
			// days while the end is not before it. For example, with frequence 7, start on day 1
			// at 10:00 and end on day 15 at 10:00, it writes rows on days 1, 8 and 15, and day 22
			// is after the end, which stops the loop. With frequence 0 the loop stops after one
			// row, even when the end precedes the start. The before() test compares full instants,
			// seconds and milliseconds included.
			do{
				evenement.setHeure(calDebut.get(Calendar.HOUR_OF_DAY));
				evenement.setMinute(calDebut.get(Calendar.MINUTE));
				evenement.setJour(calDebut.get(Calendar.DAY_OF_MONTH));
				evenement.setMois(calDebut.get(Calendar.MONTH));
				evenement.setAnnee(calDebut.get(Calendar.YEAR));

				dataSource.creeEvenement(evenement);

				calDebut.add(Calendar.DAY_OF_MONTH, frequence);
			}while(frequence>0 && !calFin.before(calDebut));

			dataSource.close();

			// Hides the soft keyboard for this window before the screen is left.
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

			main.onBackPressed();
			break;

		case R.id.cree_traitement_annuler:
			InputMethodManager manager2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager2.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

			main.recule();
			break;

		case R.id.cree_traitement_frequence_rl:
		case R.id.cree_traitement_frequence_tv:
		case R.id.cree_traitement_frequence:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(android.R.drawable.ic_dialog_dialer);
			builder.setTitle("Fréquence");
			// The tapped index selects both the label and the number, so frequence_nom and
			// frequence_valeur must list their entries in the same order.
			builder.setItems(R.array.frequence_nom, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String[] frequenceNom = getResources().getStringArray(R.array.frequence_nom);
					int[] frequenceValeur = getResources().getIntArray(R.array.frequence_valeur);

					frequenceTV.setText(frequenceNom[which]);
					frequence = frequenceValeur[which];
				}
			});
			builder.show();
			break;

		case R.id.cree_traitement_date_debut_rl:
		case R.id.cree_traitement_date_debut_tv:
		case R.id.cree_traitement_date_debut:
			/* Builders de lancement du dialog selecteur */
			AlertDialog.Builder builder2 = new AlertDialog.Builder(main);
			builder2.setTitle("Ajouter une valeur");
			// This local view shadows the field for the remaining cases of the switch, while the
			// earlier cases still read the field.
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_constante, null);

			builder2.setView(view);

			/* récupération des Pickers */
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dialog_add_constante_date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.dialog_add_constante_time_picker);
			timePicker.setIs24HourView(true);
			final EditText valeurET = (EditText) view.findViewById(R.id.dialog_add_constante_valeur);
			valeurET.setVisibility(View.GONE);

			builder2.setNegativeButton(R.string.annuler, null);

			builder2.setPositiveButton(R.string.valider, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					/* On reporte la date choisie dans la date de debut */
					calDebut.set(Calendar.YEAR, datePicker.getYear());
					calDebut.set(Calendar.MONTH, datePicker.getMonth());
					calDebut.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
					calDebut.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
					calDebut.set(Calendar.MINUTE, timePicker.getCurrentMinute());

					updateDate();
				}

			});

			/* affichage du dialog */
			builder2.show();
			break;

		case R.id.cree_traitement_date_fin_rl:
		case R.id.cree_traitement_date_fin_tv:
		case R.id.cree_traitement_date_fin:
			/* Builders de lancement du dialog selecteur */
			AlertDialog.Builder builder3 = new AlertDialog.Builder(main);
			builder3.setTitle("Ajouter une valeur");
			View view2 = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_constante, null);

			builder3.setView(view2);

			/* récupération des Pickers */
			final DatePicker datePicker2 = (DatePicker) view2.findViewById(R.id.dialog_add_constante_date_picker);
			final TimePicker timePicker2 = (TimePicker) view2.findViewById(R.id.dialog_add_constante_time_picker);
			timePicker2.setIs24HourView(true);
			final EditText valeurET2 = (EditText) view2.findViewById(R.id.dialog_add_constante_valeur);
			valeurET2.setVisibility(View.GONE);

			builder3.setNegativeButton(R.string.annuler, null);

			builder3.setPositiveButton(R.string.valider, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					/* On reporte la date choisie dans la date de fin */
					calFin.set(Calendar.YEAR, datePicker2.getYear());
					calFin.set(Calendar.MONTH, datePicker2.getMonth());
					calFin.set(Calendar.DAY_OF_MONTH, datePicker2.getDayOfMonth());
					calFin.set(Calendar.HOUR_OF_DAY, timePicker2.getCurrentHour());
					calFin.set(Calendar.MINUTE, timePicker2.getCurrentMinute());

					updateDate();
				}

			});
			/* affichage du dialog */
			builder3.show();

			break;

		case R.id.cree_traitement_alarme_rl:
		case R.id.cree_traitement_alarme_tv:
		case R.id.cree_traitement_alarme:
			AlertDialog.Builder builderAlarme = new AlertDialog.Builder(getActivity());
			builderAlarme.setIcon(android.R.drawable.ic_lock_idle_alarm);
			builderAlarme.setTitle("Alarme");
			builderAlarme.setItems(R.array.on_off, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item index 0 stores 1 and index 1 stores 2. The event is updated at once and
					// set again from alarmeState on save. The label reads OFF only when the value
					// equals Evenement.ALARME_OFF.
					evenement.setAlarme(which+1);
					alarmeState = which+1;
					updateAlarme();
				}
			});
			builderAlarme.show();
			break;

		// Removes every occurrence under the event's id, then clears Main's current event before
		// going back.
		case R.id.cree_traitement_supprimer:

			/* On supprime l'evenement */

			EvenementDataSource dataSource2 = new EvenementDataSource(main);
			dataSource2.open();

			int id = evenement.getId();
			dataSource2.supprimeId(id);

			dataSource2.close();

			/* On recule */
			main.setEvenement(null);
			main.onBackPressed();
			break;
		}
	}

	private void updateDate(){
		Log.i(TAG, "date : affichage update");
		dateDebut.setText(calToDisplay(calDebut));
		dateFin.setText(calToDisplay(calFin));
	}

	private void updateAlarme(){
		Log.i(TAG, "alarme : affichage update");
		if(alarmeState == Evenement.ALARME_OFF){
			alarme.setText("OFF");
		}else{
			alarme.setText("ON");
		}
	}

	/**
	 * Produces the same "day month year HH:MM" text as AfficheTraitement.calendarToDisplay, with
	 * the French month name and the hour and minute padded to two digits.
	 */
	private String calToDisplay(Calendar cal){
		int jour = cal.get(Calendar.DAY_OF_MONTH);
		String mois = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE);
		int annee = cal.get(Calendar.YEAR);
		int heure = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String res = jour +" "+mois+" "+annee+" ";
		if(heure<10)res += "0";
		res += heure+":";
		if(minute<10)res += "0";
		res += minute;
		return res;
	}

	/**
	 * Once onCreateView has run, this is never null. After a save, its date fields hold the last
	 * occurrence written.
	 */
	public Evenement getEvenement(){
		return evenement;
	}

}
