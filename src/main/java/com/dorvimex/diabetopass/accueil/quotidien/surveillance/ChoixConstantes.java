/*
 * Presents a fixed menu of nine lab measures and opens a screen for the one tapped, with a back
 * button that calls the activity's recule. The labels live in a static array shown through an
 * inner adapter, and onItemClick maps each row position to a Constante type. Rows 0 to 6 open a
 * ConstanteView, while rows 7 and 8 open a GererConstante instead.
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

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
import com.dorvimex.diabetopass.modele.Constante;

public class ChoixConstantes extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Order matters here. onItemClick switches on the position in this array, so adding, removing
	 * or moving a label needs the matching case changed too.
	 */
	private static final String[] constantes = new String[] {
		"• Glycémie à jeun",
		"• Hémoglobine glyquée",
		"• Créatininémie",
		"• Clairance de la créatinine",
		"• Microalbuminurie",
		"• Acide urique",
		"• Cholestérol HDL et LDL",
		"• Cholestérol total",
		"• Triglycérides"
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choix_constantes, root, false);

		ListView listView = (ListView) view
				.findViewById(R.id.choix_constantes_list_view);
		Adapter adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		View retour = view.findViewById(R.id.choix_constantes_nav_bar_retour);
		retour.setOnClickListener(this);

		TextView titre = (TextView) view.findViewById(R.id.choix_constantes_nav_bar_titre);
		// The title and every row label use the typeface from FontsManager in bold.
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled. Other ids do nothing.
		Main activity = (Main) getActivity();

		switch (v.getId()) {
		case R.id.choix_constantes_nav_bar_retour:
			activity.recule();
			break;
		}
	}

	/**
	 * A non-static inner class, so getView can call the fragment's getActivity for the inflater
	 * and the typeface.
	 */
	private class Adapter extends BaseAdapter {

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
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered, and its TextView is cached
			// in a ViewHolder tag.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.case_choix_constante, container, false);
				holder = new ViewHolder();
				holder.textView = (TextView) view
						.findViewById(R.id.case_choix_constante_text_view);
			
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();
			// The typeface and text are set on every call, recycled rows included.
			holder.textView.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
			holder.textView.setText(constantes[position]);
			return view;
		}

		private class ViewHolder {
			private TextView textView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Main main = (Main) getActivity();
		ConstanteView constanteView = new ConstanteView();

		// For example, a tap on the third row, position 2, sets Constante.CREATINEMIE and opens a
		// ConstanteView. A position outside 0 to 8 opens nothing.
		switch (position) {
		case 0:
			// GLYC à JEUN
			constanteView.setType(Constante.GLYCEMIE_A_JEUN);
			main.avance(constanteView);
			break;
		case 1:
			// HB glyquée
			constanteView.setType(Constante.HEMOGLOBINE);
			main.avance(constanteView);
			break;
		case 2:
			// CREATININEMIE
			constanteView.setType(Constante.CREATINEMIE);
			main.avance(constanteView);
			break;
		case 3:
			// CLAIRANCE
			constanteView.setType(Constante.CLAIRANCE);
			main.avance(constanteView);
			break;
		case 4:
			// MICROALB
			constanteView.setType(Constante.MICORALBU);
			main.avance(constanteView);
			break;
		case 5:
			// URIC
			constanteView.setType(Constante.ACIDE_URIQUE);
			main.avance(constanteView);
			break;
		case 6: {
			// CHOL HDL
			constanteView.setType(Constante.CHOLESTEROL);
			main.avance(constanteView);
			break;
		}
		case 7: {
			// CHL TOT
			GererConstante gererConstante = new GererConstante();
			gererConstante.setType(Constante.CHOLESTEROL_TOTAL);
			main.avance(gererConstante);
			break;
		}
		case 8: {
			// TRIG
			GererConstante gererConstante = new GererConstante();
			gererConstante.setType(Constante.TRIGLYCERIDE);
			main.avance(gererConstante);
			break;
		}
		}
	}

}
