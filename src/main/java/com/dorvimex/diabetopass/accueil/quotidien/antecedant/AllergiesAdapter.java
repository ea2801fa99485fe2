/*
 * Feeds a ListView with the allergies of one type. The constructor opens an AllergieDataSource,
 * takes the result of getType into an array and closes the source, so the list is a snapshot that
 * later inserts or deletes do not change; callers refresh by building a new adapter. getView fills
 * recycled rows through a ViewHolder, reusing the surgical-history row layout with its four text
 * views holding date, allergen, certainty and comment.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Allergie;
import com.dorvimex.diabetopass.modele.AllergieDataSource;

import java.util.Calendar;
import java.util.Locale;

public class AllergiesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Allergie[] allergies;
	
	public AllergiesAdapter(Context context, int type){
		inflater = LayoutInflater.from(context);
		AllergieDataSource dataSource = new AllergieDataSource(context);
		dataSource.open();
		allergies = dataSource.getType(type);
		dataSource.close();
	}
	
	@Override
	public int getCount() {
		return allergies.length;
	}

	@Override
	public Object getItem(int position) {
		return allergies[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions and do not identify a stored allergy; callers read the
		// Allergie through getItem to get its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.case_antecedant_chir, parent, false);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.case_antecedant_chir_date);
			holder.allergene = (TextView) convertView.findViewById(R.id.case_antecedant_chir_intervention);
			holder.certaine = (TextView) convertView.findViewById(R.id.case_antecedant_chir_lieu);
			holder.commentaire = (TextView) convertView.findViewById(R.id.case_antecedant_chir_nom_chir);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		Calendar cal = Calendar.getInstance();
		// The stored date is in epoch milliseconds and prints as day of month, French short month
		// name and year, so the time of day is dropped and the day has no leading zero.
		cal.setTimeInMillis(allergies[position].getDate());
		String date = cal.get(Calendar.DAY_OF_MONTH)+" "+cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)+" "+cal.get(Calendar.YEAR);
		holder.date.setText(date);
		holder.allergene.setText(allergies[position].getAllergene());
		if(allergies[position].isCertaine())
			holder.certaine.setText("Certaine");
		else
			holder.certaine.setText("Suspectée");
		holder.commentaire.setText(allergies[position].getCommentaire());
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView date;
		private TextView allergene;
		private TextView certaine;
		private TextView commentaire;
	}

}
