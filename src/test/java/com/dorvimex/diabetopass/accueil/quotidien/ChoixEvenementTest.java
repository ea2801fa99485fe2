/*
 * Tests the daily-events flow. `ouvre` starts a fresh Main through Parcours.accepte, selects a
 * tab, pushes ChoixEvenement with avance and clicks one entry to reach its list. Exams,
 * appointments and treatments all use the commentaire_choix list, so `liste` and `touche` serve
 * every one of them. The tests create an event through its form, open it, edit it, delete it, and
 * check list counts and the validation dialog.
 */
package com.dorvimex.diabetopass.accueil.quotidien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.examen.AfficheExamen;
import com.dorvimex.diabetopass.accueil.quotidien.examen.ListeExamen;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.ListeMedicaux;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.ListeTraitement;
import com.dorvimex.diabetopass.modele.Evenement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoixEvenementTest {

    private Main main;

    private void ouvre(int entree) {
        // The one-argument form uses the home tab.
        ouvre(R.id.main_tab_bar_accueil, entree);
    }

    private void ouvre(int onglet, int entree) {
        main = Parcours.accepte();
        Parcours.clic(main, onglet);
        // avance takes the canonical class name of the screen to push.
        main.avance(ChoixEvenement.class.getCanonicalName());
        Parcours.idle(1000);
        Parcours.clic(main, entree);
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.commentaire_choix_list_view);
    }

    private void touche(int position) {
        ListView liste = liste();
        // A real row view built by the adapter is passed, so a listener that reads the clicked
        // view gets one; the position doubles as the id.
        liste.performItemClick(liste.getAdapter().getView(position, null, liste), position, position);
        Parcours.idle(1000);
    }

    private String texte(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void examenCreeAfficheGardeModifieEtSupprime() {
        ouvre(R.id.alarme_examen);
        assertTrue(Parcours.courant(main) instanceof ListeExamen);
        Parcours.clic(main, R.id.commentaire_choix_add);
        ((EditText) main.findViewById(R.id.cree_examen_nom)).setText("Fond d'oeil");
        ((EditText) main.findViewById(R.id.cree_examen_notes)).setText("A jeun");
        Parcours.clic(main, R.id.cree_examen_alarme);
        // The first item of the alarm dialog is picked, which the display page later shows as
        // "ON".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Parcours.clic(main, R.id.cree_examen_enregistrer);

        assertEquals(1, liste().getCount());
        // The stored event's type must be EXAMEN.
        assertEquals(Evenement.EXAMEN, ((Evenement) liste().getItemAtPosition(0)).getType());
        touche(0);
        assertTrue(Parcours.courant(main) instanceof AfficheExamen);
        assertEquals("ON", texte(R.id.vue_rdv_alarme));
        assertEquals("A jeun", texte(R.id.vue_rdv_notes));

        // Main keeps the shown exam across a tab change.
        Parcours.clic(main, R.id.main_tab_bar_calendrier);
        Parcours.clic(main, R.id.main_tab_bar_accueil);
        assertEquals("Fond d'oeil", texte(R.id.vue_rdv_nom));

        Parcours.clic(main, R.id.vue_rdv_modifier);
        assertEquals("Fond d'oeil", texte(R.id.cree_examen_nom));
        ((EditText) main.findViewById(R.id.cree_examen_nom)).setText("Rétinographie");
        Parcours.clic(main, R.id.cree_examen_enregistrer);
        // Saving an edit returns to the display page, which shows the new name.
        assertEquals("Rétinographie", texte(R.id.vue_rdv_nom));

        Parcours.clic(main, R.id.vue_rdv_modifier);
        Parcours.clic(main, R.id.cree_examen_supprimer);
        // Deleting from the edit form leaves both pages and goes back to the list, which is now
        // empty.
        assertTrue(Parcours.courant(main) instanceof ListeExamen);
        assertEquals(0, liste().getCount());
    }

    /** On the Calendrier tab, an appointment deleted from its page leaves its list, and back returns to the choice. */
    @Test
    public void rendezVousSupprimeRevientALaListePuisAuChoix() {
        ouvre(R.id.main_tab_bar_calendrier, R.id.alarme_rdv);
        Parcours.clic(main, R.id.commentaire_choix_add);
        ((EditText) main.findViewById(R.id.cree_rdv_nom)).setText("Dr Martin");
        Parcours.clic(main, R.id.cree_rdv_enregistrer);
        touche(0);
        Parcours.clic(main, R.id.vue_rdv_modifier);
        Parcours.clic(main, R.id.cree_rdv_supprimer);
        // An appointment opened from the Calendrier tab belongs to ListeMedicaux.
        assertTrue(Parcours.courant(main) instanceof ListeMedicaux);
        assertEquals(0, liste().getCount());

        main.onBackPressed();
        Parcours.idle(1000);
        // Back from the list lands on the choice screen, where the treatments entry can be opened.
        Parcours.clic(main, R.id.alarme_traitement);
        assertTrue(Parcours.courant(main) instanceof ListeTraitement);
    }

    @Test
    public void examenSansNomAvertitEtNeStockeRien() {
        ouvre(R.id.alarme_examen);
        Parcours.clic(main, R.id.commentaire_choix_add);
        Parcours.clic(main, R.id.cree_examen_enregistrer);
        // Saving with no name must raise this alert; after dismissing it and going back, no exam
        // may be stored.
        AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vous devez saisir un nom.", shadowOf(alerte).getMessage().toString());
        alerte.dismiss();
        main.onBackPressed();
        Parcours.idle(1000);
        assertEquals(0, liste().getCount());
    }
}
