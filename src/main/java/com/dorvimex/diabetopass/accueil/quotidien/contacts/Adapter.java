/*
 * Lists contacts with a two-line row for each one. The first line is the name plus the first name
 * when there is one, and the second is the specialty label, looked up by index in specialite. The
 * array can be swapped with setContacts. Rows are reused and restyled as in the other list
 * adapters.
 */
package com.dorvimex.diabetopass.accueil.quotidien.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Contact;

/**
 * One row per contact: the name, then the specialty. getItem gives the Contact. A contact stores
 * the index of its specialty's label in specialite (Contact.getSpecialite()).
 */
public class Adapter extends BaseAdapter {

	/**
	 * A contact stores an index into this array, so the order matters: 0 shows "Médecin
	 * généraliste" and 11 shows "Autre". Inserting or reordering labels changes what existing
	 * contacts show. An index above 11 throws.
	 */
	public static final String[] specialite = { "Médecin généraliste", "Diabétologue",
			"Endocrinologue", "Cardiologue", "Ophtalmologue", "Néphrologue", "Podologue",
			"Dentiste", "Diététicien", "Infirmier", "Pharmacien", "Autre" };

	private LayoutInflater inflater;
	private Contact[] contacts;
	private Context context;

	public Adapter(Context context, Contact[] contacts) {
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.context = context;
	}

	/**
	 * This only swaps the array. The caller must call notifyDataSetChanged afterwards.
	 */
	public void setContacts(Contact[] contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.length;
	}

	@Override
	public Object getItem(int position) {
		return contacts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.case_contacts, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.case_contacts_type);
		Contact contact = contacts[position];
		// A null first name adds nothing, so the first line is just the name, with no trailing
		// space and no word null.
		String prenom = contact.getPrenom() == null ? "" : " " + contact.getPrenom();
		textView.setText(contact.getNom() + prenom + "\n" + specialite[contact.getSpecialite()]);
		textView.setTypeface(FontsManager.getTypeface(context), Typeface.BOLD);
		return convertView;
	}
}
