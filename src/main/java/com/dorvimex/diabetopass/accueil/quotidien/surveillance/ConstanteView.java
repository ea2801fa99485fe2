/*
 * Shows one kind of stored measure as a line chart, or moves on when there is too little to draw.
 * onCreateView takes the type from setType or the saved state and gives it to Main. It then picks
 * a title and legend labels, loads that type's values from ConstanteDataSource and, with at least
 * two values, builds a GraphView. The chart's X axis is the measurement timestamp and its Y axis
 * runs from 0 to the largest value. With fewer than two values it either steps back or opens
 * GererConstante, depending on the recule flag, which callers set before the view is created.
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphView.LegendAlign;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Constante;
import com.dorvimex.diabetopass.modele.ConstanteDataSource;

import java.util.Calendar;
import java.util.Locale;

public class ConstanteView extends Fragment implements OnClickListener {

	/**
	 * Constante type code; it picks the title, the legends and which series are loaded.
	 */
	private int type;
	/**
	 * Used only when fewer than two values exist: true calls Main.recule(), false (the field's
	 * default) opens GererConstante for the same type.
	 */
	private boolean recule;

	public void setType(int type) {
		this.type = type;
	}

	public void setRecule(boolean recule) {
		this.recule = recule;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		// Rebuilt by the system (rotation, restore), the fragment gets its type back from the
		// saved state, since setType is not called then.
		if (savedInstanceState != null) type = savedInstanceState.getInt("type");
		((Main) getActivity()).setType(type);

		View view = inflater.inflate(R.layout.constante_view, root, false);
		View add = view.findViewById(R.id.constante_view_gerer);
		add.setOnClickListener(this);
		View retour = view.findViewById(R.id.constante_view_nav_bar_retour);
		retour.setOnClickListener(this);

		TextView titre = (TextView) view
				.findViewById(R.id.constante_view_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);

		// legende2 stays null for single-series types and is read only when a second series was
		// loaded.
		String legende1 = null, legende2 = null;
		switch (type) {
		case Constante.PRESSION:
			titre.setText("Pression artérielle");
			legende1 = "PAS";
			legende2 = "PAD";
			break;
		case Constante.POIDS:
			titre.setText("Poids");
			legende1 = "Poids";
			break;
		case Constante.TOUR_DE_TAILLE:
			titre.setText("Tour de taille");
			legende1 = "Tour de taille";
			break;
		case Constante.GLYCEMIE_A_JEUN:
			titre.setText("Glycémie à jeun");
			legende1 = "Glycémie à jeun";
			break;
		case Constante.HEMOGLOBINE:
			titre.setText("Hémoglobine glyquée");
			legende1 = "Hémoglobine glyquée";
			break;
		case Constante.CREATINEMIE:
			titre.setText("Créatinimémie");
			legende1 = "Créatinimémie";
			break;
		case Constante.CLAIRANCE:
			titre.setText("Clairance de la créatinine");
			legende1 = "Clairance de la créatinine";
			break;
		case Constante.MICORALBU:
			titre.setText("Microabluminurie");
			legende1 = "Microabluminurie";
			break;
		case Constante.ACIDE_URIQUE:
			titre.setText("Acide urique");
			legende1 = "Acide urique";
			break;
		case Constante.CHOLESTEROL:
			titre.setText("Cholestérol");
			legende1 = "Cholestérol HDL";
			legende2 = "Cholestérol LDL";
			break;
		default:
			break;
		}

		// The data source is opened just for these reads and closed before any navigation or
		// drawing.
		ConstanteDataSource dataSource = new ConstanteDataSource(getActivity());
		dataSource.open();
		// For the two-series types this first read is replaced just below by the first-series
		// type.
		Constante[] constantes = dataSource.getConstantes(type);
		Constante[] constantes2 = null;
		// Two-value measures are stored as two separate series
		if(type == Constante.PRESSION){
			constantes = dataSource
					.getConstantes(Constante.PRESSION_1);
			constantes2 = dataSource
					.getConstantes(Constante.PRESSION_2);
		}else if(type == Constante.CHOLESTEROL){
			constantes = dataSource
					.getConstantes(Constante.CHOLESTEROL_1);
			constantes2 = dataSource
					.getConstantes(Constante.CHOLESTEROL_2);
		}
		dataSource.close();

		// A line needs two points, so with 0 or 1 values no chart is built; the inflated layout is
		// still returned after navigation is requested.
		if (constantes.length < 2) {
			if(recule){
				Main main = (Main) getActivity();
				main.recule();
			}else{
				GererConstante fragment = new GererConstante();
				fragment.setType(type);
				Main activity = (Main) getActivity();
				activity.setType(type);
				activity.avance(fragment);
			}
		} else {
			int l = constantes.length;
			if (l != 0) {
				// Each point uses the entry's date (milliseconds) as X and its value as Y.
				GraphViewData[] dataPlot = new GraphViewData[l];
				GraphViewData[] dataPlot2 = null;
				int i;
				for (i = 0; i < l; i++) {
					dataPlot[i] = new GraphViewData(constantes[i].getDate(),
							constantes[i].getValeur());
				}
				if (constantes2 != null) {
					// The second series is given the first series' length l and pairs entries by
					// index.
					dataPlot2 = new GraphViewData[l];
					for (i = 0 ; i < l ; i++) {
						dataPlot2[i] = new GraphViewData(constantes2[i].getDate(), constantes2[i].getValeur());
					}
				}

				FrameLayout frame = (FrameLayout) view
						.findViewById(R.id.constante_view_frame);
				// Empties the frame so the chart added at the end is its only child.
				frame.removeAllViews();

				// Anonymous LineGraphView that only changes X-axis labels; Y labels keep the
				// library's formatting.
				GraphView graphe = new LineGraphView(getActivity(), "") {
					@Override
					protected String formatLabel(double value,
							boolean isValueX) {
						String s;
						if (isValueX) {
							// X values are timestamps, shown as day/month/year
							Calendar cal = Calendar.getInstance();
							// The axis position is a double, so it is rounded back to
							// milliseconds; Calendar.MONTH is 0-based, hence the +1, so a January
							// date prints its month as 1.
							long date = Math.round(value);
							cal.setTimeInMillis(date);
							s = cal.get(Calendar.DAY_OF_MONTH) + "/"
									+ (cal.get(Calendar.MONTH) + 1) + "/"
									+ cal.get(Calendar.YEAR);
							Log.e(
									"toto",
									s
											+ " "
											+ cal.getDisplayName(
													Calendar.MONTH,
													Calendar.LONG,
													Locale.FRANCE));
						} else {
							s = super.formatLabel(value, isValueX);
						}
						return s;
					}
				};

				// The first series is drawn green; the second one below gets a null style and
				// keeps the library's default look.
				GraphViewSeries.GraphViewSeriesStyle serieStyle = new GraphViewSeries.GraphViewSeriesStyle();
				serieStyle.color = Color.GREEN;
				GraphViewSeries grapheSeries = new GraphViewSeries(legende1, serieStyle,
						dataPlot);
				graphe.addSeries(grapheSeries);
				if(constantes2 != null){
					graphe.addSeries(new GraphViewSeries(legende2, null, dataPlot2));
				}

				GraphViewStyle style = graphe.getGraphViewStyle();
				style.setHorizontalLabelsColor(Color.BLACK);
				style.setVerticalLabelsColor(Color.BLACK);
				style.setTextSize(15);
				style.setNumHorizontalLabels(4);
				style.setNumVerticalLabels(6);
				graphe.setGraphViewStyle(style);

				graphe.setScrollable(false);
				graphe.setScalable(false);
				graphe.setShowLegend(true);
				graphe.setLegendAlign(LegendAlign.TOP);
				graphe.setLegendWidth(300);

				// The viewport starts at the first entry's date and is as wide as last minus
				// first, e.g. dates 1000 and 5000 give start 1000 and width 4000.
				graphe.setViewPort(constantes[0].getDate(),
						constantes[l - 1].getDate() - constantes[0].getDate());

				// max starts at 0 and covers both series, e.g. values 120, 130 and 80, 85 give
				// 130, so the Y axis spans 0 to 130; all-negative data leaves it at 0.
				double max = 0;
				for (i = 0; i < l; i++) {
					if (constantes[i].getValeur() > max) {
						max = constantes[i].getValeur();
					}
				}
				if (constantes2 != null) {
					for (i = 0; i < l; i++) {
						if (constantes2[i].getValeur() > max) {
							max = constantes2[i].getValeur();
						}
					}
				}
				graphe.setManualYAxisBounds(max, 0);

				frame.addView(graphe);
			} else {
				TextView textView = (TextView) view
						.findViewById(R.id.constante_view_no_data);
				textView.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
			}
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under "type", the key onCreateView reads back when the fragment is rebuilt.
		outState.putInt("type", type);
	}

	/**
	 * Back steps through Main; the manage button opens GererConstante for this type and also sets
	 * the type on Main, as the fewer-than-two path does.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.constante_view_nav_bar_retour:
			Main main = (Main) getActivity();
			main.recule();
			break;
		case R.id.constante_view_gerer:
			GererConstante fragment = new GererConstante();
			fragment.setType(type);
			Main activity = (Main) getActivity();
			activity.setType(type);
			activity.avance(fragment);
			break;
		default:
			break;
		}
	}

}
