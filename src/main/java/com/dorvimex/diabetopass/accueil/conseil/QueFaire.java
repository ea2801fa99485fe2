/*
 * Lists six health topics, each of which opens a static HTML page. onCreateView applies the bold
 * typeface to the title and every topic entry and registers this fragment as their click listener.
 * onClick builds a VueHtml with a display title and an asset file name for the clicked topic and
 * passes it to the hosting Main activity; the back button goes back instead.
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

public class QueFaire extends Fragment implements View.OnClickListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.que_faire, root, false);
		Typeface font = FontsManager.getTypeface(getActivity());
		TextView titre = (TextView) view.findViewById(R.id.que_faire_nav_bar_titre);
		titre.setTypeface(font, Typeface.BOLD);
		View retour = view.findViewById(R.id.que_faire_nav_bar_retour);
		retour.setOnClickListener(this);
		
		TextView hypo = (TextView) view.findViewById(R.id.que_faire_hypoglycemie);
		hypo.setTypeface(font, Typeface.BOLD);
		hypo.setOnClickListener(this);
		TextView hyper = (TextView) view.findViewById(R.id.que_faire_hyperglycemie);
		hyper.setTypeface(font, Typeface.BOLD);
		hyper.setOnClickListener(this);
		TextView cholesterol = (TextView) view.findViewById(R.id.que_faire_cholesterol);
		cholesterol.setTypeface(font, Typeface.BOLD);
		cholesterol.setOnClickListener(this);
		TextView grossesse = (TextView) view.findViewById(R.id.que_faire_grossesse);
		grossesse.setTypeface(font, Typeface.BOLD);
		grossesse.setOnClickListener(this);
		TextView tabac = (TextView) view.findViewById(R.id.que_faire_tabac);
		tabac.setTypeface(font, Typeface.BOLD);
		tabac.setOnClickListener(this);
		TextView contraception = (TextView) view.findViewById(R.id.que_faire_contraception);
		contraception.setTypeface(font, Typeface.BOLD);
		contraception.setOnClickListener(this);
		
		return view;
	}
	
	public void onClick(View v) {
		Main main = (Main) getActivity();
		// Left unassigned until a topic case runs; the back-button case never touches it.
		VueHtml vueHtml;
		switch (v.getId()) {
		    case R.id.que_faire_nav_bar_retour :
		    	main.recule();
		    	break;
		    case R.id.que_faire_hypoglycemie :
		    	// A new VueHtml on each click, since each page keeps its own title and file name
		    	// and saves them in its instance state for recreation.
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Hypoglycémie");
		    	vueHtml.setNomFichierHtml("hypoglicemie.html");
		    	main.avance(vueHtml);
		    	break;
		    case R.id.que_faire_hyperglycemie :
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Hyperglycémie");
		    	vueHtml.setNomFichierHtml("hyperglicemie.html");
		    	main.avance(vueHtml);
		    	break;
		    case R.id.que_faire_cholesterol :
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Cholestérol");
		    	vueHtml.setNomFichierHtml("cholesterol.html");
		    	main.avance(vueHtml);
		    	break;
		    case R.id.que_faire_grossesse :
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Grossesse");
		    	vueHtml.setNomFichierHtml("grossesse.html");
		    	main.avance(vueHtml);
		    	break;
		    case R.id.que_faire_tabac :
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Tabac");
		    	vueHtml.setNomFichierHtml("tabac.html");
		    	main.avance(vueHtml);
		    	break;
		    // Each topic case repeats the same three steps; adding a topic needs a layout id
		    // registered in onCreateView and a matching case here, with its own html file under
		    // the assets html folder.
		    case R.id.que_faire_contraception :
		    	vueHtml = new VueHtml();
                vueHtml.setTitre("Contraception");
		    	vueHtml.setNomFichierHtml("contraception.html");
		    	main.avance(vueHtml);
		    	break;
		}
	}

}
