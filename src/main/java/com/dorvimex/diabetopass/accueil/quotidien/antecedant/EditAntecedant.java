/*
 * Form for creating, editing or deleting one history entry: its name, start and end dates, and
 * whether there were complications and which. Before the view is built, the caller either passes
 * an existing Antecedant through setAntecedant, which also takes its type, or passes only a type
 * through setType for a new entry. onCreateView then fills the widgets and keeps two Calendar
 * fields for the dates. Date pickers write into those calendars and the two checkboxes are kept
 * mutually exclusive. Saving copies the fields into the Antecedant, stores it through
 * AntecedantDataSource and pops back.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Antecedant;
import com.dorvimex.diabetopass.modele.AntecedantDataSource;

import java.util.Calendar;
import java.util.Locale;

public class EditAntecedant extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Null until setAntecedant is called. onCreateView replaces null with a new empty entry, so
	 * any later rebuild of this fragment's view takes the edit branch.
	 */
	private Antecedant antecedant;
	private EditText nom;
	private CheckBox oui;
	private CheckBox non;
	private EditText complications;
	/**
	 * Hold the chosen start and end dates. They are created in onCreateView, updated by the date
	 * pickers and read on save.
	 */
	private Calendar calDebut;
	private Calendar calFin;
	/**
	 * Decides the title and the name label, and is set by setAntecedant or setType before
	 * onCreateView runs.
	 */
	private int type;
	
	public EditAntecedant(){
		super();
	}
	
	/**
	 * Must be called before the view is built, and it overrides any type given earlier through
	 * setType.
	 */
	public void setAntecedant(Antecedant antecedant){
		this.antecedant=antecedant;
		type=antecedant.getType();
	}
	
	public void setType(int type){		
		this.type=type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_antecedant, container, false);
		
		TextView titre = (TextView)view.findViewById(R.id.edit_antecedant_nav_bar_tv);
		TextView nomLabel = (TextView)view.findViewById(R.id.edit_antecedant_nom_label);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		nomLabel.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		// Types : 0 = chirurgical, 1 = médical, 2 = obstétrique
		switch (type) {
			case 0 :
				titre.setText(R.string.chirurgicaux);
				nomLabel.setText(R.string.type_intervention);
				break;
			case 1 :
				titre.setText(R.string.medicaux);
				nomLabel.setText(R.string.type_medical);
				break;
			case 2 :
				titre.setText(R.string.obstetricaux);
				nomLabel.setText(R.string.type_obstetrique);
				break;
		}
		
		
		// Partie complications
		oui = (CheckBox)view.findViewById(R.id.edit_antecedant_complication_oui);
		// oui and non form a yes/no pair, and onCheckedChanged keeps them exclusive.
		non = (CheckBox)view.findViewById(R.id.edit_antecedant_complication_non);
		
		oui.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		non.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		
		// Partie Dates
		TextView dateDebut = (TextView)view.findViewById(R.id.edit_antecedant_date_debut);
		TextView dateFin = (TextView)view.findViewById(R.id.edit_antecedant_date_fin);

		dateDebut.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		dateFin.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
				
		// Partie nom et commentaires complication
		nom = (EditText)view.findViewById(R.id.edit_antecedant_nom);
		nom.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		complications = (EditText)view.findViewById(R.id.edit_antecedant_complication_lesquelles);
		complications.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		Button supprimer = (Button)view.findViewById(R.id.edit_antecedant_supprimer);
		
		// A null entry means creation: both dates start at the current time and the checkboxes
		// keep their layout state.
		if(antecedant==null){
			// Antecedant vide, c'est une création -> pas possibilité de supprimer
			supprimer.setVisibility(View.GONE);
			// Création d'un antécédent délibérément vide
			antecedant = new Antecedant();
			antecedant.setType(type);
			
			// ==== Date Debut === //
			calDebut = Calendar.getInstance();
	        calDebut.setTimeInMillis(System.currentTimeMillis());
			// Shown as day, French short month name and year, the same format the picker callbacks
			// write.
			dateDebut.setText(new StringBuilder().append(calDebut.get(Calendar.DATE)).append(" ").append(calDebut.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calDebut.get(Calendar.YEAR)).toString());
	        
	        // ==== Date Fin ====
	        calFin = Calendar.getInstance();
	        calFin.setTimeInMillis(System.currentTimeMillis());
	        dateFin.setText(new StringBuilder().append(calFin.get(Calendar.DATE)).append(" ").append(calFin.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calFin.get(Calendar.YEAR)).toString());
	        
			
		}else{
			// ajout bouton supprimer à l'écoute
			supprimer.setOnClickListener(this);
			supprimer.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
			
			// === Editext nom === 
			nom.setText(antecedant.getNom());
			
			// ==== Date Debut === //
			calDebut = Calendar.getInstance();
	        // Dates are stored as epoch milliseconds, so they load straight into the calendars.
	        calDebut.setTimeInMillis(antecedant.getDateDebut());
	        Log.i("toto", new StringBuilder().append(calDebut.get(Calendar.DATE)).toString());
			dateDebut.setText(new StringBuilder().append(calDebut.get(Calendar.DATE)).append(" ").append(calDebut.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calDebut.get(Calendar.YEAR)).toString());
	        
	        // ==== Date Fin ====
	        calFin = Calendar.getInstance();
	        calFin.setTimeInMillis(antecedant.getDateFin());
	        dateFin.setText(new StringBuilder().append(calFin.get(Calendar.DATE)).append(" ").append(calFin.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calFin.get(Calendar.YEAR)).toString());
	        
	        // === Complications ===
	        if(antecedant.isComplication()){
	        	oui.setChecked(true);
	        	non.setChecked(false);
	        	complications.setText(antecedant.getCommentaire());
	        	complications.setEnabled(true);
	        }else{
	        	oui.setChecked(false);
	        	non.setChecked(true);
	        }
		}
		
		// Listeners are attached only after the widgets are filled, so the setChecked calls above
		// do not run onCheckedChanged.
		dateDebut.setOnClickListener(this);
		dateFin.setOnClickListener(this);
		oui.setOnCheckedChangeListener(this);
		non.setOnCheckedChangeListener(this);
		
		View annuler = view.findViewById(R.id.edit_antecedant_annuler);
		View enregistrer = view.findViewById(R.id.edit_antecedant_enregistrer);
		
	    annuler.setOnClickListener(this);
	    enregistrer.setOnClickListener(this);
	    
	    TextView dateDL = (TextView)view.findViewById(R.id.edit_antecedant_date_debut_label);
	    dateDL.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
	    dateDL.setOnClickListener(this);
	    
	    TextView dateFL = (TextView)view.findViewById(R.id.edit_antecedant_date_fin_label);
	    dateFL.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
	    dateFL.setOnClickListener(this);
	    
	    TextView complication = (TextView)view.findViewById(R.id.edit_antecedant_complication_label);
	    complication.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
	    
	    TextView lesquelles = (TextView)view.findViewById(R.id.edit_antecedant_complication_lesquelles_label);
	    lesquelles.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_antecedant_annuler :
				Main main = (Main)getActivity();			
				InputMethodManager imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before leaving, so it does not stay shown after this screen
				// is popped.
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				main.recule();
				break;
			case R.id.edit_antecedant_enregistrer :
				// Faut tout enregistrer dans l'antecedant
				main = (Main)getActivity();
				
				imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				
				// Teste si le nom a été saisi
				String nomSaisie = nom.getText().toString();
				// An empty name blocks the save and keeps the form open, with only the toast
				// shown.
				if(nomSaisie==null || nomSaisie.length()==0){
					Toast.makeText(main, R.string.saisir_nom, Toast.LENGTH_SHORT).show();
				}else{
					antecedant.setNom(nomSaisie);
					// Date Debut
					antecedant.setDateDebut(calDebut.getTimeInMillis());
					
					// Date fin
					antecedant.setDateFin(calFin.getTimeInMillis());
					
					// Complication
					antecedant.setComplication(oui.isChecked());
					// When non is checked, the comment already on the entry is left as it was.
					if(oui.isChecked())
						antecedant.setCommentaire(complications.getText().toString());
					
					// Enregistrement en BDD
					AntecedantDataSource bdd = new AntecedantDataSource(main);
					bdd.open();
					// An id other than -1 is treated as an already stored entry, so an edit
					// deletes the old row and then inserts the entry again.
					if(antecedant.getId()!=-1){
						bdd.supprime(antecedant.getId());
					}
					bdd.insere(antecedant);
					bdd.close();
					
					main.recule();
				}
				break;
			case R.id.edit_antecedant_date_debut :
			case R.id.edit_antecedant_date_debut_label :
				// Calendar months and the picker's monthOfYear are both zero-based, so values pass
				// between them unchanged, and the picker opens on the current start date.
				DatePickerDialog datePicker = new  DatePickerDialog(getActivity(), AlertDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						calDebut.set(Calendar.YEAR, year);
						calDebut.set(Calendar.MONTH, monthOfYear);
						calDebut.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						// The view is looked up again because this callback runs later, after
						// onCreateView has returned.
						TextView dateDebut = (TextView)getView().findViewById(R.id.edit_antecedant_date_debut);
						
						dateDebut.setText(new StringBuilder().append(calDebut.get(Calendar.DATE)).append(" ").append(calDebut.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calDebut.get(Calendar.YEAR)).toString());
					}
				}, calDebut.get(Calendar.YEAR), calDebut.get(Calendar.MONTH), calDebut.get(Calendar.DATE));
				datePicker.setTitle(R.string.date_debut);
				datePicker.show();
				break;
			case R.id.edit_antecedant_date_fin :
			case R.id.edit_antecedant_date_fin_label :
				// Same as the start date picker, but reads and writes calFin and the end date
				// text.
				datePicker = new  DatePickerDialog(getActivity(), AlertDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calFin.set(Calendar.YEAR, year);
						calFin.set(Calendar.MONTH, monthOfYear);
						calFin.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						TextView dateFin = (TextView)getView().findViewById(R.id.edit_antecedant_date_fin);
						dateFin.setText(new StringBuilder().append(calFin.get(Calendar.DATE)).append(" ").append(calFin.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ").append(calFin.get(Calendar.YEAR)).toString());
					}
				}, calFin.get(Calendar.YEAR), calFin.get(Calendar.MONTH), calFin.get(Calendar.DATE));
				datePicker.setTitle(R.string.date_fin);
				datePicker.show();
				break;
			case R.id.edit_antecedant_supprimer :
				main = (Main)getActivity();
				AntecedantDataSource bdd = new AntecedantDataSource(main);
				bdd.open();
				// Reachable only for an existing entry, since the delete button gets no listener
				// in creation mode.
				bdd.supprime(antecedant.getId());
				bdd.close();
				main.recule();
				break;
			default :
				break;
		}

        
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box's listener sets the other box to the opposite state, which fires that box's
		// listener once. setChecked only notifies on an actual change, so the chain stops there.
		// For example, ticking oui gives isChecked true and non is set false. Non's listener then
		// sets oui true and non false, neither of which is a change. Unticking the checked box
		// ticks the other one, so once either box is ticked, one of the two always stays checked.
		switch (buttonView.getId()) {
			case R.id.edit_antecedant_complication_oui :
				oui.setChecked(isChecked);
				non.setChecked(!isChecked);
				complications.setEnabled(isChecked);
				break;
			case R.id.edit_antecedant_complication_non :
				oui.setChecked(!isChecked);
				non.setChecked(isChecked);
				complications.setEnabled(!isChecked);
				break;
		}		
	}
	
}
