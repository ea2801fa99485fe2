/*
 * Lists physical activities and opens a picture for the chosen one. onCreateView wires the back
 * button, keeps the shared typeface in a field and attaches an inner adapter that reads names from
 * the static DepenseEnergetique tables. Tapping a row reads the activity code at the same position
 * in TAB, hands it to a new VueActivite and to Main, then navigates to that view.
 */
package com.dorvimex.diabetopass.accueil.conseil;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

public class Activites extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView before the adapter is attached, so every row built by getView can use
     * it.
     */
    private Typeface font;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activites, root, false);
		
		View retour = view.findViewById(R.id.activites_nav_bar_retour);
		retour.setOnClickListener(this);

        font = FontsManager.getTypeface(getActivity());

        TextView titre = (TextView) view.findViewById(R.id.activites_nav_bar_titre);
        titre.setTypeface(font, Typeface.BOLD);
		
		ListView listView = (ListView) view.findViewById(R.id.activites_list_view);
		listView.setAdapter(new Adapter());
		listView.setOnItemClickListener(this);
		
		return view;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.activites_nav_bar_retour :
		    	Main main = (Main) getActivity();
		    	main.recule();
		    	break;
		}
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Main main = (Main) getActivity();
		VueActivite vueActivite = new VueActivite();
        // The list position indexes TAB directly, so TAB must keep the same order as TAB_NOM; for
        // example position 0 gives ESCALIER, the code 1.
        vueActivite.setActivite(DepenseEnergetique.TAB[position]);
		main.setActivtie(DepenseEnergetique.TAB[position]);
        main.avance(vueActivite);
	}
	
	private class Adapter extends BaseAdapter {

        private LayoutInflater inflater;
		
		@Override
		public int getCount() {
			// Row count comes from TAB_NOM while items and clicks read TAB, so both arrays must
			// keep the same length; both hold 11 entries.
			return DepenseEnergetique.TAB_NOM.length;
		}

		@Override
		public Object getItem(int position) {
			return DepenseEnergetique.TAB[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder holder;
			
			if (convertView == null) {

                // Fetched once, on the first row that needs inflating, and reused after that.
                if(inflater == null){
                    inflater = getActivity().getLayoutInflater();
                }
				
				convertView = inflater.inflate(R.layout.case_depense, container, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.case_depense_tv);
				// The bold font is applied only when a row is first built; a recycled row keeps
				// it, so only its text changes below.
				holder.textView.setTypeface(font, Typeface.BOLD);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A leading tab indents each name within its row.
			holder.textView.setText("\t" + DepenseEnergetique.TAB_NOM[position]);
			
			return convertView;
		}
		
		private class ViewHolder {
			TextView textView;
		}
		
		
	}
	
	public static class DepenseEnergetique {
		
		public static final int ESCALIER = 1;
		public static final int PROMENER_CHIEN = 2;
		public static final int GYM = 3;
		public static final int LAVER_SOL = 4;
		public static final int JARDINAGE = 5;
		public static final int MARCHE = 6;
		public static final int NATAION = 7;
		public static final int FOOTING = 8;
		public static final int TENNIS = 9;
		public static final int VELO = 10;
		public static final int GOLF = 11;
		
		/**
		 * Codes run from 1 to 11 in the same order as TAB_NOM; VueActivite switches on these
		 * values to choose an image.
		 */
		public static final int[] TAB = {ESCALIER, PROMENER_CHIEN, GYM, LAVER_SOL, JARDINAGE, MARCHE, NATAION, FOOTING, TENNIS, VELO, GOLF};
		
		public static final String[] TAB_NOM = {"Monter les escaliers", "Promener le chien", "Gymnastique", "Laver le sol", "Jardinage", "Marche rapide", "Natation", "Footing", "Tennis", "Promenade en vélo", "Golf"};
		
	}

}
