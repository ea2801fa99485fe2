/*
 * Checks the push registration path on a first run. Accepting the terms queues GCMIntentService,
 * which is run as the system would, and it must write the registration id to files/regId. On a
 * later start the id is already known: the lost file is written again and no service is started.
 */
package com.dorvimex.diabetopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void premierLancementSInscritPuisRecopieLIdentifiant() throws Exception {
        Main main = Parcours.accepte();
        Intent inscription = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), inscription.getComponent().getClassName());
        // Robolectric does not run queued services by itself, so the test builds and starts the
        // service with the intent that was queued.
        Robolectric.buildService(GCMIntentService.class, inscription).create().startCommand(0, 1);
        File regId = new File(main.getFilesDir(), "regId");
        String id = attendContenu(regId);
        assertEquals(GCMRegistrar.getRegistrationId(main), id);

        // the id is kept but files/regId is lost: the next start writes it again, without registering
        regId.delete();
        Parcours.ouvreMain(Parcours.activiteSuivante(Parcours.demarre()));
        assertEquals(id, attendContenu(regId));
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }

    private static String attendContenu(File fichier) throws Exception {
        // Polls up to 500 times, 20 ms apart, which is about 10 seconds, until the file is not
        // empty. A file that never appears makes readAllBytes throw.
        for (int i = 0; i < 500 && fichier.length() == 0; i++)
            Thread.sleep(20);
        return new String(Files.readAllBytes(fichier.toPath()));
    }
}
