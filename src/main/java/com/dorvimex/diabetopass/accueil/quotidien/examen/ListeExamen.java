/*
 * Lists the stored exam events and routes taps on them. The add control asks Main to open the exam
 * creation screen, and a tapped row opens an AfficheExamen holding that event. onCreateView loads
 * the exams once through EvenementDataSource into an EvenementAdapter. The list therefore shows
 * the database as it stood when the view was built. Both listeners cast the hosting activity to
 * Main.
 */
package com.dorvimex.diabetopass.accueil.quotidien.examen;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;
import com.dorvimex.diabetopass.outils.calendrier.EvenementAdapter;

import java.util.ArrayList;

public class ListeExamen extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EvenementAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.commentaire_choix, root, false);

		ListView listView = (ListView) view
				.findViewById(R.id.commentaire_choix_list_view);

		// Instanciation de la DataSource
		adapter = new EvenementAdapter(getActivity());
		EvenementDataSource dataSource = new EvenementDataSource(getActivity());
		// The data source is opened only around the read, and the adapter is given the list after
		// the connection is closed.
		dataSource.open();
		ArrayList<Evenement> examens = dataSource.getExamens();
		dataSource.close();
		adapter.setEvenement(examens);
		listView.setAdapter(adapter);

		View add = view.findViewById(R.id.commentaire_choix_add);
		add.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main) getActivity();
		switch (v.getId()) {
		case R.id.commentaire_choix_add:
			// Creation is requested by class name, whereas a row tap hands over a fragment
			// instance that already holds its event.
			main.avance(CreationExamen.class.getCanonicalName());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, @SuppressWarnings("unused") View view, int position,
			@SuppressWarnings("unused") long id) {
		// The parameter named adapter shadows the field. It is the ListView, whose
		// getItemAtPosition returns the row from the adapter set in onCreateView.
		Evenement evenement = (Evenement) adapter.getItemAtPosition(position);
		AfficheExamen afficheExamen = new AfficheExamen();
		afficheExamen.setEvenement(evenement);
		Main main = (Main) getActivity();
		main.avance(afficheExamen);
	}
}
