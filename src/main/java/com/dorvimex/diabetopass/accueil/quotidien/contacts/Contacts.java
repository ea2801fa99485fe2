/*
 * Lists the saved contacts and sends the user to the contact editor. onCreateView reads every
 * contact once through ContactDataSource, opening and closing it around the query, and binds the
 * result to an Adapter on the ListView. The delete dialog later reuses the same data source and
 * adapter fields. A tap or the add button pushes a CreationContact through Main.avance; a tap also
 * sets the tapped contact on it for editing. A long press asks for confirmation, deletes by id,
 * then reloads the whole list.
 */
package com.dorvimex.diabetopass.accueil.quotidien.contacts;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Contact;
import com.dorvimex.diabetopass.modele.ContactDataSource;

import java.util.Locale;

public class Contacts extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private ContactDataSource dataSource;
	private Adapter adapter;

	
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gestion_constante, root, false);
		
		final Main main = (Main) getActivity();
		
		// Reuses the generic gestion_constante screen, whose curve button has no meaning for
		// contacts, so it is taken out of the layout with GONE.
		View voirCourbe = view.findViewById(R.id.gestion_constante_voir_courbe);
		voirCourbe.setVisibility(View.GONE);
		
		dataSource = new ContactDataSource(main);
		dataSource.open();
		Contact[] contacts = dataSource.getAllContact();
		dataSource.close();
		
		ListView listView = (ListView) view.findViewById(R.id.gestion_constante_list_view);
		// With no contacts, no adapter or item listeners are attached, so taps and long presses on
		// rows only exist once a list has been bound.
		if (contacts.length == 0){
			// pas de contact
			listView.setVisibility(View.INVISIBLE);
		}else {
			adapter = new Adapter(getActivity(), contacts);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
		
		View add = view.findViewById(R.id.gestion_constante_add);
		add.setOnClickListener(this);
		
		View retour = view.findViewById(R.id.gestion_constante_nav_bar_retour);
		retour.setOnClickListener(this);
		
		TextView titre = (TextView) view.findViewById(R.id.gestion_constante_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		titre.setText(R.string.mes_contacts);
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.gestion_constante_nav_bar_retour:
			Main activity = (Main) getActivity();
			activity.recule();
			break;
			
		case R.id.gestion_constante_add:
			Main main = (Main) getActivity();
			
			CreationContact edit = new CreationContact();
			
			main.avance(edit);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		Main main = (Main) getActivity();
		
		Contact contact = (Contact) parent.getItemAtPosition(position);
		
		CreationContact edit = new CreationContact();
		edit.setContact(contact);
		main.avance(edit);		
	}
	
	/**
	 * Builds a label from the name in upper case and the first name in lower case, with a missing
	 * first name counting as empty: nom "abc" and prenom "Def" give "ABC def". Returning true
	 * consumes the long press, so onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		final Main main = (Main) getActivity();
		Contact contact = (Contact) parent.getItemAtPosition(position);
		final int id = contact.getId();
		String prenom = contact.getPrenom() == null ? "" : contact.getPrenom();
		String detail = contact.getNom().toUpperCase(Locale.FRANCE) + " " + prenom.toLowerCase(Locale.FRANCE);

		AlertDialog.Builder adb = new AlertDialog.Builder(main);
		adb.setTitle(R.string.supprimer);
		adb.setIcon(android.R.drawable.ic_menu_delete);
		adb.setMessage("Êtes-vous sûr de vouloir supprimer ce contact (" + detail + ") ?");
		adb.setNegativeButton(R.string.non, null);
		adb.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field may still be unset here, so a data source is created on demand before
				// it is opened for the delete and the reload.
				if (dataSource == null){
					dataSource = new ContactDataSource(main);
				}
				dataSource.open();
				dataSource.supprime(id);
				Contact[] contacts = dataSource.getAllContact();
				dataSource.close();
				// A non-empty result is pushed to the adapter; with none left the list is hidden.
				if (contacts != null && contacts.length != 0){
					adapter.setContacts(contacts);
					adapter.notifyDataSetChanged();
				} else {
					// parent is the ListView itself, so the whole list disappears instead of
					// showing an empty adapter.
					parent.setVisibility(View.INVISIBLE);
				}
			}
		});
		adb.show();

		return true;
	}
	
}
