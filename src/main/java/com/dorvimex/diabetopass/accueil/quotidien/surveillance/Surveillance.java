/*
 * A menu of monitoring entries: each label gets the bold FontsManager typeface, and every tap is
 * routed through Main. Annual follow-up and biological constants are opened by class name through
 * Main.avance. The surveillance_surveillance_peids entry opens a VueHtml page on a named HTML
 * file. Weight, waist and blood pressure each open a ConstanteView preset with their Constante
 * type, and back calls Main.recule().
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.modele.Constante;

public class Surveillance extends Fragment implements OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.surveillance, root, false);
		
		// The activity is cast to Main once and used both as the font context here and, in
		// onClick, for navigation.
		Main main = (Main)getActivity();
		
		TextView titre = (TextView) view.findViewById(R.id.surveillance_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		
		TextView suiviAnnuel = (TextView) view.findViewById(R.id.surveillance_suivi_annuel);
		suiviAnnuel.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		suiviAnnuel.setOnClickListener(this);
		
		TextView constantesBio = (TextView) view.findViewById(R.id.surveillance_constantes_bio);
		constantesBio.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		constantesBio.setOnClickListener(this);
		
		TextView pieds = (TextView) view.findViewById(R.id.surveillance_surveillance_peids);
		pieds.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		pieds.setOnClickListener(this);
		
		TextView poids = (TextView) view.findViewById(R.id.surveillance_poids);
		poids.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		poids.setOnClickListener(this);
		
		TextView tourTaille = (TextView) view.findViewById(R.id.surveillance_tour_taille);
		tourTaille.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		tourTaille.setOnClickListener(this);
		
		TextView pression = (TextView) view.findViewById(R.id.surveillance_pression);
		pression.setTypeface(FontsManager.getTypeface(main), Typeface.BOLD);
		pression.setOnClickListener(this);
		
		View retour = view.findViewById(R.id.surveillance_nav_bar_retour);
		retour.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Every case navigates through Main, either by fragment instance or by a class's canonical
		// name.
		Main main = (Main)getActivity();
		switch (v.getId()) {
		case R.id.surveillance_nav_bar_retour:
			main.recule();
			break;
		case R.id.surveillance_suivi_annuel:
			// Passes only the canonical class name, so Main is left to build the fragment from it.
			main.avance(SurveillanceAnnuelle.class.getCanonicalName());
			break;
		case R.id.surveillance_constantes_bio:
			main.avance(ChoixConstantes.class.getCanonicalName());
			break;
		case R.id.surveillance_surveillance_peids:{
			// Opens a VueHtml page showing the "dent_pied.html" file.
			VueHtml html = new VueHtml();
			html.setNomFichierHtml("dent_pied.html");
			main.avance(html);
			break;
		}
		case R.id.surveillance_poids:{
			// setRecule is not called, so recule stays false and a type with fewer than two values
			// opens GererConstante instead of a chart.
			ConstanteView constanteView = new ConstanteView();
			constanteView.setType(Constante.POIDS);
			main.avance(constanteView);
			break;
		}
		case R.id.surveillance_tour_taille:{
			ConstanteView constanteView = new ConstanteView();
			constanteView.setType(Constante.TOUR_DE_TAILLE);
			main.avance(constanteView);
			break;
		}
		case R.id.surveillance_pression:{
			ConstanteView constanteView = new ConstanteView();
			// The blood-pressure type makes ConstanteView load and plot its two series together.
			constanteView.setType(Constante.PRESSION);
			main.avance(constanteView);
			break;
		}
		default:
			break;
		}	
		
	}

}
