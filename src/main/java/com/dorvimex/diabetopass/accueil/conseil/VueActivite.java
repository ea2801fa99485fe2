/*
 * Shows the picture for one physical activity. The caller stores an activity code with setActivite
 * before the view is created. onCreateView maps that code, one of the DepenseEnergetique
 * constants, to a drawable, and the back button returns through Main.
 */
package com.dorvimex.diabetopass.accueil.conseil;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.conseil.Activites.DepenseEnergetique;

public class VueActivite extends Fragment implements View.OnClickListener {

	/**
	 * Holds a DepenseEnergetique code from 1 to 11; a value never set is 0.
	 */
	private int activite;
	
	public void setActivite(int activite) {
		this.activite = activite;
	}
	
	public int getActivite() {
		return activite;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vue_activtite, root, false);
		
		View retour = view.findViewById(R.id.vue_activite_nav_bar_retour);
		retour.setOnClickListener(this);
		
		ImageView image = (ImageView) view.findViewById(R.id.vue_activite_image_view);
		// Each constant from 1 to 11 picks its own drawable; for example NATAION, code 7, shows
		// natation.
		switch (activite) {
			case DepenseEnergetique.ESCALIER :
				image.setImageResource(R.drawable.escalier);
				break;
			case DepenseEnergetique.PROMENER_CHIEN :
				image.setImageResource(R.drawable.chien);
				break;
			case DepenseEnergetique.GYM :
				image.setImageResource(R.drawable.gym);
				break;
			case DepenseEnergetique.LAVER_SOL :
				image.setImageResource(R.drawable.laver);
				break;
			case DepenseEnergetique.JARDINAGE :
				image.setImageResource(R.drawable.jardinage);
				break;
			case DepenseEnergetique.MARCHE :
				image.setImageResource(R.drawable.marche);
				break;
			case DepenseEnergetique.NATAION :
				image.setImageResource(R.drawable.natation);
				break;
			case DepenseEnergetique.FOOTING :
				image.setImageResource(R.drawable.footing);
				break;
			case DepenseEnergetique.TENNIS :
				image.setImageResource(R.drawable.tennis);
				break;
			case DepenseEnergetique.VELO :
				image.setImageResource(R.drawable.velo);
				break;
			case DepenseEnergetique.GOLF :
				image.setImageResource(R.drawable.golf);
				break;
			// Any other code, including an unset 0, falls back to the escalier image rather than
			// leaving the ImageView empty.
			default :
				image.setImageResource(R.drawable.escalier);
		}
		
		return view;
	}
	
	public void onClick(View v) {
		// Only the back button is registered with this listener, so it is the only id handled.
		switch (v.getId()) {
		    case R.id.vue_activite_nav_bar_retour :
		    	Main main = (Main) getActivity();
		    	main.recule();
		    	break;
		}
	}
	
}
