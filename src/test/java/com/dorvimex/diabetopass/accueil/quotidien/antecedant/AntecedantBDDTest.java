/*
 * Tests the medical history screens, which store surgeries and allergies under a type. Each test
 * pushes a choice screen with avance, picks a type, and then works in the gestion_constante list
 * screen. `ajoute` presses « + » and takes the newest AlertDialog, `saisit` fills one of its
 * fields, and `valide` presses its positive button. The tests check that an empty required field
 * is refused with a toast, that a saved item shows only under its own type, and that a surgery can
 * be deleted.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Allergie;
import com.dorvimex.diabetopass.modele.Chirugicaux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntecedantBDDTest {

    private Main main;

    private ListView liste() {
        return (ListView) main.findViewById(R.id.gestion_constante_list_view);
    }

    private String titre() {
        return ((TextView) main.findViewById(R.id.gestion_constante_nav_bar_titre)).getText().toString();
    }

    /** Presses « + » and returns its dialog. */
    private AlertDialog ajoute() {
        Parcours.clic(main, R.id.gestion_constante_add);
        // getLatestAlertDialog returns the dialog the click just opened, so callers must use it
        // before another dialog appears.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void valide(AlertDialog dialogue) {
        dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Parcours.idle(1000);
    }

    private void saisit(AlertDialog dialogue, int id, String texte) {
        ((EditText) dialogue.findViewById(id)).setText(texte);
    }

    @Test
    public void chirurgieStockeeSousSonTypeSeulEtSupprimee() {
        main = Parcours.accepte();
        main.avance(ChoixChirurgie.class.getCanonicalName());
        Parcours.idle(1000);
        ListView types = (ListView) main.findViewById(R.id.choix_chirurgie_list_view);
        // The choice list has one row per entry of TYPE_CHIRURGIE.
        assertEquals(Chirugicaux.TYPE_CHIRURGIE.length, types.getCount());
        // The type constant is passed as the list position, which assumes ABDOMINALE indexes
        // TYPE_CHIRURGIE; the id argument is 0.
        types.performItemClick(null, Chirugicaux.ABDOMINALE, 0);
        Parcours.idle(1000);
        assertEquals("Antécédents chirurgicaux", titre());
        // Surgeries have no curve, so that button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.gestion_constante_voir_courbe).getVisibility());

        // An empty dialog is refused with a toast and stores nothing.
        valide(ajoute());
        assertEquals("Vous devez entrez un nom à l'intervention.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, liste().getCount());
        AlertDialog dialogue = ajoute();
        saisit(dialogue, R.id.dialog_add_chir_intervention, "Appendicectomie");
        saisit(dialogue, R.id.dialog_add_chir_lieu, "Hôpital Nord");
        saisit(dialogue, R.id.dialog_add_chir_nom_chir, "Dr Blanc");
        valide(dialogue);
        assertEquals(1, liste().getCount());
        Chirugicaux chir = (Chirugicaux) liste().getItemAtPosition(0);
        assertEquals("Hôpital Nord", chir.getLieu());
        assertEquals("Dr Blanc", chir.getNomChir());

        main.onBackPressed();
        Parcours.idle(1000);
        types = (ListView) main.findViewById(R.id.choix_chirurgie_list_view);
        types.performItemClick(null, Chirugicaux.PETITE, 0);
        Parcours.idle(1000);
        // The PETITE list is empty, so the surgery was stored under ABDOMINALE only.
        assertEquals(0, liste().getCount());

        main.onBackPressed();
        Parcours.idle(1000);
        ((ListView) main.findViewById(R.id.choix_chirurgie_list_view)).performItemClick(null, Chirugicaux.ABDOMINALE, 0);
        Parcours.idle(1000);
        // Tapping the item opens a dialog whose positive button deletes the surgery.
        liste().performItemClick(null, 0, 0);
        valide(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, liste().getCount());
    }

    @Test
    public void allergieStockeeSousSonTypeEtAllergeneVideRefuse() {
        main = Parcours.accepte();
        main.avance(ChoixAllergies.class.getCanonicalName());
        Parcours.idle(1000);
        Parcours.clic(main, R.id.choix_allergies_medicament);
        assertEquals("Allergies", titre());

        AlertDialog dialogue = ajoute();
        valide(dialogue);
        assertEquals("Vous devez saisir un allergene.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, liste().getCount());

        dialogue = ajoute();
        saisit(dialogue, R.id.dialog_add_allergie_allergene, "Pénicilline");
        ((CheckBox) dialogue.findViewById(R.id.dialog_add_allergie_certaine)).setChecked(true);
        valide(dialogue);
        assertEquals(1, liste().getCount());
        Allergie allergie = (Allergie) liste().getItemAtPosition(0);
        assertEquals(Allergie.MEDICAMENTEUSE, allergie.getType());
        assertTrue(allergie.isCertaine());

        main.onBackPressed();
        Parcours.idle(1000);
        Parcours.clic(main, R.id.choix_allergies_aliments);
        // The food allergy list is empty, so the drug allergy stayed under MEDICAMENTEUSE.
        assertEquals(0, liste().getCount());
    }
}
