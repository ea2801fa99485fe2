/*
 * Robolectric tests that drive the medical-history screens through the UI with Parcours helpers
 * and then check both the on-screen list and the rows read back through AntecedantDataSource. Each
 * test starts on the page reached in ouvre, taps a category, fills the edit form, saves and moves
 * with the nav bar's back button. All the helpers read from the same main field, so they work only
 * after ouvre has run. The type numbers passed to stockes follow the asserts: médicaux entries are
 * read as type 1, chirurgicaux entries as type 0.
 */
package com.dorvimex.diabetopass.accueil.quotidien.antecedant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Antecedant;
import com.dorvimex.diabetopass.modele.AntecedantDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AntecedantsTest {

    /**
     * The activity from Parcours.accepte, rebuilt before each test by ouvre.
     */
    private Main main;

    @Before
    public void ouvre() {
        // Two taps from the home screen reach the history page, which every test starts from.
        main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_gere);
        Parcours.clic(main, R.id.quotidien_antecedant);
    }

    /**
     * Opens a new data source on main, reads every row of one type and closes it again, so the
     * check sees what was saved and not what the list shows.
     */
    private Antecedant[] stockes(int type) {
        AntecedantDataSource source = new AntecedantDataSource(main);
        source.open();
        Antecedant[] antecedants = source.getType(type);
        source.close();
        return antecedants;
    }

    private String texte(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.gestion_constante_list_view);
    }

    private void date(int id, int annee, int mois, int jour) {
        Parcours.clic(main, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(annee, mois, jour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
    }

    /** Médicaux: « + », name, dates, complication; listed under type 1 only, kept on reopening. */
    @Test
    public void unAntecedentSaisiEstListeSousSonType() {
        Parcours.clic(main, R.id.antecedants_medicaux);
        assertEquals(main.getString(R.string.medicaux), texte(R.id.gestion_constante_nav_bar_titre));
        Parcours.clic(main, R.id.gestion_constante_add);
        assertEquals(main.getString(R.string.medicaux), texte(R.id.edit_antecedant_nav_bar_tv));
        assertEquals(main.getString(R.string.type_medical), texte(R.id.edit_antecedant_nom_label));

        ((EditText) main.findViewById(R.id.edit_antecedant_nom)).setText("Asthme");
        date(R.id.edit_antecedant_date_debut, 2010, 2, 5);
        // The end date's picker is opened from its label view, not from a field.
        date(R.id.edit_antecedant_date_fin_label, 2012, 5, 1);
        assertEquals("5 mars 2010", texte(R.id.edit_antecedant_date_debut));
        Parcours.clic(main, R.id.edit_antecedant_complication_oui);
        ((EditText) main.findViewById(R.id.edit_antecedant_complication_lesquelles)).setText("Crises");
        Parcours.clic(main, R.id.edit_antecedant_enregistrer);

        // After the save the list shows the new entry at position 0.
        assertEquals("Asthme", ((Antecedant) liste().getAdapter().getItem(0)).getNom());
        Parcours.clic(main, R.id.gestion_constante_nav_bar_retour);
        Parcours.clic(main, R.id.antecedants_chirurgicaux);
        assertEquals(main.getString(R.string.chirurgicaux), texte(R.id.gestion_constante_nav_bar_titre));
        // The chirurgicaux page hides its list when it has no rows, so the médicaux entry is not
        // shared with it.
        assertEquals(View.INVISIBLE, liste().getVisibility());
        Parcours.clic(main, R.id.gestion_constante_nav_bar_retour);
        Parcours.clic(main, R.id.antecedants_obstetricaux);
        assertEquals(main.getString(R.string.obstetricaux), texte(R.id.gestion_constante_nav_bar_titre));
        Parcours.clic(main, R.id.gestion_constante_nav_bar_retour);
        Parcours.clic(main, R.id.antecedants_medicaux);

        // Back on médicaux, the stored row is checked: its start date in milliseconds, turned into
        // a Calendar, gives 2010 and day 5; the complication flag is set and the « lesquelles »
        // text is stored as the commentaire.
        Antecedant a = stockes(1)[0];
        Calendar debut = Calendar.getInstance();
        debut.setTimeInMillis(a.getDateDebut());
        assertEquals(2010, debut.get(Calendar.YEAR));
        assertEquals(5, debut.get(Calendar.DAY_OF_MONTH));
        assertTrue(a.isComplication());
        assertEquals("Crises", a.getCommentaire());
        assertEquals(1, liste().getAdapter().getCount());
        // No rows under types 0 or 2, so the entry was stored under type 1 only.
        assertEquals(0, stockes(0).length + stockes(2).length);
    }

    /** No name: toast, nothing stored. A tap edits (replaces the row), delete removes it. */
    @Test
    public void sansNomRienModifierRemplaceSupprimerEnleve() {
        Parcours.clic(main, R.id.antecedants_chirurgicaux);
        Parcours.clic(main, R.id.gestion_constante_add);
        assertEquals(main.getString(R.string.type_intervention), texte(R.id.edit_antecedant_nom_label));
        // Saving with an empty name shows the saisir_nom toast and stores nothing under type 0.
        Parcours.clic(main, R.id.edit_antecedant_enregistrer);
        assertEquals(main.getString(R.string.saisir_nom), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stockes(0).length);

        ((EditText) main.findViewById(R.id.edit_antecedant_nom)).setText("Appendicite");
        Parcours.clic(main, R.id.edit_antecedant_enregistrer);
        // A click at position 0 with no view opens the first row in the edit form; the idle lets
        // the screen change finish.
        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertEquals("Appendicite", texte(R.id.edit_antecedant_nom));
        // With no complication ever chosen, the form opens with « non » checked.
        assertTrue(((CheckBox) main.findViewById(R.id.edit_antecedant_complication_non)).isChecked());
        ((EditText) main.findViewById(R.id.edit_antecedant_nom)).setText("Appendicectomie");
        Parcours.clic(main, R.id.edit_antecedant_enregistrer);
        // Still one row after the edit, so saving an opened entry replaces it instead of adding
        // one.
        assertEquals(1, stockes(0).length);
        assertEquals("Appendicectomie", stockes(0)[0].getNom());

        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        // Deleting from the form removes the row, and the emptied list is hidden again.
        Parcours.clic(main, R.id.edit_antecedant_supprimer);
        assertEquals(0, stockes(0).length);
        assertEquals(View.INVISIBLE, liste().getVisibility());
    }
}
