/*
 * Robolectric tests of the treatment screens: the treatment list, the creation form and
 * AfficheTraitement. cree fills every field of a new treatment, with start and end dates in
 * January 2024 at 08:30 and the frequency and alarm picked from dialogs. jour reads the events
 * stored on one day of January 2024 and traitements counts the treatments. The date dialog and the
 * list-dialog choice come from CreationMedicauxTest.
 */
package com.dorvimex.diabetopass.accueil.quotidien.traitement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.CreationMedicauxTest;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraitementTest {

    private Main main;

    @Before
    public void ouvre() {
        main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_gere);
        Parcours.clic(main, R.id.quotidien_traitement);
    }

    /**
     * Month 0 with year 2024 matches the January dates that date sets.
     */
    private List<Evenement> jour(int jour) {
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        List<Evenement> evenements = source.getEvenement(jour, 0, 2024);
        source.close();
        return evenements;
    }

    private int traitements() {
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        int n = source.getTraitements().size();
        source.close();
        return n;
    }

    private String texte(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.commentaire_choix_list_view);
    }

    /**
     * Sets 08:30 on the given January 2024 day through the shared date-and-time dialog.
     */
    private void date(int id, int jour) {
        Calendar date = Calendar.getInstance();
        date.set(2024, 0, jour, 8, 30);
        CreationMedicauxTest.date(main, id, date);
    }

    /**
     * Taps the view that opens a list dialog, then picks the item at that index.
     */
    private void choix(int id, int item) {
        Parcours.clic(main, id);
        CreationMedicauxTest.choisit(item);
    }

    private void cree(String nom) {
        Parcours.clic(main, R.id.commentaire_choix_add);
        ((EditText) main.findViewById(R.id.cree_traitement_nom)).setText(nom);
        ((EditText) main.findViewById(R.id.cree_traitement_specialite)).setText("850 mg");
        ((EditText) main.findViewById(R.id.cree_traitement_description)).setText("Au repas");
        date(R.id.cree_traitement_date_debut, 1);
        date(R.id.cree_traitement_date_fin_tv, 15);
        choix(R.id.cree_traitement_frequence_rl, 3);
        choix(R.id.cree_traitement_alarme, 1);
        Parcours.clic(main, R.id.cree_traitement_enregistrer);
    }

    /** Weekly from 1 to 15 January: three occurrences, listed once, shown with its frequency. */
    @Test
    public void unTraitementHebdomadaireEstEcritChaqueSemaine() {
        // The explanatory text is shown while no treatment exists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.commentaire_choix_barratin).getVisibility());
        cree("Metformine");

        // A weekly treatment from 1 to 15 January is stored as one event per occurrence: one each
        // on days 1, 8 and 15, none on day 2 or on day 22, which falls after the end date.
        for (int jour : new int[] {1, 8, 15}) assertEquals(1, jour(jour).size());
        assertEquals(0, jour(2).size() + jour(22).size());
        Parcours.clic(main, R.id.commentaire_choix_nav_bar_retour);
        Parcours.clic(main, R.id.quotidien_traitement);
        // The list shows the treatment once, even though three occurrences are stored.
        assertEquals(1, liste().getAdapter().getCount());

        // AfficheTraitement, opened as the app opens its screens, shows it with its frequency's label
        Evenement traitement = (Evenement) liste().getAdapter().getItem(0);
        // The fragment and Main are both given the event before avance opens the page.
        AfficheTraitement affiche = new AfficheTraitement();
        affiche.setEvenement(traitement);
        main.setEvenement(traitement);
        main.avance(affiche);
        Parcours.idle(1000);
        assertEquals("Metformine", texte(R.id.vue_traitement_nom));
        assertEquals("850 mg", texte(R.id.vue_traitement_spe));
        assertEquals("1 janvier 2024 08:30", texte(R.id.vue_traitement_date_debut));
        assertEquals("15 janvier 2024 08:30", texte(R.id.vue_traitement_date_fin));
        assertEquals("Toutes les semaines", texte(R.id.vue_traitement_frequence));
        assertEquals("OFF", texte(R.id.vue_traitement_alarme));
        assertEquals("Au repas", texte(R.id.vue_traitement_description));

        // Back returns to the treatment list.
        main.onBackPressed();
        Parcours.idle(1000);

        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertEquals("Toutes les semaines", texte(R.id.cree_traitement_frequence));
        ((EditText) main.findViewById(R.id.cree_traitement_nom)).setText("Metformine 1000");
        // Frequency item 1 gives one event on every day from 1 to 15, with still one treatment, so
        // saving the edit replaces the earlier weekly occurrences.
        choix(R.id.cree_traitement_frequence_rl, 1);
        Parcours.clic(main, R.id.cree_traitement_enregistrer);
        assertEquals("Metformine 1000", ((Evenement) liste().getAdapter().getItem(0)).getNom());
        assertEquals(1, traitements());
        for (int jour = 1; jour <= 15; jour++) assertEquals(1, jour(jour).size());
    }

    /** No name: warning, nothing stored or lost. Delete from the form and by long press. */
    @Test
    public void sansNomRienEtSuppression() {
        Parcours.clic(main, R.id.commentaire_choix_add);
        Parcours.clic(main, R.id.cree_traitement_enregistrer);
        // The missing-name warning mentions « nom »; nothing is stored, and annuler leaves the
        // form.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("nom"));
        assertEquals(0, traitements());
        Parcours.clic(main, R.id.cree_traitement_annuler);

        cree("Insuline");
        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        ((EditText) main.findViewById(R.id.cree_traitement_nom)).setText("");
        Parcours.clic(main, R.id.cree_traitement_enregistrer);
        assertEquals(1, traitements());
        Parcours.clic(main, R.id.cree_traitement_supprimer);
        assertEquals(0, traitements());
        assertEquals(View.VISIBLE, main.findViewById(R.id.commentaire_choix_barratin).getVisibility());

        cree("Aspirine");
        ListView liste = liste();
        // The long-press confirmation names the treatment, and confirming it empties both the
        // storage and the list.
        liste.getOnItemLongClickListener().onItemLongClick(liste, null, 0, 0);
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirmation).getMessage().toString().contains("Aspirine"));
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
        assertEquals(0, traitements());
        assertEquals(0, liste.getAdapter().getCount());
    }
}
