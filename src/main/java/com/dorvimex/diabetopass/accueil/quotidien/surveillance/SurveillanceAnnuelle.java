/*
 * Fragment that inflates the surveillance_annuelle layout, gives its nav-bar title the bold
 * typeface from FontsManager, and listens for clicks on the back control itself.
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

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

public class SurveillanceAnnuelle extends Fragment implements View.OnClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.surveillance_annuelle, root, false);
		
		View retour = view.findViewById(R.id.surveillance_annuelle_nav_bar_retour);
		retour.setOnClickListener(this);
		Typeface font = FontsManager.getTypeface(getActivity());
		TextView titre = (TextView) view.findViewById(R.id.surveillance_annuelle_nav_bar_titre);
		titre.setTypeface(font,Typeface.BOLD);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.surveillance_annuelle_nav_bar_retour:
			// The cast assumes the host activity is Main; going back through recule is the only
			// action here, and any other id falls to the empty default.
			Main main =(Main) getActivity();
			main.recule();
			break;
		default:
			break;
		}
	}
}
