/*
 * Tests the terms screen that Login shows before Main. Accepting writes files/cgu and leads to
 * Main showing Accueil, and a later start skips the terms. Refusing finishes Login, writes no file
 * and starts nothing. An empty cgu file still brings the terms back.
 */
package com.dorvimex.diabetopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorvimex.diabetopass.accueil.Accueil;
import com.dorvimex.diabetopass.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void accepterLesCguOuvreLAccueil() {
        Login login = Parcours.demarre();
        assertNotNull(login.findViewById(R.id.cgu_lancement_cgu));
        File cgu = new File(login.getFilesDir(), "cgu");
        // Each test starts without a cgu file, so demarre reaches the terms screen here.
        assertFalse(cgu.exists());

        login.findViewById(R.id.cgu_lancement_accepter).performClick();
        assertTrue(cgu.exists());
        Main main = Parcours.ouvreMain(Parcours.activiteSuivante(login));

        assertTrue(Parcours.courant(main) instanceof Accueil);
        for (int id : new int[] {R.id.accueil_conseil, R.id.accueil_cuisine, R.id.accueil_gere})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());

        // a later start skips the terms screen
        Login encore = Parcours.demarre();
        assertNull(encore.findViewById(R.id.cgu_lancement_cgu));
        Parcours.ouvreMain(Parcours.activiteSuivante(encore));
    }

    @Test
    public void refuserLesCguFermeSansRienEcrire() {
        Login login = Parcours.demarre();
        login.findViewById(R.id.cgu_lancement_refuser).performClick();
        assertTrue(login.isFinishing());
        assertFalse(new File(login.getFilesDir(), "cgu").exists());
        // 100 tries of about 20 ms each give Login some two seconds to start an activity after
        // refusing. Null means nothing was started.
        assertNull(Parcours.attend(login, 100));
    }

    @Test
    public void unFichierCguVideRameneAuxCgu() throws Exception {
        // The file exists but is empty, and the terms still show, so existence alone does not
        // count as acceptance.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cgu").createNewFile());
        assertNotNull(Parcours.demarre().findViewById(R.id.cgu_lancement_cgu));
    }
}
