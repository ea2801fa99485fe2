/*
 * Shows one medical appointment read-only and opens the edit form for it. ListeMedicaux supplies
 * the event. onCreateView puts one typeface, loaded from the helvetica.ttf asset, on every label
 * and value. It hides the phone row when the event has no number and reveals the notes only when
 * there are some. The Modifier button hands the same event both to CreationMedicaux and to Main.
 */
package com.dorvimex.diabetopass.accueil.quotidien.medicaux;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

/**
 * Read-only view of one medical appointment. setEvenement must be called before the view is
 * created, because every field below reads evenement. When the system rebuilds the fragment
 * (rotation, restore), the appointment is read again from its saved id.
 */
public class AfficheMedicaux extends Fragment implements View.OnClickListener {

    private Evenement evenement;

    private static final String TAG = "AfficheRdv";

    public void setEvenement(Evenement evenement) {
        this.evenement = evenement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            EvenementDataSource dataSource = new EvenementDataSource(getActivity());
            dataSource.open();
            // Scans every medical event and keeps the one whose id equals the saved id. The
            // default of -1 applies when the bundle holds no id, and when nothing matches,
            // evenement keeps its current value.
            for (Evenement e : dataSource.getMedicaux())
                if (e.getId() == savedInstanceState.getInt("id", -1)) evenement = e;
            dataSource.close();
        }

        View v = inflater.inflate(R.layout.vue_rdv, viewGroup, false);

        // A new Typeface is built from the asset each time the view is created, unlike
        // CreationMedicaux, which gets its font from FontsManager.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "helvetica.ttf");

        TextView tvNom = (TextView) v.findViewById(R.id.vue_rdv_nom_tv);
        tvNom.setTypeface(font);

        TextView tvSpe = (TextView) v.findViewById(R.id.vue_rdv_spe_tv);
        tvSpe.setTypeface(font);

        TextView tvTel = (TextView) v.findViewById(R.id.vue_rdv_tel_tv);
        tvTel.setTypeface(font);

        TextView tvDate = (TextView) v.findViewById(R.id.vue_rdv_date_tv);
        tvDate.setTypeface(font);

        TextView tvAlarme = (TextView) v.findViewById(R.id.vue_rdv_alarme_tv);
        tvAlarme.setTypeface(font);

        TextView nom = (TextView) v.findViewById(R.id.vue_rdv_nom);
        nom.setText(evenement.getNom());
        nom.setTypeface(font);

        TextView specialite = (TextView) v.findViewById(R.id.vue_rdv_spe);
        specialite.setText(evenement.getSpe());
        specialite.setTypeface(font);

        if (evenement.hasTel()) {
            TextView tel = (TextView) v.findViewById(R.id.vue_rdv_tel);
            tel.setText(evenement.getTel());
            tel.setTypeface(font);
        } else {
            // The whole row container is hidden, so the phone label disappears along with the
            // value, and GONE lets the row take no space.
            View rlTel = v.findViewById(R.id.vue_rdv_tel_rl);
            rlTel.setVisibility(View.GONE);
        }

        TextView alarme = (TextView) v.findViewById(R.id.vue_rdv_alarme);
        alarme.setTypeface(font);
        // Any alarm value other than Evenement.ALARME_OFF is shown as ON.
        if (evenement.getAlarme() == Evenement.ALARME_OFF) {
            alarme.setText("OFF");
        } else {
            alarme.setText("ON");
        }

        TextView date = (TextView) v.findViewById(R.id.vue_rdv_date);
        date.setText(evenement.dateToDisplay());
        date.setTypeface(font);

        String note = evenement.getDescription();
        // A null note and an empty note are treated the same way: only real text changes the notes
        // view and makes it visible.
        if (note != null && note.length() != 0) {
            TextView noteTV = (TextView) v.findViewById(R.id.vue_rdv_notes);
            noteTV.setText(note);
            noteTV.setVisibility(View.VISIBLE);
            noteTV.setTypeface(font);
        }

        Log.e(TAG, evenement.dateToDisplay());
        Log.e(TAG, evenement.getNom());

        Button modifier = (Button) v.findViewById(R.id.vue_rdv_modifier);
        modifier.setOnClickListener(this);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A detached page rebuilt by the system has no view and no event.
        if (evenement != null) outState.putInt("id", evenement.getId());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vue_rdv_modifier:
                Main main = (Main) getActivity();
                CreationMedicaux modif = new CreationMedicaux();
                modif.setEvenement(evenement);
                // The form receives a non-null event, so it opens in edit mode with these values
                // and shows its delete button.
                main.setEvenement(evenement);
                main.avance(modif);
                break;
        }
    }

    public Evenement getEvenement() {
        return evenement;
    }
}
