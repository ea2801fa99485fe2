/*
 * Home screen: it inflates the accueil layout and registers itself as the click listener on three
 * entries. On a click it asks the hosting Main activity to move forward to the matching section,
 * given as a fully qualified class name.
 */
package com.dorvimex.diabetopass.accueil;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.conseil.ConseilSommaire;
import com.dorvimex.diabetopass.accueil.cuisine.CuisineSommaire;
import com.dorvimex.diabetopass.accueil.quotidien.Quotidien;

public class Accueil extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.accueil, root, false);
		
		View conseil = view.findViewById(R.id.accueil_conseil);
		conseil.setOnClickListener(this);
		
		View cuisine = view.findViewById(R.id.accueil_cuisine);
		cuisine.setOnClickListener(this);
		
		View gere = view.findViewById(R.id.accueil_gere);
		gere.setOnClickListener(this);
		
		return view;
	}

	public void onClick(View v) {
        // The cast assumes the host activity is Main; any other host throws ClassCastException
        // here.
        Main activity = (Main) getActivity();
        switch (v.getId()) {
            case R.id.accueil_gere :
            	activity.avance(Quotidien.class.getCanonicalName());
            	break;
            case R.id.accueil_conseil : 
                activity.avance(ConseilSommaire.class.getCanonicalName());
                break;
            case R.id.accueil_cuisine :
                activity.avance(CuisineSommaire.class.getCanonicalName());
                break;
            // Reached only by a view id other than the three registered above; it shows a short
            // toast with the non_gere string instead of navigating.
            default :
            	Toast.makeText(getActivity(), R.string.non_gere, Toast.LENGTH_SHORT).show();
        }
    }
}
