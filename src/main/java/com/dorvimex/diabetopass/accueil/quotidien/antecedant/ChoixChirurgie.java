/*
 * Shows the list of surgery kinds and starts entry of a surgical history for the chosen one. The
 * adapter draws one row per element of Chirugicaux.TYPE_CHIRURGIE, so a row's position is also
 * that element's index. On tap, that index is stored as the surgery kind on a new AntecedantBDD
 * screen and on Main, together with the surgical history type, before the screen is pushed.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Chirugicaux;

public class ChoixChirurgie extends Fragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {			
			View view = inflater.inflate(R.layout.choix_chirurgie, root, false);
			ListView listView = (ListView)view.findViewById(R.id.choix_chirurgie_list_view);
			listView.setAdapter(new Adapter());
			listView.setOnItemClickListener(this);
			
			return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Main main = (Main)getActivity();
		AntecedantBDD antecedantBDD = new AntecedantBDD();
		// Type 0 : antécédent chirurgical
		antecedantBDD.setTypeAntecedant(AntecedantBDD.CHIRUGICAUX);
		main.setTypeAntecedant(AntecedantBDD.CHIRUGICAUX);
		// position is the row index given by the adapter, so the third row gives 2, which matches
		// index 2 of TYPE_CHIRURGIE.
		antecedantBDD.setTypeChir(position);
		main.setTypeAllergieChir(position);
		main.avance(antecedantBDD);
	}
	
	private class Adapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// The row count follows the array length, so each element gets exactly one row and an
			// empty array gives an empty list.
			return Chirugicaux.TYPE_CHIRURGIE.length;
		}

		@Override
		public Object getItem(int position) {
			// The row index serves as both the item and the id, since nothing else identifies a
			// row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;		
			// Lors du premier affichage, le convertView est null
			if(convertView == null) {
				// Je précise la disposition du row
				holder=new ViewHolder();
				// Je crée mon convertView à partir de mon fichier XML
				convertView=getActivity().getLayoutInflater().inflate(R.layout.case_contacts,null);
				// Je charge mes TextView
				holder.nom=(TextView)convertView.findViewById(R.id.case_contacts_type);
				// J'enregistre la disposition de mon convertView
				convertView.setTag(holder);
			}
			else {
				// A recycled row already carries its holder in its tag, so only the text below
				// needs replacing.
				holder=(ViewHolder)convertView.getTag();
			}	
			holder.nom.setText(Chirugicaux.TYPE_CHIRURGIE[position]);
			
			return convertView;
		}

		/**
		 * Caches the row's TextView so that recycled rows skip findViewById.
		 */
		private class ViewHolder {			
			private TextView nom;
		}
		
	}
	
}
