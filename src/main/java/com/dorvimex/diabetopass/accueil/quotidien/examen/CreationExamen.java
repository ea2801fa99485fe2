/*
 * Create-and-edit form for an exam event stored through EvenementDataSource. With no Evenement set
 * beforehand, onCreateView starts a new one at the current local date and time with the alarm off.
 * With one set, it prefills the form and shows the cancel and delete buttons. Date and alarm are
 * changed through dialogs that write straight into the Evenement and refresh their labels via
 * updateDate and updateAlarme. Saving checks the name, tags the event as an exam, replaces or
 * creates its row, and returns with onBackPressed.
 */
package com.dorvimex.diabetopass.accueil.quotidien.examen;

import android.app.AlertDialog;
import android.app.Fragment;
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

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.Calendar;
import java.util.TimeZone;

public class CreationExamen extends Fragment implements View.OnClickListener {

	private final static String TAG = "CreationExamen";
	
	private Evenement evenement;
	/**
	 * Root view kept so onClick can look up the text fields again when saving.
	 */
	private View view;
	private TextView date, alarme;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInsanceState) {
		view = inflater.inflate(R.layout.cree_examen, root, false);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "helvetica.ttf");
		
		TextView titre = (TextView) view.findViewById(R.id.cree_examen_nav_bar_tv);
		titre.setTypeface(font);
		
		EditText nomET = (EditText)view.findViewById(R.id.cree_examen_nom);
		nomET.setTypeface(font);
		
		EditText telET = (EditText)view.findViewById(R.id.cree_examen_tel);
		telET.setTypeface(font);
		
		EditText noteET = (EditText)view.findViewById(R.id.cree_examen_notes);
		noteET.setTypeface(font);
		
		
		Button enregistrer = (Button) view.findViewById(R.id.cree_examen_enregistrer);
		enregistrer.setOnClickListener(this);
		enregistrer.setTypeface(font);

		View v1 = view.findViewById(R.id.cree_examen_date_rl);
		v1.setOnClickListener(this);

		TextView v2 = (TextView) view.findViewById(R.id.cree_examen_date_tv);
		v2.setTypeface(font);
		v2.setOnClickListener(this);

		date = (TextView) view.findViewById(R.id.cree_examen_date);
		date.setOnClickListener(this);
		date.setTypeface(font);

		View v3 = view.findViewById(R.id.cree_examen_alarme_rl);
		v3.setOnClickListener(this);
		
		TextView v4 = (TextView) view.findViewById(R.id.cree_examen_alarme_tv);
		v4.setTypeface(font);
		v4.setOnClickListener(this);
		
		alarme = (TextView) view.findViewById(R.id.cree_examen_alarme);
		alarme.setOnClickListener(this);
		alarme.setTypeface(font);
		
		Button annuler = (Button) view.findViewById(R.id.cree_examen_annuler);
		annuler.setOnClickListener(this);
		annuler.setTypeface(font);
		
		
		
		// date and alarme are assigned above, and updateDate and updateAlarme need them; running
		// this block before those assignments would dereference null fields.
		if (evenement == null) {
			evenement = new Evenement();
			Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			evenement.setHeure(cal.get(Calendar.HOUR_OF_DAY));
			evenement.setMinute(cal.get(Calendar.MINUTE));
			evenement.setJour(cal.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, with January as 0; the date dialog stores
			// DatePicker.getMonth, also zero-based, so both paths store months the same way.
			evenement.setMois(cal.get(Calendar.MONTH));
			evenement.setAnnee(cal.get(Calendar.YEAR));
			updateDate();
			// 2 : alarme désactivée
			evenement.setAlarme(Evenement.ALARME_OFF);
			updateAlarme();
			
		} else {
			updateDate();
			updateAlarme();
			nomET.setText(evenement.getNom());
			
			String tel = evenement.getTel();
			// A stored phone of "none", in any letter case, is treated as no number and leaves the
			// field empty.
			if (!tel.equalsIgnoreCase("none")) {
				telET.setText(tel);
			}

			if (evenement.getDescription() != null && evenement.getDescription().length() != 0) {
				noteET.setText(evenement.getDescription());
			}
			
			annuler.setVisibility(View.VISIBLE);
			

			Button supprimer = (Button) view.findViewById(R.id.cree_examen_supprimer);
			supprimer.setVisibility(View.VISIBLE);
			supprimer.setOnClickListener(this);
			supprimer.setTypeface(font);
		}


		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		final Main main = (Main) getActivity();
		
		switch (v.getId()) {
		case R.id.cree_examen_enregistrer:
			EditText nomET = (EditText) view.findViewById(R.id.cree_examen_nom);
			EditText telET = (EditText) view.findViewById(R.id.cree_examen_tel);
			EditText notes = (EditText) view.findViewById(R.id.cree_examen_notes);

			String nom = nomET.getText().toString();
			if (nom == null || nom.length() == 0) {
				AlertDialog.Builder builderNN = new AlertDialog.Builder(main);
				builderNN.setIcon(android.R.drawable.ic_dialog_alert);
				builderNN.setTitle("Attention");
				builderNN.setMessage("Vous devez saisir un nom.");
				builderNN.setNeutralButton("Ok", null);
				builderNN.show();
				return;
			}

			// 4 : type examen
			evenement.setType(Evenement.EXAMEN);
			evenement.setNom(nom);
			evenement.setDescription(notes.getText().toString());

			String tel = telET.getText().toString();
			// An empty phone field leaves the event's previous phone untouched rather than
			// clearing it.
			if (!tel.equalsIgnoreCase("")) {
				evenement.setTel(tel);
			}

			Log.w(TAG, "insertion de l'evenment " + evenement);

			EvenementDataSource dataSource = new EvenementDataSource(main);
			dataSource.open();
			// An event that already has an id has its old row deleted before the insert below, so
			// editing keeps the same id; a new event first gets an id from genereId.
			if (evenement.hasId()) {
				dataSource.supprimeId(evenement.getId());
			} else{
				int id = dataSource.genereId();
				evenement.setId(id);
				Log.i(TAG, "id genere = "+ id);
			}
			dataSource.creeEvenement(evenement);
			dataSource.close();

			// The keyboard is hidden only on a successful save; the cancel and delete paths skip
			// this.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Main.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			
			main.onBackPressed();
			break;
			
		case R.id.cree_examen_annuler:
			main.onBackPressed();
			break;

		case R.id.cree_examen_date_rl:
		case R.id.cree_examen_date_tv:
		case R.id.cree_examen_date:
			AlertDialog.Builder builder = new AlertDialog.Builder(main);
			builder.setTitle("Ajouter une valeur");
			// Reuses the dialog_add_constante layout and hides its value field, leaving only the
			// date and time pickers.
			View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_constante, null);
			builder.setView(dialogView);

			final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dialog_add_constante_date_picker);
			final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.dialog_add_constante_time_picker);
			timePicker.setIs24HourView(true);
			final EditText valeur = (EditText) dialogView.findViewById(R.id.dialog_add_constante_valeur);
			valeur.setVisibility(View.GONE);

			builder.setNegativeButton(R.string.annuler, null);
			builder.setPositiveButton(R.string.valider, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Values are copied only when the positive button is pressed; the negative
					// button discards whatever the pickers show.
					evenement.setAnnee(datePicker.getYear());
					evenement.setMois(datePicker.getMonth());
					evenement.setJour(datePicker.getDayOfMonth());
					evenement.setHeure(timePicker.getCurrentHour());
					evenement.setMinute(timePicker.getCurrentMinute());

					updateDate();
				}
			});

			builder.show();
			break;

		case R.id.cree_examen_alarme_rl:
		case R.id.cree_examen_alarme_tv:
		case R.id.cree_examen_alarme:
			AlertDialog.Builder alarmeBuilder = new AlertDialog.Builder(getActivity());
			alarmeBuilder.setIcon(android.R.drawable.ic_lock_idle_alarm);
			alarmeBuilder.setTitle("Alarme");
			alarmeBuilder.setItems(R.array.on_off, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Maps the zero-based item index to a stored value: the first on_off entry
					// stores 1 and the second stores 2. updateAlarme shows OFF only when the value
					// equals Evenement.ALARME_OFF.
					evenement.setAlarme(which + 1);
					updateAlarme();
				}
			});
			alarmeBuilder.show();
			break;

		case R.id.cree_examen_supprimer:
			// The delete button is made visible only for an event that was set before the view was
			// built, so the id used here is the one loaded with it.
			int id = evenement.getId();

			EvenementDataSource ds = new EvenementDataSource(main);
			ds.open();
			ds.supprimeId(id);
			ds.close();
			
			// Clears the event held by Main, which AfficheExamen sets before opening this editor.
			main.setEvenement(null);
			main.onBackPressed();
			break;

		default:
			break;
		}
		
	}
	
	private void updateDate() {
		Log.i(TAG, "date : affichage update");
		date.setText(evenement.dateToDisplay());
	}
	
	private void updateAlarme() {
		Log.i(TAG, "alarme : affichage update");
		if (evenement.getAlarme() == Evenement.ALARME_OFF) {
			alarme.setText("OFF");
		} else {
			alarme.setText("ON");
		}
	}

	/**
	 * Must be called before the view is created to edit an event, or else onCreateView creates a
	 * new one; the given object is modified in place.
	 */
	public void setEvenement(Evenement evenement) {
		this.evenement = evenement;
	}

	public Evenement getEvenement() {
		return evenement;
	}	
}
