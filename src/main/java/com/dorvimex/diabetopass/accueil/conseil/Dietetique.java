/*
 * Diet menu: it styles the title and two entries with the shared bold typeface. It routes their
 * clicks, and the back button's, to navigation on the hosting Main activity.
 */
package com.dorvimex.diabetopass.accueil.conseil;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.accueil.conseil.minuteur.Minuteur;

public class Dietetique extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dietetique, root, false);

        View retour = view.findViewById(R.id.dietetique_nav_bar_retour);
        retour.setOnClickListener(this);
        // The typeface is fetched once and reused for the title and both entries.
        Typeface font = FontsManager.getTypeface(getActivity());
        TextView titre = (TextView) view.findViewById(R.id.dietetique_nav_bar_titre);
        titre.setTypeface(font, Typeface.BOLD);
		TextView reglesOr = (TextView) view.findViewById(R.id.dietetique_10_regles);
		reglesOr.setOnClickListener(this);
        reglesOr.setTypeface(font, Typeface.BOLD);
		TextView reperesCuisson = (TextView) view.findViewById(R.id.dietetique_repere_cuisson);
		reperesCuisson.setOnClickListener(this);
        reperesCuisson.setTypeface(font, Typeface.BOLD);
		return view;
	}

	public void onClick(View v) {
        Main main = (Main) getActivity();
		switch (v.getId()) {
		    case R.id.dietetique_nav_bar_retour :
		    	main.recule();
		    	break;
		    case R.id.dietetique_10_regles :
		    	VueHtml html = new VueHtml();
		    	html.setTitre("Les 10 règles d'or");
		    	html.setNomFichierHtml("regle_or.html");
		    	main.avance(html);
		    	break;
		    case R.id.dietetique_repere_cuisson :
		    	// The cooking-times entry goes to Minuteur by class name rather than by a prepared
		    	// instance.
		    	main.avance(Minuteur.class.getCanonicalName());
		}
	}
}
