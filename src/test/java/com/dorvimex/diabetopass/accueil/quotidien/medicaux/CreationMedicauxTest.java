/*
 * Robolectric tests of the medical appointment screens: the creation form opened by the Calendrier
 * tab's « + », the ListeMedicaux list and the read-only AfficheMedicaux page. The static helpers
 * are shared: TraitementTest reuses date and choisit. Each test gets its Main from
 * TimeTest.calendrier, fills the form, saves, and checks the events returned by
 * EvenementDataSource.getMedicaux as well as what the pages show. date fills the date-and-time
 * dialog that several creation screens share, and choisit answers whichever list dialog opened
 * last.
 */
package com.dorvimex.diabetopass.accueil.quotidien.medicaux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Contact;
import com.dorvimex.diabetopass.modele.ContactDataSource;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;
import com.dorvimex.diabetopass.outils.calendrier.Time;
import com.dorvimex.diabetopass.outils.calendrier.TimeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreationMedicauxTest {

    static void ecrit(Main main, int id, String texte) {
        ((EditText) main.findViewById(id)).setText(texte);
    }

    static String texte(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks an item in the alert dialog shown last, so it must come right after the tap that
     * opens that dialog; the idle then lets the choice reach the form.
     */
    public static void choisit(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Parcours.idle(100);
    }

    /**
     * Uses the appointment form's own date field.
     */
    public static void date(Main main, Calendar date) {
        date(main, R.id.cree_rdv_date, date);
    }

    /** The date and time dialog that the creation screens share, opened from that field. */
    public static void date(Main main, int champ, Calendar date) {
        // The dialog holds a DatePicker and a TimePicker. Calendar and DatePicker both count
        // months from 0, so the month is passed through unchanged, and the hour comes from
        // HOUR_OF_DAY as a 24-hour value.
        Parcours.clic(main, champ);
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialogue.findViewById(R.id.dialog_add_constante_date_picker))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        TimePicker heure = (TimePicker) dialogue.findViewById(R.id.dialog_add_constante_time_picker);
        heure.setHour(date.get(Calendar.HOUR_OF_DAY));
        heure.setMinute(date.get(Calendar.MINUTE));
        // Confirming with the positive button writes the chosen moment into the field.
        dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
    }

    /** From the Calendrier tab: « + », a name, a date, the alarm if asked, « Enregistrer ». */
    public static void saisit(Main main, String nom, Calendar date, boolean alarme) {
        Parcours.clic(main, R.id.time_nav_bar_add);
        ecrit(main, R.id.cree_rdv_nom, nom);
        date(main, date);
        if (alarme) {
            Parcours.clic(main, R.id.cree_rdv_alarme);
            // When an alarm is asked for, the first option of the alarm dialog is taken.
            choisit(0);
        }
        Parcours.clic(main, R.id.cree_rdv_enregistrer);
    }

    /**
     * Reads the stored medical appointments through a data source that is opened and closed for
     * this one call.
     */
    public static ArrayList<Evenement> rendezVous(Main main) {
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        ArrayList<Evenement> liste = source.getMedicaux();
        source.close();
        return liste;
    }

    @Test
    public void rendezVousCreeAfficheModifieSupprime() throws Exception {
        Main main = TimeTest.calendrier();
        Parcours.clic(main, R.id.time_nav_bar_add);
        assertEquals(View.GONE, main.findViewById(R.id.cree_rdv_supprimer).getVisibility());
        ecrit(main, R.id.cree_rdv_nom, "Martin");
        ecrit(main, R.id.cree_rdv_tel, "0102030405");
        ecrit(main, R.id.cree_rdv_note, "A jeun");
        Parcours.clic(main, R.id.cree_rdv_specialite);
        choisit(1);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, 15);
        date.set(Calendar.HOUR_OF_DAY, 9);
        date.set(Calendar.MINUTE, 5);
        date(main, date);
        Parcours.clic(main, R.id.cree_rdv_enregistrer);

        // Saving returns to the Time calendar.
        assertTrue(Parcours.courant(main) instanceof Time);
        ArrayList<Evenement> liste = rendezVous(main);
        assertEquals(1, liste.size());
        Evenement e = liste.get(0);
        // One string checks the stored fields together: type 3, the name, « Diabétologue » for
        // specialty item 1, the phone number, the note stored as the description, and alarm 2 when
        // no alarm was chosen.
        assertEquals("3 Martin / Diabétologue / 0102030405 / A jeun / 2", e.getType() + " " + e.getNom() + " / " + e.getSpe()
                + " / " + e.getTel() + " / " + e.getDescription() + " / " + e.getAlarme());
        // The month is compared with Calendar.MONTH, so it is stored zero-based as well.
        assertArrayEquals(new int[] {15, date.get(Calendar.MONTH), date.get(Calendar.YEAR), 9, 5},
                new int[] {e.getJour(), e.getMois(), e.getAnnee(), e.getHeure(), e.getMinute()});

        // Moves the calendar to next month and waits, taps day 15 so the day list shows that day's
        // events, then opens the first one in the form.
        Parcours.clic(main, R.id.time_next_month);
        Parcours.attend(main, 30);
        TimeTest.jour(main, 15, new int[1]).performClick();
        ((ListView) main.findViewById(R.id.time_list_view)).performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof CreationMedicaux);
        assertEquals("Martin Diabétologue", texte(main, R.id.cree_rdv_nom) + " " + texte(main, R.id.cree_rdv_specialite));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cree_rdv_supprimer).getVisibility());
        ecrit(main, R.id.cree_rdv_nom, "Martin-Durand");
        Parcours.clic(main, R.id.cree_rdv_enregistrer);
        liste = rendezVous(main);
        assertEquals(1, liste.size());
        // Same id after the edit, so the event was updated in place rather than added again.
        assertEquals(e.getId() + " Martin-Durand", liste.get(0).getId() + " " + liste.get(0).getNom());

        Parcours.clic(main, R.id.main_tab_bar_accueil);
        // avance with the class's canonical name opens the ListeMedicaux screen.
        main.avance(ListeMedicaux.class.getCanonicalName());
        Parcours.idle(1000);
        ((ListView) main.findViewById(R.id.commentaire_choix_list_view)).performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof AfficheMedicaux);
        // The page shows the date through Evenement.dateToDisplay and shows OFF for the alarm when
        // none was chosen.
        assertEquals("Martin-Durand Diabétologue 0102030405 " + e.dateToDisplay() + " OFF A jeun",
                texte(main, R.id.vue_rdv_nom) + " " + texte(main, R.id.vue_rdv_spe) + " " + texte(main, R.id.vue_rdv_tel) + " "
                        + texte(main, R.id.vue_rdv_date) + " " + texte(main, R.id.vue_rdv_alarme) + " " + texte(main, R.id.vue_rdv_notes));
        Parcours.clic(main, R.id.vue_rdv_modifier);
        // Deleting from the form, opened through modifier on the display page, removes the event
        // and returns to ListeMedicaux.
        Parcours.clic(main, R.id.cree_rdv_supprimer);
        assertEquals(0, rendezVous(main).size());
        assertTrue(Parcours.courant(main) instanceof ListeMedicaux);
    }

    /** Rebuilt by the system (rotation), the appointment page shows the same appointment. */
    @Test
    public void rendezVousAfficheApresRecreation() {
        Main main = TimeTest.calendrier();
        saisit(main, "Martin", Calendar.getInstance(), false);
        Parcours.clic(main, R.id.main_tab_bar_accueil);
        main.avance(ListeMedicaux.class.getCanonicalName());
        Parcours.idle(1000);
        ((ListView) main.findViewById(R.id.commentaire_choix_list_view)).performItemClick(null, 0, 0);
        Parcours.idle(1000);
        // Parcours.recree rebuilds the page as the system would after a rotation, and the rebuilt
        // view still shows the saved name.
        View restauree = Parcours.recree(AfficheMedicaux.class).getView();
        assertEquals("Martin", ((TextView) restauree.findViewById(R.id.vue_rdv_nom)).getText().toString());
    }

    @Test
    public void sansNomUnAvertissementEtRienNEstStocke() {
        Main main = TimeTest.calendrier();
        Parcours.clic(main, R.id.time_nav_bar_add);
        ecrit(main, R.id.cree_rdv_tel, "0102030405");
        Parcours.clic(main, R.id.cree_rdv_enregistrer);
        // The missing name is reported in an alert dialog, not a toast, and the form stays the
        // current screen.
        assertEquals("Vous devez renseigner le nom du medecin pour ajouter un rendez-vous.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Parcours.courant(main) instanceof CreationMedicaux);
        assertEquals(0, rendezVous(main).size());
    }

    @Test
    public void repertoireVideLeDitSinonRemplitLeMedecin() {
        Main main = TimeTest.calendrier();
        Parcours.clic(main, R.id.time_nav_bar_add);
        // With no contacts stored, the address-book button only shows a message and leaves the
        // name empty.
        Parcours.clic(main, R.id.cree_rdv_repertoire);
        assertEquals("Vous n'avez saisi aucun contact dans votre répertoire.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", texte(main, R.id.cree_rdv_nom));

        // A contact inserted straight through ContactDataSource. Choosing it fills the name as «
        // Nom Prénom », the phone number, and the label « Cardiologue » for specialty 3.
        Contact contact = new Contact();
        contact.setNom("Dupont");
        contact.setPrenom("Jean");
        contact.setTel("0607080910");
        contact.setSpecialite(3);
        ContactDataSource contacts = new ContactDataSource(main);
        contacts.open();
        contacts.insere(contact);
        contacts.close();
        Parcours.clic(main, R.id.cree_rdv_repertoire);
        choisit(0);
        assertEquals("Dupont Jean / 0607080910 / Cardiologue", texte(main, R.id.cree_rdv_nom) + " / "
                + texte(main, R.id.cree_rdv_tel) + " / " + texte(main, R.id.cree_rdv_specialite));
    }
}
