/*
 * Adapts arrays of Constante readings to list rows that show a date with its time and one value,
 * or two values side by side when a second array is given. Whether constantes2 is null decides
 * both the row layout and whether the second value is filled. Units are set separately and
 * appended after each value.
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Constante;

import java.util.Calendar;
import java.util.Locale;

public class ConstanteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Constante[] constantes;
	/**
	 * Read at the same positions as constantes, while the row count comes only from constantes, so
	 * it must be at least as long.
	 */
	private Constante[] constantes2;
	/**
	 * If a unit is left unset, StringBuilder.append writes the text null after the value.
	 */
	private String unite1;
	private String unite2;

	public ConstanteAdapter(Context context, Constante[] constantes) {
		inflater = LayoutInflater.from(context);
		this.constantes = constantes;
	}
	
	public ConstanteAdapter(Context context, Constante[] constantes, Constante[] constantes2) {
		inflater = LayoutInflater.from(context);
		this.constantes = constantes;
		this.constantes2 = constantes2;
	}

	public void setUnite1(String unite1) {
		this.unite1 = unite1;
	}

	public void setUnite2(String unite2) {
		this.unite2 = unite2;
	}
	
	public void setConstantes(Constante[] constantes) {
		this.constantes = constantes;
	}
	
	public void setConstantes(Constante[] constantes, Constante[] constantes2) {
		this.constantes = constantes;
		this.constantes2 = constantes2;
	}

	@Override
	public int getCount() {
		return constantes.length;
	}

	@Override
	public Object getItem(int position) {
		return constantes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row gets its layout from the current mode. A recycled row keeps the layout and
		// ViewHolder it was built with.
		if (convertView == null) {
			if (constantes2 == null) {
				convertView = inflater.inflate(R.layout.case_constante, parent, false);

				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.case_constante_date);
				holder.valeur = (TextView) convertView.findViewById(R.id.case_constante_valeur);

				convertView.setTag(holder);
			} else {
				convertView = inflater.inflate(R.layout.case_constante2, parent, false);
				
				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.case_constante_date);
				holder.valeur = (TextView) convertView.findViewById(R.id.case_constante_valeur);
				// Only the two-value layout fills valeur2. In the single-value layout it stays
				// null and is never read.
				holder.valeur2 = (TextView) convertView.findViewById(R.id.case_constante2_valeur);
				
				convertView.setTag(holder);
			}
		} else
			holder = (ViewHolder) convertView.getTag();

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(constantes[position].getDate());
		// Formats the day, the short French month name, the year, then the hour and zero-padded
		// minutes. Hour 9 and minute 5 give 9:05, since the hour is not padded.
		String date = new StringBuilder().append(cal.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ")
				.append(cal.get(Calendar.YEAR)).append(" ")
				.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(String.format(Locale.FRANCE, "%02d", cal.get(Calendar.MINUTE)))
				.toString();
		holder.date.setText(date);
		holder.valeur.setText(new StringBuilder().append(constantes[position].getValeur()).append(" ")
				.append(unite1).toString());
		
		if (constantes2 != null) {
			holder.valeur2.setText(new StringBuilder().append(constantes2[position].getValeur()).append(" ")
					.append(unite2).toString());
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView date;
		private TextView valeur;
		private TextView valeur2;
	}
}
