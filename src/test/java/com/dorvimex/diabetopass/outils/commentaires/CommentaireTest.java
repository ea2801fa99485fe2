/*
 * Tests the notes tool reached from the Outils screen: creating a note with a photo, listing,
 * showing, editing and deleting it, the warning for an empty note, the contacts entry, and notes
 * outliving an appointment saved before them. Photo replaces Camera.takePicture for every test in
 * the class, so the photo button yields a real 8×6 red JPEG that the app then stores. ouvre, liste
 * and saisit hold the shared steps: reach Outils, read the notes list, and type then save a note.
 */
package com.dorvimex.diabetopass.outils.commentaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.contacts.Contacts;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.CreationMedicauxTest;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.ListeMedicaux;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.outils.Outils;
import com.dorvimex.diabetopass.outils.calendrier.TimeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentaireTest.Photo.class)
public class CommentaireTest {

    /** The camera is a device: its picture is a small JPEG made here. */
    @Implements(Camera.class)
    public static class Photo extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            jpeg.onPictureTaken(jpg.toByteArray(), null);
        }
    }

    /**
     * The activity of the running test, set by ouvre or by the test itself before the helpers are
     * used.
     */
    private Main main;

    private void ouvre() {
        main = Parcours.accepte();
        Parcours.clic(main, R.id.main_tab_bar_calendrier);
        // Outils is reached by its class name through Main.avance, and the idle call lets that
        // step settle.
        main.avance(Outils.class.getCanonicalName());
        Parcours.idle(1000);
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.commentaire_choix_list_view);
    }

    private void saisit(String texte) {
        ((EditText) main.findViewById(R.id.commentaire_edit_text)).setText(texte);
        Parcours.clic(main, R.id.commentaire_edit_enregistrer);
    }

    @Test
    public void noteAvecPhotoListeeAfficheeModifieeEtSupprimee() {
        ouvre();
        Parcours.clic(main, R.id.outils_notes);
        Parcours.clic(main, R.id.commentaire_choix_add);
        Parcours.clic(main, R.id.commentaire_edit_prendre_photo);
        Parcours.clic(main, R.id.commentaire_edit_prendre_photo);
        saisit("Glycémie haute après le repas");

        // Saving returns to the list, which holds the one new note.
        assertTrue(Parcours.courant(main) instanceof CommentaireChoix);
        assertEquals(1, liste().getCount());
        Evenement note = (Evenement) liste().getItemAtPosition(0);
        // getSpe gives the photo's path relative to the app's files folder.
        File photo = new File(main.getFilesDir(), note.getSpe());
        assertTrue(photo.exists());
        Calendar aujourdhui = Calendar.getInstance();
        TextView date = (TextView) liste().getAdapter().getView(0, null, liste()).findViewById(R.id.case_commentaire_date);
        // The date shows day/month/year with no zero padding and a 1-based month, so the 5th of
        // March reads 5/3/ followed by the year.
        assertEquals(aujourdhui.get(Calendar.DAY_OF_MONTH) + "/" + (aujourdhui.get(Calendar.MONTH) + 1) + "/"
                + aujourdhui.get(Calendar.YEAR), date.getText().toString());

        // Tapping the row opens the note view with its text and image.
        liste().performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertEquals("Glycémie haute après le repas", ((TextView) main.findViewById(R.id.commentaire_view_text)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.commentaire_view_image)).getDrawable());
        Parcours.clic(main, R.id.commentaire_view_nav_bar_edit);
        saisit("Glycémie normale");
        assertEquals("Glycémie normale", ((TextView) main.findViewById(R.id.commentaire_view_text)).getText().toString());
        // Changing only the text keeps the photo file.
        assertTrue(photo.exists());
        // Left with back, the edit changes nothing; a photo deleted after a pause wrote it is gone once saved.
        Parcours.clic(main, R.id.commentaire_view_nav_bar_edit);
        main.onBackPressed();
        Parcours.idle(1000);
        assertEquals("Glycémie normale", ((TextView) main.findViewById(R.id.commentaire_view_text)).getText().toString());
        Parcours.clic(main, R.id.commentaire_view_nav_bar_edit);
        Parcours.courant(main).onPause();
        Parcours.courant(main).onResume();
        Parcours.clic(main, R.id.commentaire_edit_supprimer_photo);
        saisit("Glycémie normale");
        assertFalse(photo.exists());

        main.onBackPressed();
        Parcours.idle(1000);
        assertEquals(1, liste().getCount());
        // A long press on the row asks to delete it and opens nothing.
        long t = SystemClock.uptimeMillis();
        liste().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Parcours.idle(2000);
        liste().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof CommentaireChoix);
        // The confirmation's positive button must remove both the row and the photo file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Parcours.idle(1000);
        assertEquals(0, liste().getCount());
        assertFalse(photo.exists());
    }

    @Test
    public void noteVideAvertitEtNeStockeRien() {
        ouvre();
        Parcours.clic(main, R.id.outils_notes);
        Parcours.clic(main, R.id.commentaire_choix_add);
        saisit("");
        // An empty text gives a toast and keeps the edit screen open, and backing out leaves the
        // list empty.
        assertEquals("Vous devez sasir du texte.", ShadowToast.getTextOfLatestToast());
        assertTrue(Parcours.courant(main) instanceof CreationCommentaire);
        main.onBackPressed();
        Parcours.idle(1000);
        assertEquals(0, liste().getCount());
    }

    @Test
    public void contactsOuvreLeRepertoire() {
        ouvre();
        Parcours.clic(main, R.id.outils_contacts);
        assertTrue(Parcours.courant(main) instanceof Contacts);
    }

    /** An appointment saved first takes id 0; notes written after it keep theirs when it is saved again and deleted. */
    @Test
    public void notesGardeesQuandLeRendezVousEstModifiePuisSupprime() {
        main = TimeTest.calendrier();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        // The appointment is saved first, a month ahead and with its alarm off, and the two notes
        // are written after it.
        CreationMedicauxTest.saisit(main, "Martin", date, false);
        main.avance(Outils.class.getCanonicalName());
        Parcours.idle(1000);
        Parcours.clic(main, R.id.outils_notes);
        for (String texte : new String[] {"Avant le repas", "Après le repas"}) {
            Parcours.clic(main, R.id.commentaire_choix_add);
            saisit(texte);
        }
        // Both passes open the appointment from the medical list and edit it: the first saves it
        // unchanged, the second deletes it.
        for (int id : new int[] {R.id.cree_rdv_enregistrer, R.id.cree_rdv_supprimer}) {
            Parcours.clic(main, R.id.main_tab_bar_accueil);
            main.avance(ListeMedicaux.class.getCanonicalName());
            Parcours.idle(1000);
            liste().performItemClick(null, 0, 0);
            Parcours.idle(1000);
            Parcours.clic(main, R.id.vue_rdv_modifier);
            Parcours.clic(main, id);
        }
        // No appointment remains, yet both notes are still listed.
        assertEquals(0, CreationMedicauxTest.rendezVous(main).size());
        main.avance(Outils.class.getCanonicalName());
        Parcours.idle(1000);
        Parcours.clic(main, R.id.outils_notes);
        assertEquals(2, liste().getCount());
    }
}
