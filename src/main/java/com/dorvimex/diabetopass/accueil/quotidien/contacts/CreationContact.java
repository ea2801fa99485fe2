/*
 * Form for creating or editing one contact. A caller may hand over an existing Contact with
 * setContact before the view is built; onCreateView then fills the fields from it, or else creates
 * a blank Contact so later clicks always have one to write into. Saving copies every field into
 * that Contact and writes it through ContactDataSource, deleting the old row first when it already
 * has an id. The speciality is picked from a dialog listing Adapter.specialite and stored as the
 * chosen index. Both save and cancel leave through Main.recule.
 */
package com.dorvimex.diabetopass.accueil.quotidien.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Contact;
import com.dorvimex.diabetopass.modele.ContactDataSource;

public class CreationContact extends Fragment implements View.OnClickListener {

	/**
	 * Field views are kept so onClick can read the typed values when the save button is pressed.
	 */
	private EditText nom, prenom, tel, mail, adresse, commentaire;
	private TextView specialite;
	/**
	 * onCreateView replaces a null value with a new Contact, so the click handlers can write into
	 * it without checking.
	 */
	private Contact contact;

	/**
	 * Must be called before the view is created for the fields to be prefilled; the given Contact
	 * object itself is modified on save.
	 */
	public void setContact(Contact contact) {
		this.contact = contact;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_contact, root, false);
		
		Activity activity = getActivity();
		
		// nav bar
		TextView titre = (TextView) view.findViewById(R.id.edit_contact_nav_bar_tv);
		titre.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		// labels
		TextView nomLabel = (TextView) view.findViewById(R.id.edit_contact_nom_label);
		nomLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView prenomLabel = (TextView) view.findViewById(R.id.edit_contact_prenom_label);
		prenomLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView telLabel = (TextView) view.findViewById(R.id.edit_contact_tel_label);
		telLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView mailLabel = (TextView) view.findViewById(R.id.edit_contact_mail_label);
		mailLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView adresseLabel = (TextView) view.findViewById(R.id.edit_contact_adresse_label);
		adresseLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView commentaireLabel = (TextView) view.findViewById(R.id.edit_contact_commentaires_label);
		commentaireLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		TextView speLabel = (TextView) view.findViewById(R.id.edit_contact_spe_label);
		speLabel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		speLabel.setOnClickListener(this);
		
		// etextviews
		nom = (EditText) view.findViewById(R.id.edit_contact_nom);
		nom.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		prenom = (EditText) view.findViewById(R.id.edit_contact_prenom);
		prenom.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		tel = (EditText) view.findViewById(R.id.edit_contact_tel);
		tel.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		mail = (EditText) view.findViewById(R.id.edit_contact_mail);
		mail.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);	
		
		adresse = (EditText) view.findViewById(R.id.edit_contact_adresse);
		adresse.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);		
		
		commentaire = (EditText) view.findViewById(R.id.edit_contact_commentaires);
		commentaire.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		
		specialite = (TextView) view.findViewById(R.id.edit_contact_spe);
		specialite.setTypeface(FontsManager.getTypeface(activity), Typeface.BOLD);
		specialite.setOnClickListener(this);
		
		// met le text si le contact est non nul
		if (contact != null){
			nom.setText(contact.getNom());
			prenom.setText(contact.getPrenom());
			tel.setText(contact.getTel());
			mail.setText(contact.getMail());
			adresse.setText(contact.getAderesse());
			commentaire.setText(contact.getCommentaire());
			// The stored speciality is used as an index into Adapter.specialite, the same array
			// the picker dialog lists, so a value saved from position 3 shows the fourth entry.
			specialite.setText(Adapter.specialite[contact.getSpecialite()]);
		}else{
			contact = new Contact();
		}

		// boutons
		View enregister = view.findViewById(R.id.edit_contact_enregistrer);
		enregister.setOnClickListener(this);
		
		View annuler = view.findViewById(R.id.edit_contact_annuler);
		annuler.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden on every click, including the speciality picker, before the
		// action runs.
		Main main = (Main) getActivity();
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Main.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		
		switch(view.getId()){
			case R.id.edit_contact_annuler:
				main.recule();
				break;
				
			case R.id.edit_contact_enregistrer:
				String nomSaisie = nom.getText().toString();
				// An empty name stops the save with a toast and leaves the screen open; no other
				// field is checked, so empty strings are stored for those.
				if (nomSaisie == null || nomSaisie.length() == 0){
					Toast.makeText(main, R.string.saisir_nom, Toast.LENGTH_SHORT).show();
					return;
				}else{
					contact.setNom(nomSaisie);
				}
				contact.setPrenom(prenom.getText().toString());
				contact.setTel(tel.getText().toString());
				contact.setMail(mail.getText().toString());
				contact.setAderesse(adresse.getText().toString());
				contact.setCommentaire(commentaire.getText().toString());
				ContactDataSource dataSource = new ContactDataSource(main);
				dataSource.open();
				// -1 marks a contact that has never been written; an id taken from the list screen
				// selects the delete-then-insert path.
				if (contact.getId() != -1){
					// remplace l'ancien contact s'il existe déjà
					dataSource.supprime(contact.getId());
				}
				dataSource.insere(contact);
				dataSource.close();
				
				
				main.recule();
				break;
				
			case R.id.edit_contact_spe_label:
			case R.id.edit_contact_spe:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Choisir la spécialité");
				builder.setItems(Adapter.specialite, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						specialite.setText(Adapter.specialite[which]);
						// The speciality is written to the Contact at once but reaches the
						// database only if the user then saves; cancelling drops it.
						contact.setSpecialite(which);
					}
				});
				builder.show();
				break;
				
			default:
				break;
		}
		
		
	}
	
}
