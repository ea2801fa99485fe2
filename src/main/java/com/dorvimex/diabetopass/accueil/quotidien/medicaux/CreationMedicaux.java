/*
 * Form for adding or editing a medical appointment. If setEvenement was not called before
 * onCreateView, a new event is built with the current date and time and the alarm off. Otherwise
 * the widgets are filled from the given event and a delete button appears. onClick routes every
 * tap: the date, alarm, specialty and contacts dialogs write into evenement or the form widgets,
 * save copies the widgets into evenement and writes it through EvenementDataSource, and delete
 * removes it by id. The widget fields are set in onCreateView, so onClick and the update helpers
 * can run only once the view exists.
 */
package com.dorvimex.diabetopass.accueil.quotidien.medicaux;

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
import com.dorvimex.diabetopass.accueil.quotidien.contacts.Adapter;
import com.dorvimex.diabetopass.modele.Contact;
import com.dorvimex.diabetopass.modele.ContactDataSource;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.Calendar;
import java.util.TimeZone;

public class CreationMedicaux extends Fragment implements View.OnClickListener {

	private static final String TAG = "CreationMedicaux";

	/**
	 * The event being edited. It is null until setEvenement or onCreateView sets it, and
	 * afterwards onClick and the dialog callbacks change it in place.
	 */
	private Evenement evenement;
	private EditText	nomET;
	private TextView date;
	private TextView alarme;
	private TextView spe;
	private EditText telET;
	private EditText notesET;
	/**
	 * The root view is kept for later widget lookups in the contacts dialog and for the window
	 * token used to hide the keyboard on save.
	 */
	private View view;

