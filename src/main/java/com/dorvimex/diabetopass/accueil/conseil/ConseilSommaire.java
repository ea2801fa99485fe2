/*
 * Advice menu: it sets the bold title font, then routes clicks from the back button and three
 * entries through one onClick. That method asks the hosting Main activity to go back, or forward
 * to the Dietetique, Activites or QueFaire screen by canonical class name.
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

public class ConseilSommaire extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conseil_sommaire, root, false);

        TextView titreBarre = (TextView) view.findViewById(R.id.conseil_sommaire_nav_bar_titre);
        titreBarre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);

		View retour = view.findViewById(R.id.conseil_sommaire_nav_bar_retour);
		retour.setOnClickListener(this);

		View dietetique = view.findViewById(R.id.conseil_sommaire_dietetique);
		dietetique.setOnClickListener(this);

		View actPh = view.findViewById(R.id.conseil_sommaire_activite_physique);
		actPh.setOnClickListener(this);

		View queFaire = view.findViewById(R.id.conseil_sommaire_que_faire);
		queFaire.setOnClickListener(this);
		return view;
	}

    @Override
	public void onClick(View v) {
    	// The cast happens before the switch, so it runs for every click and needs Main as the
    	// host activity.
    	Main main = (Main) getActivity();
		// No default branch: a click from any other view matches no case and does nothing.
		switch (v.getId()) {
		    case R.id.conseil_sommaire_nav_bar_retour :
		    	main.recule();
		    	break;
		    case R.id.conseil_sommaire_dietetique :
		    	main.avance(Dietetique.class.getCanonicalName());
		    	break;
		    case R.id.conseil_sommaire_activite_physique :
		    	main.avance(Activites.class.getCanonicalName());
		    	break;
		    case R.id.conseil_sommaire_que_faire :
		    	main.avance(QueFaire.class.getCanonicalName());
		    	break;
		}
	}
	
}
