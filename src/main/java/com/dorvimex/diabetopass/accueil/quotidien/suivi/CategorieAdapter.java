/*
 * Lists the type labels of one category, Suivi.TYPES[categorie], which is chosen once in the
 * constructor. A row's position is both its item id and its index among that category's types. The
 * rows reuse the contacts row layout and its one text view.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Suivi;

/**
 * Rows are the types of one category, Suivi.TYPES[categorie]; a row's position is its type.
 */
public class CategorieAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] types;

	public CategorieAdapter(Context context, int categorie) {
		inflater = LayoutInflater.from(context);
		types = Suivi.TYPES[categorie];
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.case_contacts, parent, false);
		TextView type = (TextView) convertView.findViewById(R.id.case_contacts_type);
		type.setText(types[position]);
		return convertView;
	}
}