	public void setEvenement(Evenement evenement) {
		this.evenement = evenement;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			@SuppressWarnings("unused") Bundle savedInsanceState) {
		view = inflater.inflate(R.layout.cree_rdv, root, false);

		Typeface font = FontsManager.getTypeface(getActivity());

		TextView titre = (TextView) view.findViewById(R.id.cree_rdv_nav_bar_tv);
		titre.setTypeface(font, Typeface.BOLD);

		View enregistrer = view.findViewById(R.id.cree_rdv_enregistrer);
		enregistrer.setOnClickListener(this);

		View annuler = view.findViewById(R.id.cree_rdv_nav_bar_annuler);
		annuler.setOnClickListener(this);

		// DATE
		View dateRl = view.findViewById(R.id.cree_rdv_date_rl);
		// Each row has three tap targets, the container, the label and the value. All three go to
		// one onClick case, so a tap anywhere on the row opens the same dialog.
		dateRl.setOnClickListener(this);

		TextView dateTv = (TextView) view.findViewById(R.id.cree_rdv_date_tv);
		dateTv.setTypeface(font, Typeface.BOLD);
		dateTv.setOnClickListener(this);

		date = (TextView) view.findViewById(R.id.cree_rdv_date);
		date.setOnClickListener(this);
		date.setTypeface(font, Typeface.BOLD);

		// ALARME
		View alarmeRl = view.findViewById(R.id.cree_rdv_alarme_rl);
		alarmeRl.setOnClickListener(this);

		TextView alarmeTv = (TextView) view.findViewById(R.id.cree_rdv_alarme_tv);
		alarmeTv.setOnClickListener(this);
		alarmeTv.setTypeface(font, Typeface.BOLD);

		alarme = (TextView) view.findViewById(R.id.cree_rdv_alarme);
		alarme.setOnClickListener(this);
		alarme.setTypeface(font, Typeface.BOLD);

		// SPECIALITE
		View specialiteRl = view.findViewById(R.id.cree_rdv_specialite_rl);
		specialiteRl.setOnClickListener(this);

		TextView specialiteTv = (TextView) view.findViewById(R.id.cree_rdv_specialite_tv);
		specialiteTv.setOnClickListener(this);
		specialiteTv.setTypeface(font, Typeface.BOLD);

		spe = (TextView) view.findViewById(R.id.cree_rdv_specialite);
		// Default specialty for a new appointment. The edit branch below overwrites it with the
		// stored one.
		spe.setText("M\u00e9decin traitant");
		spe.setTypeface(font, Typeface.BOLD);
		spe.setOnClickListener(this);

		// NOM
		nomET = (EditText) view.findViewById(R.id.cree_rdv_nom);
        nomET.setTypeface(font, Typeface.BOLD);

		// TELEPHONE
		telET = (EditText) view.findViewById(R.id.cree_rdv_tel);
        telET.setTypeface(font, Typeface.BOLD);

		// NOTE
		notesET = (EditText) view.findViewById(R.id.cree_rdv_note);
        notesET.setTypeface(font, Typeface.BOLD);

		Button rep = (Button) view.findViewById(R.id.cree_rdv_repertoire);
        rep.setTypeface(font, Typeface.BOLD);
		rep.setOnClickListener(this);

		// Mise en place des vues
		if (evenement == null) {
			evenement = new Evenement();
			// Calendar.MONTH counts from 0, as DatePicker.getMonth does in the date dialog, so
			// both paths store months the same way: March is stored as 2.
			Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			evenement.setHeure(cal.get(Calendar.HOUR_OF_DAY));
			evenement.setMinute(cal.get(Calendar.MINUTE));
			evenement.setJour(cal.get(Calendar.DAY_OF_MONTH));
			evenement.setMois(cal.get(Calendar.MONTH));
			evenement.setAnnee(cal.get(Calendar.YEAR));
			updateDate();
			evenement.setAlarme(Evenement.ALARME_OFF);
			updateAlarme();
		} else {
			updateDate();
			updateAlarme();
			nomET.setText(evenement.getNom());
			spe.setText(evenement.getSpe());
			String tel = evenement.getTel();
			// A stored phone of "none", in any letter case, leaves the phone field empty rather
			// than showing that word.
			if (!tel.equalsIgnoreCase("none")) {
				telET.setText(tel);
			}
			Button supprimer = (Button) view.findViewById(R.id.cree_rdv_supprimer);
			// The delete button is made visible only in this branch, so only an existing event can
			// be deleted from the form.
			supprimer.setVisibility(View.VISIBLE);
			supprimer.setOnClickListener(this);
            supprimer.setTypeface(font, Typeface.BOLD);

			notesET.setText(evenement.getDescription());
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main) getActivity();
		AlertDialog.Builder builder;

		switch (v.getId()) {
			case R.id.cree_rdv_nav_bar_annuler:
				main.recule();
				break;

			case R.id.cree_rdv_enregistrer:
				// A missing or empty name stops the save with an alert and leaves evenement and
				// the database unchanged.
				if ((nomET.getText() == null)
						|| (nomET.getText().toString().length() == 0)) {
					builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle("Attention");
					builder.setMessage("Vous devez renseigner le nom du medecin pour ajouter un rendez-vous.");
					builder.setNeutralButton("OK", null);
					builder.show();
				} else {
					// type 3 : rendez-vous medical
					evenement.setType(Evenement.RDV);

					evenement.setNom(nomET.getText().toString());
					evenement.setSpe(spe.getText().toString());
					evenement.setDescription(notesET.getText().toString());
					String tel = telET.getText().toString();
					// An empty phone field clears the phone: Evenement reads an empty tel as none.
					evenement.setTel(tel);

					Log.w(TAG, "insertion de l'evenment " + evenement);
					EvenementDataSource dataSource = new EvenementDataSource(main);
					dataSource.open();
					// An existing event is saved by deleting its row and inserting it again under
					// the same id. A new event first takes an id from genereId, so creeEvenement
					// receives an event with an id in both branches.
					if (evenement.hasId()) {
						dataSource.supprimeId(evenement.getId());
					} else {
						int id = dataSource.genereId();
						evenement.setId(id);
						Log.i(TAG, "id genere = " + id);
					}
					dataSource.creeEvenement(evenement);
					dataSource.close();
					InputMethodManager manager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard opened for the text fields is hidden before the form is
					// left.
					manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					main.onBackPressed();
				}
				break;

			case R.id.cree_rdv_supprimer:
				int id = evenement.getId();
				EvenementDataSource dataSource = new EvenementDataSource(main);
				dataSource.open();
				dataSource.supprimeId(id);
				dataSource.close();
				// Clearing Main's event drops the reference that AfficheMedicaux stored there for
				// the event just deleted.
				main.setEvenement(null);
				main.onBackPressed();
				break;
			/* ------------------- DATE -------------------*/
			case R.id.cree_rdv_date_rl:
			case R.id.cree_rdv_date_tv:
			case R.id.cree_rdv_date:
				builder = new AlertDialog.Builder(main);
				builder.setTitle("Ajouter une valeur");
				// Reuses the dialog layout built for adding a value and hides its value field,
				// leaving only the date and time pickers.
				View dialogView = getActivity().getLayoutInflater().inflate(
						R.layout.dialog_add_constante, null);
				builder.setView(dialogView);

				final DatePicker datePicker = (DatePicker) dialogView
						.findViewById(R.id.dialog_add_constante_date_picker);
				final TimePicker timePicker = (TimePicker) dialogView
						.findViewById(R.id.dialog_add_constante_time_picker);
				timePicker.setIs24HourView(true);

				final EditText valeurET = (EditText) dialogView
						.findViewById(R.id.dialog_add_constante_valeur);
				valeurET.setVisibility(View.GONE);
				builder.setNegativeButton(R.string.annuler, null);
				// Only the positive button writes back: it copies the pickers into evenement and
				// refreshes the label. Cancel leaves the event as it was.
				builder.setPositiveButton(R.string.valider,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									@SuppressWarnings("unused") DialogInterface dialog,
									@SuppressWarnings("unused") int which) {
								evenement.setAnnee(datePicker.getYear());
								evenement.setMois(datePicker.getMonth());
								evenement.setJour(datePicker
										.getDayOfMonth());
								evenement.setHeure(timePicker
										.getCurrentHour());
								evenement.setMinute(timePicker
										.getCurrentMinute());
								updateDate();
							}
						});
				builder.show();
				break;
			/* ------------------- ALARME -------------------*/
			case R.id.cree_rdv_alarme_rl:
			case R.id.cree_rdv_alarme_tv:
			case R.id.cree_rdv_alarme:
				builder = new AlertDialog.Builder(getActivity());
				builder.setIcon(android.R.drawable.ic_lock_idle_alarm);
				builder.setTitle("Alarme");
				builder.setItems(R.array.on_off, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
						// The list position is stored plus one, so the first entry of on_off gives
						// 1 and the second gives 2. updateAlarme shows OFF only when the stored
						// value equals Evenement.ALARME_OFF.
						evenement.setAlarme(which + 1);
						updateAlarme();
					}
				});
				builder.show();
				break;
				/*---------------------- SPECIALITE -----------------------*/
			case R.id.cree_rdv_specialite_rl:
			case R.id.cree_rdv_specialite_tv:
			case R.id.cree_rdv_specialite:
				builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Choisir la sp\u00e9cialit\u00e9");
				builder.setItems(Adapter.specialite,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									@SuppressWarnings("unused") DialogInterface dialog,
									int which) {
								// Only the label changes here. The specialty reaches evenement
								// when save reads spe.
								spe.setText(Adapter.specialite[which]);
							}
						});
				builder.show();
				break;
				/*---------------------- REPERTOIRE -----------------------*/
			case R.id.cree_rdv_repertoire:
				ContactDataSource contactDataSource = new ContactDataSource(main);
				contactDataSource.open();
				// Contacts are read once, when the button is tapped, and captured by the dialog
				// callback, whose which index matches both items and contacts.
				final Contact[] contacts = contactDataSource.getAllContact();
				contactDataSource.close();
				builder = new AlertDialog.Builder(main);
				final int count = contacts.length;
				// With no contacts, an alert is shown and no field changes.
				if (count == 0) {
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(R.string.app_name);
					builder.setMessage("Vous n'avez saisi aucun contact dans votre r\u00e9pertoire.");
					builder.setNeutralButton("Ok", null);
					builder.show();
				} else {
					final EditText nom = (EditText) view
							.findViewById(R.id.cree_rdv_nom);
					// These lookups use the same ids as nomET, telET and spe, so they return the
					// same widgets. The locals are final so the callback can use them.
					telET = (EditText) view.findViewById(R.id.cree_rdv_tel);
					final TextView spe = (TextView) view
							.findViewById(R.id.cree_rdv_specialite);
					builder.setTitle("Contacts");
					builder.setIcon(android.R.drawable.ic_menu_agenda);
					final String[] items = new String[count];
					for (int i = 0; i < count; i++) {
						// Each entry is the last name, a space, then the first name. This combined
						// text is what goes into the name field when the contact is picked.
						items[i] = contacts[i].getNom() + " " + contacts[i].getPrenom();
					}
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								@SuppressWarnings("unused") DialogInterface dialog,
								int which) {
							nom.setText(items[which]);
							telET.setText(contacts[which].getTel());
							// The contact's specialty is stored as an index into
							// Adapter.specialite, the same array the specialty dialog lists.
							spe.setText(Adapter.specialite[contacts[which].getSpecialite()]);
						}
					});
					builder.setNegativeButton(R.string.annuler, null);
					builder.show();
				}
				break;
		}
	}

	/**
	 * Refreshes the date label from evenement. Like updateAlarme, it uses widgets set in
	 * onCreateView and is called after each change to the date.
	 */
	private void updateDate() {
		Log.i(TAG, "date : affichage update");
		date.setText(evenement.dateToDisplay());
	}

	private void updateAlarme() {
		Log.i(TAG, "alarme : affichage update");
		// Same rule as the read-only view: any value other than ALARME_OFF is shown as ON.
		if (evenement.getAlarme() == Evenement.ALARME_OFF) {
			alarme.setText("OFF");
		} else {
			alarme.setText("ON");
		}
	}
}
