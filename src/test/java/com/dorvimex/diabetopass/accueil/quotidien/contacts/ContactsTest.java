/*
 * Robolectric tests of the contacts screen reached from the daily-management page. They fill the
 * contact form, pick a specialty from an alert dialog, save, and then check both the rendered list
 * rows and the contacts read back through ContactDataSource.getAllContact. The specialty dialog's
 * item index is what gets stored: choosing item 1 shows Adapter.specialite[1] on the form and
 * stores 1. ligne builds a row view through the adapter so the test can read its text exactly as
 * it would be displayed.
 */
package com.dorvimex.diabetopass.accueil.quotidien.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Contact;
import com.dorvimex.diabetopass.modele.ContactDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private Main main;

    @Before
    public void ouvre() {
        main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_gere);
        Parcours.clic(main, R.id.quotidien_medecin);
    }

    /**
     * Reads every stored contact through a data source that is opened and closed just for this
     * call.
     */
    private Contact[] stockes() {
        ContactDataSource source = new ContactDataSource(main);
        source.open();
        Contact[] contacts = source.getAllContact();
        source.close();
        return contacts;
    }

    private void saisit(int id, String texte) {
        ((EditText) main.findViewById(id)).setText(texte);
    }

    private String texte(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.gestion_constante_list_view);
    }

    /**
     * Builds row position with no recycled view and returns its case_contacts_type text, which the
     * asserts show as the name, the first name, a newline and the specialty label.
     */
    private String ligne(int position) {
        View vue = liste().getAdapter().getView(position, null, liste());
        return ((TextView) vue.findViewById(R.id.case_contacts_type)).getText().toString();
    }

    /** A doctor with all fields and a specialty, listed by name and specialty; a tap edits it. */
    @Test
    public void unMedecinSaisiEstListeEtModifiable() {
        assertEquals(main.getString(R.string.mes_contacts), texte(R.id.gestion_constante_nav_bar_titre));
        Parcours.clic(main, R.id.gestion_constante_add);
        saisit(R.id.edit_contact_nom, "Martin");
        saisit(R.id.edit_contact_prenom, "Paul");
        saisit(R.id.edit_contact_tel, "0102030405");
        saisit(R.id.edit_contact_mail, "p.martin@example.org");
        saisit(R.id.edit_contact_adresse, "1 rue de la Paix");
        saisit(R.id.edit_contact_commentaires, "Le mardi");
        Parcours.clic(main, R.id.edit_contact_spe);
        // Picks the second entry in the specialty dialog that the tap on edit_contact_spe opened
        // last.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Adapter.specialite[1], texte(R.id.edit_contact_spe));
        Parcours.clic(main, R.id.edit_contact_enregistrer);

        // Going back and reopening rebuilds the list from storage, so ligne(0) checks the saved
        // contact.
        Parcours.clic(main, R.id.gestion_constante_nav_bar_retour);
        Parcours.clic(main, R.id.quotidien_medecin);
        assertEquals("Martin Paul\n" + Adapter.specialite[1], ligne(0));

        // Tapping the row reopens the form with every saved field filled in.
        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertEquals("p.martin@example.org", texte(R.id.edit_contact_mail));
        assertEquals("1 rue de la Paix", texte(R.id.edit_contact_adresse));
        assertEquals("Le mardi", texte(R.id.edit_contact_commentaires));
        assertEquals(Adapter.specialite[1], texte(R.id.edit_contact_spe));
        saisit(R.id.edit_contact_tel, "0611223344");
        Parcours.clic(main, R.id.edit_contact_enregistrer);
        // Only the phone number changed and there is still one contact, so saving an opened
        // contact replaces it.
        Contact[] contacts = stockes();
        assertEquals(1, contacts.length);
        assertEquals("0611223344", contacts[0].getTel());
        assertEquals("Le mardi", contacts[0].getCommentaire());
        assertEquals(1, contacts[0].getSpecialite());
    }

    /** No name: toast, nothing stored. A long press deletes after confirmation. */
    @Test
    public void sansNomRienEtSuppression() {
        Parcours.clic(main, R.id.gestion_constante_add);
        saisit(R.id.edit_contact_prenom, "Anne");
        // A first name alone is not enough: the saisir_nom toast appears and nothing is stored,
        // but the form stays open, so the name can be added and saved from the same form.
        Parcours.clic(main, R.id.edit_contact_enregistrer);
        assertEquals(main.getString(R.string.saisir_nom), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stockes().length);
        saisit(R.id.edit_contact_nom, "Durand");
        Parcours.clic(main, R.id.edit_contact_enregistrer);
        // With no specialty chosen, the row shows the label at index 0.
        assertEquals("Durand Anne\n" + Adapter.specialite[0], ligne(0));

        ListView liste = liste();
        // Calls the long-click listener directly with a null view on row 0, then confirms the
        // deletion dialog with its positive button.
        liste.getOnItemLongClickListener().onItemLongClick(liste, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
        assertEquals(0, stockes().length);
        // Once the last contact is deleted the list is hidden.
        assertEquals(View.INVISIBLE, liste.getVisibility());
    }
}
