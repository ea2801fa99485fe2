/*
 * Adapts an array of Suivi records to list rows that show a formatted date and the record's text.
 * The array is replaced as a whole through setSuivis. Callers must then call notifyDataSetChanged,
 * as SuiviView does, for the list to redraw.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Suivi;

import java.util.Calendar;
import java.util.Locale;

public class SuiviAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Suivi[] suivis;

	public SuiviAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// An empty array rather than null lets getCount return 0 before setSuivis is first called.
		suivis = new Suivi[0];
	}

	public void setSuivis(Suivi[] suivis) {
		this.suivis = suivis;
	}

	@Override
	public int getCount() {
		Log.d("SuiviAdapter", "l = " + suivis.length);
		return suivis.length;
	}

	@Override
	public Object getItem(int position) {
		return suivis[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, not record ids. The database id comes from the Suivi that
		// getItem returns.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new row is inflated only when none is offered, and its TextViews
		// are cached in a ViewHolder tag so later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.case_suivi, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.case_suivi_date);
			holder.commentaire = (TextView) convertView
					.findViewById(R.id.case_suivi_com);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		long date = suivis[position].getDate();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		// Shows the day number, the month's short French name and the year, separated by spaces.
		// The time of day is not shown.
		String aff = new StringBuilder().append(cal.get(Calendar.DAY_OF_MONTH))
				.append(" ").append(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)).append(" ")
				.append(cal.get(Calendar.YEAR)).toString();

		holder.date.setText(aff);
		holder.commentaire.setText(suivis[position].getTexte());

		return convertView;
	}

	private class ViewHolder {
		private TextView date;
		private TextView commentaire;
	}

}
