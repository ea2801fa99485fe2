/*
 * Lists surgical history or allergies of one subtype from the database and lets the user add or
 * delete entries. A caller sets typeAntecedant (CHIRUGICAUX or ALLERGIES) and the matching subtype
 * before the view is built, and onCreateView picks the title and a ChirAdapter or AllergiesAdapter
 * from them. The add button opens a dialog whose form is written through ChirDataSource or
 * AllergieDataSource, and tapping a row opens a delete confirmation. After each write the list
 * gets a fresh adapter, because adapters read the table only once when constructed.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Allergie;
import com.dorvimex.diabetopass.modele.AllergieDataSource;
import com.dorvimex.diabetopass.modele.ChirDataSource;
import com.dorvimex.diabetopass.modele.Chirugicaux;

import java.util.Calendar;

public class AntecedantBDD extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Values for typeAntecedant; an unset field is 0, so a fragment that was never configured
	 * behaves as the surgical list.
	 */
	public static final int CHIRUGICAUX = 0;
	public static final int ALLERGIES = 1;
	
	private int typeAntecedant;
	/**
	 * Subtype passed to ChirAdapter and stored on new Chirugicaux; read only when typeAntecedant
	 * is CHIRUGICAUX.
	 */
	private int typeChir;
	/**
	 * Allergy subtype (Allergie.ALIMENTAIRE, MEDICAMENTEUSE or AUTRE) used to filter the list,
	 * title the add dialog and tag new allergies.
	 */
	private int typeAllergie;
	/**
	 * Kept as a field so the dialog callbacks can swap in a new adapter after an insert or delete.
	 */
	private ListView listView;
	
	/**
	 * The three setters must run before the fragment is shown, since onCreateView reads these
	 * fields when it builds the title and adapter.
	 */
	public void setTypeAntecedant(int i){
		typeAntecedant = i;
	}
	
	public void setTypeChir(int typeChir) {
		this.typeChir = typeChir;
	}

	public void setTypeAllergie(int typeAllergie) {
		this.typeAllergie = typeAllergie;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gestion_constante, root, false);
		// The shared layout's curve button has no use here, so it is hidden.
		view.findViewById(R.id.gestion_constante_voir_courbe).setVisibility(View.GONE);
		
		TextView titre = (TextView) view.findViewById(R.id.gestion_constante_nav_bar_titre);
		
		if(typeAntecedant == CHIRUGICAUX){
			titre.setText(R.string.chirurgicaux);
		}else if(typeAntecedant == ALLERGIES){
			titre.setText(R.string.allergies);
		}
		
		
		View add = view.findViewById(R.id.gestion_constante_add);
		add.setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.gestion_constante_list_view);
		// A value other than the two constants leaves the list without an adapter and the title
		// unset.
		if(typeAntecedant == CHIRUGICAUX){
			listView.setAdapter(new ChirAdapter(getActivity(),typeChir));
		}else if(typeAntecedant == ALLERGIES){
			listView.setAdapter(new AllergiesAdapter(getActivity(),typeAllergie));
		}
		listView.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.gestion_constante_add:
			final Main main = (Main) getActivity();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(main);
			builder.setIcon(android.R.drawable.ic_input_add);
			// Any typeAntecedant other than CHIRUGICAUX takes the allergy branch, though
			// onCreateView handles only the two constants.
			if(typeAntecedant == CHIRUGICAUX){
				builder.setTitle("Antécédant Chir");
				View view = main.getLayoutInflater().inflate(R.layout.dialog_add_chir, null);
				final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dialog_add_chir_date_picker);
				final EditText intervention = (EditText) view.findViewById(R.id.dialog_add_chir_intervention);
				final EditText lieu =(EditText) view.findViewById(R.id.dialog_add_chir_lieu);
				final EditText nomChir =(EditText) view.findViewById(R.id.dialog_add_chir_nom_chir);
				builder.setView(view);
				
				builder.setNegativeButton(R.string.annuler, null);
				builder.setPositiveButton(R.string.ajouter, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Chirugicaux chir = new Chirugicaux();
						chir.setType(typeChir);
						
						// Calendar.getInstance starts at the current moment, so only year, month
						// and day are replaced and the current time of day is kept. DatePicker
						// months are zero-based like Calendar.MONTH, so no offset is needed.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, datePicker.getYear());
						cal.set(Calendar.MONTH, datePicker.getMonth());
						cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
						
						chir.setDate(cal.getTimeInMillis());
						
						String inter = intervention.getText().toString();
						// An empty intervention name only shows a toast and stores nothing, and
						// the list is left as it was.
						if(inter == null || inter.length() == 0){
							Toast.makeText(main, "Vous devez entrez un nom à l'intervention.", Toast.LENGTH_SHORT).show();
							return;
						}
						
						chir.setNomIntervention(inter);
						chir.setLieu(lieu.getText().toString());
						chir.setNomChir(nomChir.getText().toString());
						
						ChirDataSource dataSource = new ChirDataSource(main);
						dataSource.open();
						dataSource.insere(chir);
						dataSource.close();
						
						// A new ChirAdapter re-reads the table, which is how the inserted row
						// appears in the list.
						listView.setAdapter(new ChirAdapter(main, typeChir));
					}
				});
				builder.show();
			}else{
				// An unrecognised typeAllergie gives the dialog no title, but the form still
				// works.
				switch (typeAllergie) {
				case Allergie.ALIMENTAIRE:
					builder.setTitle("Allergie alimentaires");
					break;
				case Allergie.MEDICAMENTEUSE:
					builder.setTitle("Allergie medicamenteuse");
					break;
				case Allergie.AUTRE:
					builder.setTitle("Allergie");
					break;
				default:
					break;
				}
				
				View view = main.getLayoutInflater().inflate(R.layout.dialog_add_allergie, null);
				final EditText allergene = (EditText) view.findViewById(R.id.dialog_add_allergie_allergene);
				final DatePicker date = (DatePicker) view.findViewById(R.id.dialog_add_allergie_date_picker);
				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.dialog_add_allergie_certaine);
				final EditText com = (EditText) view.findViewById(R.id.dialog_add_allergie_com);
				builder.setView(view);
				
				builder.setNegativeButton(R.string.annuler, null);
				builder.setPositiveButton(R.string.ajouter, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String aller = allergene.getText().toString();
						// The allergen is the only required field; date, certainty flag and
						// comment are stored as entered, an empty comment included.
						if(aller == null || aller.length() == 0){
							Toast.makeText(main, "Vous devez saisir un allergene.", Toast.LENGTH_SHORT).show();
							return;
						}
						Allergie allerg = new Allergie();
						
						allerg.setAllergene(aller);
						
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, date.getYear());
						cal.set(Calendar.MONTH, date.getMonth());
						cal.set(Calendar.DAY_OF_MONTH, date.getDayOfMonth());
						allerg.setDate(cal.getTimeInMillis());
						allerg.setType(typeAllergie);
						
						allerg.setCertaine(checkBox.isChecked());
						allerg.setCommentaire(com.getText().toString());
						
						AllergieDataSource dataSource = new AllergieDataSource(main);
						dataSource.open();
						dataSource.insere(allerg);
						dataSource.close();
						
						listView.setAdapter(new AllergiesAdapter(main, typeAllergie));
					}
				});
				builder.show();
				
			}
			
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
		// The id is read now and captured as final by the confirmation callback, so the row to
		// delete is fixed when the dialog opens.
		final int id;
		
		if(typeAntecedant == CHIRUGICAUX){
			Chirugicaux chir = (Chirugicaux) adapter.getItemAtPosition(position);
			id = chir.getId();
		}else{
			Allergie allergie = (Allergie) adapter.getItemAtPosition(position);
			id = allergie.getId();
		}
		
		final Main main = (Main) getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setTitle(R.string.app_name);
		builder.setMessage("Effacer cet élément ?");
		builder.setNegativeButton(R.string.annuler, null);
		
		builder.setPositiveButton(R.string.supprimer, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion uses the same type test as the id lookup above, so the id goes back to
				// the table it was read from.
				if(typeAntecedant == CHIRUGICAUX){
					ChirDataSource dataSource = new ChirDataSource(main);
					dataSource.open();
					dataSource.supprime(id);
					dataSource.close();
					
					listView.setAdapter(new ChirAdapter(main, typeChir));
				}else{
					AllergieDataSource dataSource = new AllergieDataSource(main);
					dataSource.open();
					dataSource.supprime(id);
					dataSource.close();
					
					listView.setAdapter(new AllergiesAdapter(main, typeAllergie));
				}
			}
		});
		builder.show();
		
	}
}
