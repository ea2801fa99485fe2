/*
 * Robolectric tests of the follow-up records under the « biologie » category. ouvre goes from
 * ChoixCategorie to the list of exam types and opens one SuiviView; ajoute adds a dated result
 * through the add dialog; resultat reads the Suivi behind a row. The tests check that results are
 * listed by date, that a long press deletes one, and that an empty result is refused.
 */
package com.dorvimex.diabetopass.accueil.quotidien.suivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Suivi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuiviTest {

    private Main main;

    /** Opens the follow-up records of the given type of « biologie » and returns its label. */
    private String ouvre(int type) {
        main = Parcours.accepte();
        main.avance(ChoixCategorie.class.getCanonicalName());
        Parcours.idle(1000);
        Parcours.clic(main, R.id.choix_categorie_biologie);
        ListView types = (ListView) main.findViewById(R.id.suivis_list_view);
        // The type list has one row per entry of Suivi.TYPES[1], the array the test pairs with «
        // biologie ».
        assertEquals(Suivi.TYPES[1].length, types.getCount());
        // The row's label is read before the click, because the click replaces the screen.
        TextView ligne = (TextView) types.getAdapter().getView(type, null, types).findViewById(R.id.case_contacts_type);
        types.performItemClick(null, type, type);
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof SuiviView);
        return ligne.getText().toString();
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.suivi_list_view);
    }

    private void ajoute(String texte, int annee) {
        Parcours.clic(main, R.id.suivi_add);
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialogue.findViewById(R.id.dialog_add_suivi_date_picker)).updateDate(annee, 5, 1);
        ((EditText) dialogue.findViewById(R.id.dialof_add_suivi_edit_text)).setText(texte);
        dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Parcours.idle(1000);
    }

    private String resultat(int position) {
        return ((Suivi) liste().getItemAtPosition(position)).getTexte();
    }

    @Test
    public void resultatsDatesListesDuPlusRecentEtSupprimes() {
        assertEquals("Glycémie à jeun", ouvre(6));
        ajoute("1,9 g/L", 2021);
        ajoute("2,1 g/L", 2023);
        ajoute("2,4 g/L", 2019);
        assertEquals(3, liste().getCount());
        // Results entered for 2021, 2023 and 2019 come back newest first: 2023, 2021, 2019.
        assertEquals("2,1 g/L", resultat(0));
        assertEquals("1,9 g/L", resultat(1));
        assertEquals("2,4 g/L", resultat(2));

        // Long-pressing row 1, the 2021 result, and confirming removes it, so the 2019 result
        // moves up to position 1.
        liste().getOnItemLongClickListener().onItemLongClick(liste(), null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Parcours.idle(1000);
        assertEquals(2, liste().getCount());
        assertEquals("2,4 g/L", resultat(1));
    }

    @Test
    public void resultatVideAvertitEtNeStockeRien() {
        ouvre(0);
        // An empty result is refused with a toast and adds no row.
        ajoute("", 2024);
        assertEquals("Veuillez saisir le resultat de l'examen", ShadowToast.getTextOfLatestToast());
        assertEquals(0, liste().getCount());
    }
}
