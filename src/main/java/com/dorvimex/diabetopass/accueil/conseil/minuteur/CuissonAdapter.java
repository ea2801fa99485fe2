/*
 * Feeds an array of cooking entries to a list, where each row shows an entry's name in bold and
 * its duration formatted by TimeView. Rows are recycled through a view holder kept in the row's
 * tag.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;

public class CuissonAdapter extends BaseAdapter
{
	
	private ModeleCuisson[] cuissons;
	private LayoutInflater inflater;
	private Context context;
	
	public CuissonAdapter(Context context, ModeleCuisson[] cuissons)
	{
		this.cuissons = cuissons;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return cuissons.length;
	}

	@Override
	public Object getItem(int at) {
		return cuissons[at];
	}

	@Override
	public long getItemId(int at) {
		// The position doubles as the id, since entries carry no identifier of their own.
		return at;
	}

	@Override
	public View getView(int at, View converti, ViewGroup container) {
		
		ViewHolder vh;
		
		// Inflation, view lookups and fonts happen once per new row; a recycled row reuses the
		// holder from its tag and only has its text rebound below.
		if (converti == null)
		{
			converti = inflater.inflate(R.layout.case_cuisson, container, false);
			vh = new ViewHolder();
			
			vh.textView = (TextView)converti.findViewById(R.id.case_cuisson_tv);
			vh.textView.setTypeface(FontsManager.getTypeface(context), Typeface.BOLD);
			vh.timeView = (TimeView)converti.findViewById(R.id.case_cuisson_time_view);
			vh.timeView.setTypeface(FontsManager.getTypeface(context), Typeface.BOLD);
			
			converti.setTag(vh);
		}
		else
			vh = (ViewHolder) converti.getTag();
			
		vh.textView.setText(cuissons[at].getNom());
		vh.timeView.setTime(cuissons[at].getTime());
		
		return converti;
	}
	
	private class ViewHolder
	{
		private TextView textView;
		private TimeView timeView; 
	}

}
