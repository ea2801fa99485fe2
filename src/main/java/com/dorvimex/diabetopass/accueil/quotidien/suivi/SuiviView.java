/*
 * Shows the follow-up records of one category and type, and lets the user add one through a dialog
 * or delete one with a long press. setCategorieType must be called before onCreateView, which
 * loads the matching records from SuiviDataSource into a SuiviAdapter. The add and delete handlers
 * both write to the database, then reload the full list for the same pair and notify the adapter.
 * The list therefore mirrors the stored rows rather than being patched in memory.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Suivi;
import com.dorvimex.diabetopass.modele.SuiviDataSource;

import java.util.Calendar;

public class SuiviView extends Fragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	private int categorie;
	private int type;
	/**
	 * Kept as a field so the dialog callbacks can swap its data after an insert or delete.
	 */
	private SuiviAdapter adapter;

	public void setCategorieType(int categorie, int type) {
		this.categorie = categorie;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suivi, root, false);

		View add = view.findViewById(R.id.suivi_add);
		add.setOnClickListener(this);

		ListView listView = (ListView) view.findViewById(R.id.suivi_list_view);
		adapter = new SuiviAdapter(getActivity());

		SuiviDataSource dataSource = new SuiviDataSource(getActivity());
		// The data source is opened only for this read and closed right after. Each later write
		// opens its own.
		dataSource.open();
		Suivi[] suivis = dataSource.getSuivi(categorie, type);
		dataSource.close();

		adapter.setSuivis(suivis);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suivi_add:
			final Main main = (Main) getActivity();
			// Created here but opened only inside the positive-button callback, and closed there
			// after the reload.
			final SuiviDataSource dataSource = new SuiviDataSource(main);

			AlertDialog.Builder builder = new AlertDialog.Builder(main);
			builder.setTitle("Ajouter un suivi");
			builder.setIcon(android.R.drawable.ic_menu_add);
			View view = main.getLayoutInflater().inflate(
					R.layout.dialog_add_suivi, null);

			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.dialog_add_suivi_date_picker);
			final EditText editText = (EditText) view
					.findViewById(R.id.dialof_add_suivi_edit_text);

			builder.setView(view);

			builder.setNegativeButton(R.string.annuler, null);
			builder.setPositiveButton("Ajouter",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Suivi suivi = new Suivi();
							suivi.setCategorie(categorie);
							suivi.setType(type);

							String texte = editText.getText().toString();
							// Empty text stops the insert and shows a toast instead, after the
							// dialog has already closed.
							if (texte != null && texte.length() != 0) {
								suivi.setTexte(texte);

								// Only the year, month and day come from the picker. The hour,
								// minutes and seconds keep the current time taken by getInstance.
								Calendar calendar = Calendar.getInstance();
								calendar.set(Calendar.YEAR, datePicker.getYear());
								calendar.set(Calendar.MONTH,
										datePicker.getMonth());
								calendar.set(Calendar.DAY_OF_MONTH,
										datePicker.getDayOfMonth());
								suivi.setDate(calendar.getTimeInMillis());

								dataSource.open();
								dataSource.insere(suivi);
								adapter.setSuivis(dataSource.getSuivi(
										categorie, type));
								adapter.notifyDataSetChanged();
								dataSource.close();
							} else
								Toast.makeText(main,
										"Veuillez saisir le resultat de l'examen",
										Toast.LENGTH_SHORT).show();
						}
					});

			builder.show();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			int position, long itemId) {
		// The item at the position is the Suivi itself, so its database id is read here instead of
		// using the row id.
		Suivi suivi = (Suivi) adapter.getItemAtPosition(position);
		final Main main = (Main) getActivity();
		final int id = suivi.getId();

		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(R.string.app_name);
		builder.setIcon(android.R.drawable.ic_menu_delete);
		builder.setMessage("Etes-vous sur de vouloir supprimer cet élément ?");

		builder.setPositiveButton("Supprimer",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SuiviDataSource dataSource = new SuiviDataSource(main);
						dataSource.open();
						dataSource.supprimer(id);
						// The method parameter named adapter hides the field, hence the
						// SuiviView.this qualifier.
						SuiviView.this.adapter.setSuivis(dataSource.getSuivi(categorie, type));
						SuiviView.this.adapter.notifyDataSetChanged();
						dataSource.close();
					}
				});

		builder.setNegativeButton(R.string.annuler, null);
		builder.show();

		return false;
	}

}
