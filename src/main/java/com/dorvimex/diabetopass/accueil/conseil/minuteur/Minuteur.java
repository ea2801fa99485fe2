/*
 * Shows a list of vegetables with cooking times and, once one is picked, a countdown panel with
 * start and cancel buttons. Picking an entry broadcasts a stop to cancel any running countdown,
 * then shows the chosen name and duration. Start hands that duration and name to the activity's
 * service launcher, and cancel broadcasts a stop again and restores the display. MinuteurReceiver
 * handles intents carrying the service's KEY_TIME and updates the fragment held in the static
 * minuteurInstance. That reference is set on start and cleared on cancel, on the end signal, and
 * on pause when no countdown is running.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

public class Minuteur extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	
	/*
	 * Variable permettant de savoir si le chrono est en cours
	 */
	private static Minuteur 	minuteurInstance;
	
	/**
	 * Shows the chosen duration at first, then each remaining time that MinuteurReceiver passes
	 * in.
	 */
	private TimeView timeView;
	private TextView nom;			// Nom l'élément
	private Button	 demarre;		// Démarrer le chrono
	private Button	 cancel;		// Annuler le chrono en cours
	/**
	 * Duration in milliseconds of the last chosen entry; it is what start sends and cancel
	 * restores, and it is 0 until a choice, which TimeView shows as 00min00sec.
	 */
	private long time;
	/**
	 * Panel with the countdown and its buttons; it and the list panel below are toggled so only
	 * one is visible.
	 */
	private RelativeLayout relative;
	private LinearLayout   linear;
	/**
	 * True from a start click until cancel or the end signal; onPause keeps minuteurInstance only
	 * while it is true, so a running countdown can still reach this fragment.
	 */
	private boolean 		  minuterie;
	
	@Override
	public View onCreateView(LayoutInflater in, ViewGroup v, Bundle bundle)
	{
		View view = in.inflate(R.layout.minuteur, v, false);
		
		TextView barratin = (TextView) view.findViewById(R.id.minuteur_barratin);
		barratin.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		barratin.setText("Cuisson des légumes le bon timing !");
		
		TextView barratin2 = (TextView) view.findViewById(R.id.minuteur_barratin_2);
		barratin2.setTypeface(FontsManager.getTypeface(getActivity()));
		barratin2.setText("Les légumes sont riches en fibres, en vitamines et en anti-oxydants qui sont des éléments essentiels pour une alimentation équilibrée. Mais encore faut-il savoir bien les faire cuire… Pour qu'ils conservent toutes leurs qualités nutritionnelles, optez pour un temps de cuisson court et calculé qui permet de mieux conserver les micronutriments. Pour les cuissons vapeur à la cocotte minute, les temps de cuisson indiqués sont “sous pression”, il faut commencer à décompter le temps à partir du moment où un jet de vapeur s’échappe de votre cocotte.\n\nAppuyez sur le légume que vous souhaitez cuisiner pour lancer le minuteur.");
		
		View retour = view.findViewById(R.id.minuteur_nav_bar_retour);
		retour.setOnClickListener(this);
		
		Typeface font = FontsManager.getTypeface(getActivity());
		
		demarre = (Button) view.findViewById(R.id.minuteur_demarre);
		demarre.setTypeface(font, Typeface.BOLD);
		demarre.setOnClickListener(this);
		
		cancel = (Button) view.findViewById(R.id.minuteur_cancel);
		cancel.setTypeface(font, Typeface.BOLD);
		cancel.setOnClickListener(this);
		
		nom = (TextView) view.findViewById(R.id.minuteur_nom_cuisson);
		nom.setTypeface(font, Typeface.BOLD);
		
		timeView = (TimeView) view.findViewById(R.id.minuteur_vue_temps);
		// The field belongs to the fragment rather than the view, so a rebuilt view shows the last
		// chosen duration again.
		timeView.setTime(time);
		timeView.setTypeface(font, Typeface.BOLD);
		
		TextView titre = (TextView) view.findViewById(R.id.minuteur_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		titre.setText(R.string.repere_cuisson);
		
		linear = (LinearLayout) view.findViewById(R.id.minuteur_list_view_ll);
		relative = (RelativeLayout) view.findViewById(R.id.minuteur_rl_timer);
		
		ListView listView = (ListView) view.findViewById(R.id.minuteur_list_view);
		listView.setOnItemClickListener(this);
		
		// Main serves here only as the adapter's context; its countdown launcher is used in
		// onClick.
		Main main = (Main) getActivity();
		
		// Régler le temps
		ModeleCuisson[] cuissons = new ModeleCuisson[27];

		// Entries appear in this order, and each duration is minutes times 60 times 1000, so 15
		// minutes is 900000 ms. Adding an entry means enlarging the array of 27, or the extra
		// index throws ArrayIndexOutOfBoundsException; a slot left unset makes getView fail on a
		// null entry.
		ModeleCuisson cuisson = new ModeleCuisson();
		cuisson.setNom("Artichaut (cocotte minute)");
		cuisson.setTime(15 * 60 * 1000L);
		cuissons[0] = cuisson;
		
		ModeleCuisson cuisson1 = new ModeleCuisson();
		cuisson1.setNom("Asperge blanche cuite à l’eau");
		cuisson1.setTime(20 * 60 * 1000L);
		cuissons[1] = cuisson1;
		
		ModeleCuisson cuisson2 = new ModeleCuisson();
		cuisson2.setNom("Asperge blanche (cocotte minute)");
		cuisson2.setTime(10 * 60 * 1000L);
		cuissons[2] = cuisson2;
		
		ModeleCuisson cuisson3 = new ModeleCuisson();
		cuisson3.setNom("Aubergine pelées en petites rondelles (Cocotte minute)");
		cuisson3.setTime(4 * 60 * 1000L);
		cuissons[3] = cuisson3;
		
		ModeleCuisson cuisson4 = new ModeleCuisson();
		cuisson4.setNom("Bettes en tronçons de 1 cm (cocotte minute)");
		cuisson4.setTime(9 * 60 * 1000L);
		cuissons[4] = cuisson4;
		
		ModeleCuisson cuisson5 = new ModeleCuisson();
		cuisson5.setNom("Brocoli (vapeur)");
		cuisson5.setTime(10 * 60 * 1000L);
		cuissons[5] = cuisson5;
		
		ModeleCuisson cuisson6 = new ModeleCuisson();
		cuisson6.setNom("Carotte à l’eau");
		cuisson6.setTime(10 * 60 * 1000L);
		cuissons[6] = cuisson6;
		
		ModeleCuisson cuisson7 = new ModeleCuisson();
		cuisson7.setNom("Champignon de paris à la poêle");
		cuisson7.setTime(10 * 60 * 1000L);
		cuissons[7] = cuisson7;
		
		ModeleCuisson cuisson8 = new ModeleCuisson();
		cuisson8.setNom("Choux de Bruxelles (cocotte minute)");
		cuisson8.setTime(8 * 60 * 1000L);
		cuissons[8] = cuisson8;
		
		ModeleCuisson cuisson9 = new ModeleCuisson();
		cuisson9.setNom("Chou fleur (cocotte minute)");
		cuisson9.setTime(10 * 60 * 1000L);
		cuissons[9] = cuisson9;
		
		ModeleCuisson cuisson10 = new ModeleCuisson();
		cuisson10.setNom("Courgette à la poêle");
		cuisson10.setTime(9 * 60 * 1000L);
		cuissons[10] = cuisson10;
		
		ModeleCuisson cuisson11 = new ModeleCuisson();
		cuisson11.setNom("Courgette en rondelles (cocotte minute)");
		cuisson11.setTime(4 * 60 * 1000L);
		cuissons[11] = cuisson11;
		
		ModeleCuisson cuisson12 = new ModeleCuisson();
		cuisson12.setNom("Endives (cocotte minute)");
		cuisson12.setTime(16 * 60 * 1000L);
		cuissons[12] = cuisson12;
		
		ModeleCuisson cuisson13 = new ModeleCuisson();
		cuisson13.setNom("Épinard à la poêle");
		cuisson13.setTime(4 * 60 * 1000L);
		cuissons[13] = cuisson13;
		
		ModeleCuisson cuisson14 = new ModeleCuisson();
		cuisson14.setNom("Fenouil (en lamelles)");
		cuisson14.setTime(8 * 60 * 1000L);
		cuissons[14] = cuisson14;
		
		ModeleCuisson cuisson15 = new ModeleCuisson();
		cuisson15.setNom("Flageolets à l’eau");
		cuisson15.setTime(38 * 60 * 1000L);
		cuissons[15] = cuisson15;
		
		ModeleCuisson cuisson16 = new ModeleCuisson();
		cuisson16.setNom("Haricot vert cuit à l’eau");
		cuisson16.setTime(12 * 60 * 1000L);
		cuissons[16] = cuisson16;
		
		ModeleCuisson cuisson17 = new ModeleCuisson();
		cuisson17.setNom("Haricot vert (cocotte minute)");
		cuisson17.setTime(8 * 60 * 1000L);
		cuissons[17] = cuisson17;
		
		ModeleCuisson cuisson18 = new ModeleCuisson();
		cuisson18.setNom("Lentilles à l’eau");
		cuisson18.setTime(15 * 60 * 1000L);
		cuissons[18] = cuisson18;
		
		ModeleCuisson cuisson19 = new ModeleCuisson();
		cuisson19.setNom("Navet en cubes");
		cuisson19.setTime(6 * 60 * 1000L);
		cuissons[19] = cuisson19;
		
		ModeleCuisson cuisson20 = new ModeleCuisson();
		cuisson20.setNom("Petits pois");
		cuisson20.setTime(3 * 60 * 1000L);
		cuissons[20] = cuisson20;
		
		ModeleCuisson cuisson21 = new ModeleCuisson();
		cuisson21.setNom("Poireau entier (cocotte minute)");
		cuisson21.setTime(17 * 60 * 1000L);
		cuissons[21] = cuisson21;
		
		ModeleCuisson cuisson22 = new ModeleCuisson();
		cuisson22.setNom("Poireau (blanc uniquement) (cocotte minute)");
		cuisson22.setTime(14 * 60 * 1000L);
		cuissons[22] = cuisson22;
		
		ModeleCuisson cuisson23 = new ModeleCuisson();
		cuisson23.setNom("Pomme de terre à l’eau");
		cuisson23.setTime(17 * 60 * 1000L);
		cuissons[23] = cuisson23;
		
		ModeleCuisson cuisson24 = new ModeleCuisson();
		cuisson24.setNom("Poivron au four");
		cuisson24.setTime(40 * 60 * 1000L);
		cuissons[24] = cuisson24;
		
		ModeleCuisson cuisson25 = new ModeleCuisson();
		cuisson25.setNom("Pomme de terre vapeur");
		cuisson25.setTime(10 * 60 * 1000L);
		cuissons[25] = cuisson25;
		
		ModeleCuisson cuisson26 = new ModeleCuisson();
		cuisson26.setNom("Potiron en quartiers");
		cuisson26.setTime(7 * 60 * 1000L);
		cuissons[26] = cuisson26;
		
		// The adapter gets this array itself, so the list shows exactly these 27 entries in this
		// order.
		CuissonAdapter adapter = new CuissonAdapter(main, cuissons);
		
		listView.setAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// A paused fragment with no countdown drops the static reference; with one running it
		// stays reachable so MinuteurReceiver can reset it at the end.
		if (!minuterie)
			minuteurInstance = null;
	}

	@Override
	public void onClick(View v)
	{
		Main main = (Main) getActivity();
		
		switch (v.getId())
		{		
			case R.id.minuteur_nav_bar_retour:
				// The back arrow delegates to the activity's own back handling.
				main.onBackPressed();
				break;
				
			case R.id.minuteur_demarre:
				// Set before the service starts so the first tick broadcasts already find this
				// fragment.
				Minuteur.minuteurInstance = this;
				demarre.setVisibility(View.INVISIBLE);
				cancel.setVisibility(View.VISIBLE);
				minuterie = true;
				// The name comes from the on-screen label, so it matches the last chosen entry,
				// and the duration is the full chosen time.
				main.startServiceMinuteur(time, nom.getText().toString());
				break;
				
			case R.id.minuteur_cancel:
				// Cleared before the stop goes out, so ticks still in flight find no fragment and
				// cannot overwrite the reset display below.
				Minuteur.minuteurInstance = null;
				
				Intent intent = new Intent();
				intent.setAction(ServiceMinuteur.MINUTEUR_STOP);
				// KEY_STOP without KEY_VERBOSE makes the service receiver cancel quietly, with no
				// toast.
				intent.putExtra(ServiceMinuteur.KEY_STOP, true);
				getActivity().sendBroadcast(intent);
				
				minuterie = false;
				
				// Shows the full chosen duration again, not the time that was left.
				timeView.setTime(time);
				demarre.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.INVISIBLE);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int at, long id)
	{
		// Any countdown still running is cancelled first; with KEY_VERBOSE set the service
		// receiver also shows a toast, but only if a timer was actually running.
		Intent intent = new Intent();
		intent.setAction(ServiceMinuteur.MINUTEUR_STOP);
		intent.putExtra(ServiceMinuteur.KEY_STOP, true);
		intent.putExtra(ServiceMinuteur.KEY_VERBOSE, true);
		getActivity().sendBroadcast(intent);
		
		// The adapter's items are the ModeleCuisson objects themselves, so this cast holds.
		ModeleCuisson cuisson = (ModeleCuisson) parent.getItemAtPosition(at);
		// The list is hidden and the timer panel shown with the chosen name and duration; start
		// must still be pressed to begin counting.
		linear.setVisibility(View.INVISIBLE);
		relative.setVisibility(View.VISIBLE);
		
		timeView.setTime(cuisson.getTime());
		time = cuisson.getTime();
		nom.setText(cuisson.getNom());
	}
	
	/**
	 * Has no fragment reference of its own, so it reaches the fragment through the static
	 * minuteurInstance, and every view access is guarded by a null check and isVisible.
	 */
	public static class MinuteurReceiver extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// -1 is the end signal sent by the service's onFinish; an intent lacking KEY_TIME also
			// defaults to -1 and is handled the same way.
			long time = intent.getLongExtra(ServiceMinuteur.KEY_TIME, -1);
			if (time == -1)
			{
				// On the end signal a visible fragment returns to the list with the start button
				// restored; the reference is cleared even when the fragment is hidden, so the next
				// start must set it again.
				if (Minuteur.minuteurInstance != null && Minuteur.minuteurInstance.isVisible())
				{
					Minuteur.minuteurInstance.linear.setVisibility(View.VISIBLE);
					Minuteur.minuteurInstance.relative.setVisibility(View.INVISIBLE);
					Minuteur.minuteurInstance.minuterie = false;
					Minuteur.minuteurInstance.demarre.setVisibility(View.VISIBLE);
					Minuteur.minuteurInstance.cancel.setVisibility(View.INVISIBLE);
				}
				Minuteur.minuteurInstance = null;
			}
			else
			{
				if (Minuteur.minuteurInstance != null && Minuteur.minuteurInstance.isVisible())
				{
					// Each tick shows the time left, for example 61500 ms as 01min01sec, and
					// brings the timer panel to the front in case the list is showing.
					Minuteur.minuteurInstance.timeView.setTime(time);
					Minuteur.minuteurInstance.linear.setVisibility(View.INVISIBLE);
					Minuteur.minuteurInstance.relative.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
}
