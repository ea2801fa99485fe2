/*
 * Lists the stored values of one measure type, lets the user add entries through a dialog and
 * removes them after a long press. onCreateView chooses a title and unit strings for the type and
 * loads the values into a ConstanteAdapter. Blood pressure and cholesterol get two arrays; every
 * other type gets one. The add and delete dialogs each open their own data source, write, reload
 * the adapter's arrays and apply the same visibility rules again. They therefore rely on the
 * adapter, listView and voirCourbe fields set in onCreateView. The back and curve buttons both
 * call Main.recule().
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Constante;
import com.dorvimex.diabetopass.modele.ConstanteDataSource;

import java.util.Calendar;

public class GererConstante extends Fragment implements OnClickListener,
		OnItemLongClickListener {

	/**
	 * Constante type code; it chooses title, units, dialog hints and which series are read and
	 * written.
	 */
	private int type;
	/**
	 * Curve button; shown only when the list holds two or more entries, and GONE for the total
	 * cholesterol and triglyceride types.
	 */
	private Button voirCourbe;
	private ListView listView;
	/**
	 * Shared by onCreateView and both dialog callbacks, which replace its arrays and notify it.
	 */
	private ConstanteAdapter adapter;
	/**
	 * Unit labels handed to the adapter; unite2 is set only for the two-series types.
	 */
	private String unite1, unite2;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		// Rebuilt by the system (rotation, restore), the fragment gets its type back from the
		// saved state, since setType is not called then.
		if (savedInstanceState != null) type = savedInstanceState.getInt("type");
		View view = inflater.inflate(R.layout.gestion_constante, root, false);
		View add = view.findViewById(R.id.gestion_constante_add);
		add.setOnClickListener(this);
		View retour = view.findViewById(R.id.gestion_constante_nav_bar_retour);
		retour.setOnClickListener(this);

		TextView titre = (TextView) view
				.findViewById(R.id.gestion_constante_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		// For CHOLESTEROL_TOTAL and TRIGLYCERIDE the curve button is set GONE here, and the later
		// rules skip those two types, so it never reappears for them.
		switch (type) {
		case Constante.PRESSION:
			titre.setText("Pression artérielle");
			unite1 = "mmHg";
			unite2 = "mmHg";
			break;
		case Constante.POIDS:
			titre.setText("Poids");
			unite1 = "kg";
			break;
		case Constante.TOUR_DE_TAILLE:
			titre.setText("Tour de taille");
			unite1 = "cm";
			break;
		case Constante.GLYCEMIE_A_JEUN:
			titre.setText("Glycémie à jeun");
			unite1 = "g/L";
			break;
		case Constante.HEMOGLOBINE:
			titre.setText("Hémoglobine glyquée");
			unite1 = "%";
			break;
		case Constante.CREATINEMIE:
			titre.setText("Créatininémie");
			unite1 = "µmol/L";
			break;
		case Constante.CLAIRANCE:
			titre.setText("Clairance de la créatinine");
			unite1 = "ml/min";
			break;
		case Constante.MICORALBU:
			titre.setText("Microalbuminurie");
			unite1 = "mg/L";
			break;
		case Constante.ACIDE_URIQUE:
			titre.setText("Acide urique");
			unite1 = "mg/L";
			break;
		case Constante.CHOLESTEROL:
			titre.setText("Cholestérol");
			unite1 = "g/L";
			unite2 = "g/L";
			break;
		case Constante.CHOLESTEROL_TOTAL:
			titre.setText("Cholestérol total");
			unite1 = "g/L";
			view.findViewById(R.id.gestion_constante_voir_courbe)
					.setVisibility(View.GONE);
			break;
		case Constante.TRIGLYCERIDE:
			titre.setText("Triglycérides");
			unite1 = "g/L";
			view.findViewById(R.id.gestion_constante_voir_courbe)
					.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		listView = (ListView) view
				.findViewById(R.id.gestion_constante_list_view);
		voirCourbe = (Button) view.findViewById(R.id.gestion_constante_voir_courbe);
		voirCourbe.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		voirCourbe.setOnClickListener(this);

		ConstanteDataSource dataSource = new ConstanteDataSource(getActivity());
		// Each branch closes the source as soon as its reads are done, before building the
		// adapter.
		dataSource.open();
		// Blood pressure (5: systolic, 6: diastolic) and cholesterol (13: HDL, 14: LDL) use two series
		if (type == Constante.PRESSION) {
			Constante[] constantes1 = dataSource
					.getConstantes(Constante.PRESSION_1);
			Constante[] constantes2 = dataSource
					.getConstantes(Constante.PRESSION_2);
			dataSource.close();
			adapter = new ConstanteAdapter(getActivity(), constantes1,
					constantes2);
			adapter.setUnite1(unite1);
			adapter.setUnite2(unite2);
		}else if(type == Constante.CHOLESTEROL){
			Constante[] constantes1 = dataSource
					.getConstantes(Constante.CHOLESTEROL_1);
			Constante[] constantes2 = dataSource
					.getConstantes(Constante.CHOLESTEROL_2);
			dataSource.close();
			adapter = new ConstanteAdapter(getActivity(), constantes1,
					constantes2);
			adapter.setUnite1(unite1);
			adapter.setUnite2(unite2);
		}else {
			Constante[] constantes = dataSource.getConstantes(type);
			dataSource.close();
			adapter = new ConstanteAdapter(getActivity(), constantes);
			adapter.setUnite1(unite1);
		}

		// With no entries the list is hidden but keeps its space (INVISIBLE, not GONE).
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.INVISIBLE);
		}
		// Example: a single weight entry hides the curve button; a triglyceride type is left out
		// so its GONE state stays.
		if (adapter.getCount() < 2 && type != Constante.CHOLESTEROL_TOTAL && type != Constante.TRIGLYCERIDE) {
			voirCourbe.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gestion_constante_nav_bar_retour:
		// The curve button takes the same path as back: it only calls Main.recule().
		case R.id.gestion_constante_voir_courbe:
			Main activity = (Main) getActivity();
			activity.recule();
			break;
		case R.id.gestion_constante_add:
			final Main activity2 = (Main) getActivity();

			AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
			builder.setTitle("Ajouter une valeur");

			View view;

			// Two-value types get a layout with a second input whose hint names the second value.
			if (type != Constante.PRESSION && type != Constante.CHOLESTEROL) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.dialog_add_constante, null);
			} else {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.dialog_add_constante2, null);
				EditText edit2 = (EditText) view
						.findViewById(R.id.dialog_add_constante2_valeur);
				if (type == Constante.PRESSION) {
					edit2.setHint("PAD (mmHg)");
				}else if (type == Constante.CHOLESTEROL) {
					edit2.setHint("Cholestérol LDL (g/L)");
				}
			}
			// The first input has the same id in both dialog layouts, so one lookup serves every
			// type.
			EditText edit = (EditText) view
					.findViewById(R.id.dialog_add_constante_valeur);
			switch (type) {
			case Constante.POIDS:
				edit.setHint("Poids (kg)");
				break;
			case Constante.TOUR_DE_TAILLE:
				edit.setHint("Tour de taille (cm)");
				break;
			case Constante.GLYCEMIE_A_JEUN:
				edit.setHint("Glycémie (g/L)");
				break;
			case Constante.HEMOGLOBINE:
				edit.setHint("Hémoglobine glyquée (%)");
				break;
			case Constante.CREATINEMIE:
				edit.setHint("Créatininémie (µmol/L)");
				break;
			case Constante.CLAIRANCE:
				edit.setHint("Clairance de la créatinine (ml/min)");
				break;
			case Constante.MICORALBU:
				edit.setHint("Microalbuminurie (mg/L)");
				break;
			case Constante.ACIDE_URIQUE:
				edit.setHint("Acide urique (mg/L)");
				break;
			case Constante.PRESSION:
				edit.setHint("PAS (mmHg)");
				break;
			case Constante.CHOLESTEROL:
				edit.setHint("Cholestérol HDL (g/L)");
				break;
			case Constante.CHOLESTEROL_TOTAL:
				edit.setHint("Cholestérol total (g/L)");
				break;
			case Constante.TRIGLYCERIDE:
				edit.setHint("Triglycéride (g/L)");
				break;
			default:
				break;
			}
			builder.setView(view);

			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.dialog_add_constante_date_picker);
			final TimePicker timePicker = (TimePicker) view
					.findViewById(R.id.dialog_add_constante_time_picker);
			// The picker shows 24-hour time and starts on the current hour; its minute is left at
			// the picker's own default.
			timePicker.setIs24HourView(true);
			int heure24 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			timePicker.setCurrentHour(heure24);
			final EditText valeurET = (EditText) view
					.findViewById(R.id.dialog_add_constante_valeur);
			// The single-value layout is searched for this id too; the parse check below allows it
			// to be null.
			final EditText valeur2ET = (EditText) view
					.findViewById(R.id.dialog_add_constante2_valeur);
			builder.setNegativeButton(R.string.annuler, null);

			builder.setPositiveButton(R.string.ajouter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// DatePicker months are 0-based like Calendar.MONTH, so they are
							// passed through unchanged.
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							int day = datePicker.getDayOfMonth();
							int hour = timePicker.getCurrentHour();
							int minute = timePicker.getCurrentMinute();

							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.YEAR, year);
							cal.set(Calendar.MONTH, month);
							cal.set(Calendar.DAY_OF_MONTH, day);
							cal.set(Calendar.HOUR_OF_DAY, hour);
							cal.set(Calendar.MINUTE, minute);
							// Seconds and milliseconds are zeroed, so the stored timestamp is a
							// whole minute.
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);

							String valeurS = valeurET.getText().toString();
							long date = cal.getTimeInMillis();
							double valeur;

							// Empty input, or a value that parseDouble refuses (it accepts only a
							// dot as the decimal separator), shows a toast and stores nothing.
							try {
								Double.parseDouble(valeurS);
								if (valeur2ET != null) Double.parseDouble(valeur2ET.getText().toString());
							} catch (NumberFormatException e) {
								// A bad second value also blanks valeurS, so one toast covers both
								// fields and nothing is inserted.
								valeurS = "";
							}
							if (valeurS == null || valeurS.length() == 0) {
								Toast.makeText(activity2, "Saisie incorrecte",
										Toast.LENGTH_SHORT).show();
							} else {
								valeur = Double.parseDouble(valeurS);

								// Single-value types insert one row and reload only that type into
								// the adapter.
								if (type != Constante.PRESSION && type != Constante.CHOLESTEROL) {
									Constante constante = new Constante();
									constante.setType(type);
									constante.setDate(date);
									constante.setValeur(valeur);

									ConstanteDataSource dataSource = new ConstanteDataSource(
											getActivity());
									dataSource.open();
									dataSource.insere(constante);
									adapter.setConstantes(dataSource
											.getConstantes(type));
									dataSource.close();
									adapter.notifyDataSetChanged();
								} else if (type == Constante.PRESSION) {
									String valeur2S = valeur2ET.getText()
											.toString();
									// Returns before any insert, so neither half of the pair is
									// stored.
									if (valeur2S.length() == 0) {
										Toast.makeText(activity2, "Saisie incorrecte",
												Toast.LENGTH_SHORT).show();
										return;
									}
									double valeur2 = Double
											.parseDouble(valeur2S);
									Constante constante, constante2;
									constante = new Constante();
									constante2 = new Constante();
									constante.setType(Constante.PRESSION_1);
									// Both rows share the same date; deletion pairs them again by
									// their position in each series.
									constante.setDate(date);
									constante.setValeur(valeur);
									constante2
											.setType(Constante.PRESSION_2);
									constante2.setDate(date);
									constante2.setValeur(valeur2);

									ConstanteDataSource dataSource = new ConstanteDataSource(
											getActivity());
									dataSource.open();
									dataSource.insere(constante);
									dataSource.insere(constante2);
									adapter.setConstantes(
											dataSource
													.getConstantes(Constante.PRESSION_1),
											dataSource
													.getConstantes(Constante.PRESSION_2));
									dataSource.close();
									adapter.notifyDataSetChanged();
								} else {
									String valeur2S = valeur2ET.getText()
											.toString();
									if (valeur2S.length() == 0) {
										Toast.makeText(activity2, "Saisie incorrecte",
												Toast.LENGTH_SHORT).show();
										return;
									}
									double valeur2 = Double
											.parseDouble(valeur2S);
									Constante constante, constante2;
									constante = new Constante();
									constante2 = new Constante();
									constante.setType(Constante.CHOLESTEROL_1);
									constante.setDate(date);
									constante.setValeur(valeur);
									constante2
											.setType(Constante.CHOLESTEROL_2);
									constante2.setDate(date);
									constante2.setValeur(valeur2);

									ConstanteDataSource dataSource = new ConstanteDataSource(
											getActivity());
									dataSource.open();
									dataSource.insere(constante);
									dataSource.insere(constante2);
									adapter.setConstantes(
											dataSource
													.getConstantes(Constante.CHOLESTEROL_1),
											dataSource
													.getConstantes(Constante.CHOLESTEROL_2));
									dataSource.close();
									adapter.notifyDataSetChanged();
								}

								// After a successful add the list is shown again; the curve button
								// returns at two or more entries except for the two GONE types.
								listView.setVisibility(View.VISIBLE);
								if (adapter.getCount() >= 2 && type != Constante.TRIGLYCERIDE && type != Constante.CHOLESTEROL_TOTAL) {
									voirCourbe.setVisibility(View.VISIBLE);
								}
							}
						}
					});

			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation, then deletes the row at the pressed position and refreshes the list
	 * and buttons.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View arg1,
			int position, long arg3) {

		final Main activity = (Main) getActivity();
		// The item comes from the adapter at the pressed position; for two-value types that
		// position also indexes the second series.
		final Constante constante = (Constante) adapterView
				.getItemAtPosition(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_menu_delete);
		builder.setTitle("Supprimer");
		builder.setMessage("Supprimer ?");
		builder.setNegativeButton(R.string.annuler, null);
		builder.setPositiveButton("Supprimer",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ConstanteDataSource dataSource = new ConstanteDataSource(
								activity);
						dataSource.open();
						dataSource.supprime(constante.getId());
						// A two-value entry also loses its second value (same position in the
						// second series), and both series are reloaded.
						if (type == Constante.PRESSION || type == Constante.CHOLESTEROL) {
							int type2 = type == Constante.PRESSION ? Constante.PRESSION_2 : Constante.CHOLESTEROL_2;
							dataSource.supprime(dataSource.getConstantes(type2)[position].getId());
							// type2 - 1 is used as the first series' type, so each first-series
							// code must be one below its second-series code.
							adapter.setConstantes(dataSource.getConstantes(type2 - 1), dataSource.getConstantes(type2));
						} else {
							adapter.setConstantes(dataSource.getConstantes(type));
						}
						adapter.notifyDataSetChanged();
						dataSource.close();

						if (adapter.getCount() == 0) {
							listView.setVisibility(View.INVISIBLE);
						}
						// Same rule as at creation: types 15 and 16 keep their button GONE.
						if (adapter.getCount() < 2 && type != Constante.CHOLESTEROL_TOTAL && type != Constante.TRIGLYCERIDE) {
							voirCourbe.setVisibility(View.INVISIBLE);
						}
					}
				});
		builder.show();

		// Returning false reports the long click as not consumed.
		return false;
	}
}
