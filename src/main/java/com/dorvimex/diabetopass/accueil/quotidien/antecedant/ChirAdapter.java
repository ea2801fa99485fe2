/*
 * Feeds a ListView with the surgical-history entries of one type. The constructor reads them once
 * through ChirDataSource into an array and closes the source. getView fills recycled
 * case_antecedant_chir rows through a ViewHolder with date, intervention, place and surgeon name.
 * Because the array is a snapshot, callers show new data by creating a new adapter.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.ChirDataSource;
import com.dorvimex.diabetopass.modele.Chirugicaux;

import java.util.Calendar;
import java.util.Locale;

public class ChirAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Chirugicaux[] chirs;
	
	public ChirAdapter(Context context, int type){
		inflater = LayoutInflater.from(context);
		ChirDataSource dataSource = new ChirDataSource(context);
		dataSource.open();
		chirs = dataSource.getType(type);
		dataSource.close();
	}
	
	@Override
	public int getCount() {
		return chirs.length;
	}

	@Override
	public Object getItem(int position) {
		return chirs[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the stored id; callers get that from the Chirugicaux
		// returned by getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its text views looked up; a recycled row brings its
		// holder in the tag, so findViewById runs once per row view.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.case_antecedant_chir, parent, false);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.case_antecedant_chir_date);
			holder.intervention = (TextView) convertView.findViewById(R.id.case_antecedant_chir_intervention);
			holder.lieu = (TextView) convertView.findViewById(R.id.case_antecedant_chir_lieu);
			holder.nomChir = (TextView) convertView.findViewById(R.id.case_antecedant_chir_nom_chir);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(chirs[position].getDate());
		String date = cal.get(Calendar.DAY_OF_MONTH)+" "+cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE)+" "+cal.get(Calendar.YEAR);
		holder.date.setText(date);
		holder.intervention.setText(chirs[position].getNomIntervention());
		holder.lieu.setText(chirs[position].getLieu());
		holder.nomChir.setText(chirs[position].getNomChir());
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView date;
		private TextView intervention;
		private TextView lieu;
		private TextView nomChir;
	}

}
