/*
 * Calendar screen: a Calendrier widget selects a day, and the events stored for that day are
 * listed below it. onCreateView opens an EvenementDataSource, gives it to the calendar, shows the
 * selected date and loads that day's events into an EvenementAdapter. The database is closed in
 * onPause and reopened in onResume. Month buttons move the calendar and then reuse the
 * calendar-tap branch of onClick to refresh title and list, and tapping an event opens its screen
 * through Main.
 */
package com.dorvimex.diabetopass.outils.calendrier;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.CreationMedicaux;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.CreationTraitement;
import com.dorvimex.diabetopass.calendrier.Calendrier;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;
import com.dorvimex.diabetopass.outils.commentaires.CommentaireView;

/**
 * Classe s'occupant de la vue Time
 *
 */
public class Time extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Shared by the calendar widget and the list reloads; it must be open whenever onClick or the
     * calendar queries it.
     */
    private EvenementDataSource dataSource;
    private Calendrier calendrier;
    private TextView date;
    private EvenementAdapter adapter;
    private ListView listView;

    /**
     * Empty public constructor, needed so the framework can recreate the fragment.
     */
    public Time(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.time, root, false);

        calendrier = (Calendrier) view.findViewById(R.id.time_calendar_view);
        calendrier.setOnClickListener(this);

        // Opened here, before the calendar receives it, because the selected day's events are read
        // a few lines below, before onResume runs.
        dataSource = new EvenementDataSource(getActivity());
        dataSource.open();
        calendrier.setEvenementSource(dataSource);

        date = (TextView) view.findViewById(R.id.time_date);
        date.setText(calendrier.toDisplay());

        View button = view.findViewById(R.id.time_prev_month);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.time_next_month);
        button.setOnClickListener(this);

        adapter = new EvenementAdapter(getActivity());
        // Loads the events of the day currently selected on the calendar, so the list matches the
        // date shown above it.
        adapter.setEvenement(dataSource.getEvenement(calendrier.getJourS(), calendrier.getMoisS(), calendrier.getAnneeS()));

        listView = (ListView) view.findViewById(R.id.time_list_view);
        listView.setAdapter(adapter);
        // The list is hidden when it is empty. Its visibility changes only here and in the
        // calendar-tap branch of onClick, which paging goes through too.
        if (adapter.getCount() == 0){
            listView.setVisibility(View.INVISIBLE);
        }
        listView.setOnItemClickListener(this);


        TextView titre = (TextView) view.findViewById(R.id.time_nav_bar_titre);
        titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);

        View v = view.findViewById(R.id.time_nav_bar_add);
        v.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reopens the source closed in onPause so the screen can query again after returning; on
        // first display this opens it a second time after onCreateView.
        dataSource.open();
    }

    @Override
    public void onPause(){
        super.onPause();
        dataSource.close();
    }

    /**
     * Handles the month arrows, the calendar widget itself and the add button of the nav bar.
     */
    public void onClick(View v){
        switch(v.getId()){
            case R.id.time_prev_month:
                calendrier.previousMonth();
                // Passing the calendar view lands in the time_calendar_view case, since the widget
                // was looked up by that id, so paging refreshes date, list and visibility with the
                // same code as a tap.
                onClick(calendrier);
                break;
            case R.id.time_next_month:
                calendrier.nextMonth();
                onClick(calendrier);
                break;
            // A tap on the calendar reads the selected day back from it and reloads that day's
            // events. Its month may have changed with a grey cell, so the title follows.
            case R.id.time_calendar_view :
                date.setText(calendrier.toDisplay());
                adapter.setEvenement(dataSource.getEvenement(calendrier.getJourS(), calendrier.getMoisS(), calendrier.getAnneeS()));
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0){
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.time_nav_bar_add:
                Main m = (Main) getActivity();
                // The add button always opens the medical creation screen, whatever day is
                // selected.
                m.avance(CreationMedicaux.class.getCanonicalName());
                break;
            default:
                break;
        }
    }

    //gere les clic sur les evenement
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id){
        // The item comes from the adapter, so it is the Evenement shown in that row.
        Evenement e = (Evenement) adapter.getItemAtPosition(pos);
        Main main = (Main) getActivity();

        // Each handled type builds its target fragment, hands it the tapped event and asks Main to
        // show that instance; only comments, treatments and rendezvous are handled, so a tap on an
        // exam does nothing.
        switch(e.getType()){
            case Evenement.COMMENTAIRE : //commentaire

                CommentaireView comentaireView = new CommentaireView();
                comentaireView.setCommentaire(e);
                main.avance(comentaireView);
                break;
            case Evenement.TRAITEMENT : //traitement
                CreationTraitement creation = new CreationTraitement();
                creation.setEvenement(e);
                main.avance(creation);
                break;
            case Evenement.RDV : //medicaux
                CreationMedicaux creationMedicaux = new CreationMedicaux();
                creationMedicaux.setEvenement(e);
                main.avance(creationMedicaux);
                break;
        }
    }
}
