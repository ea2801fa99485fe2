/*
 * Runs the app's chef recipe update against a local HTTP server on port 80, built from the
 * stubs/recettes/chefs tree, and checks what lands under files/chefs. On first start, every chef's
 * pages and images must arrive with a notification. A later start with the same last_update must
 * download nothing, and a push message must fetch again. A page that failed is fetched on the next
 * start. An unreachable server, a malformed answer or a chef name leading out of the folder must
 * leave no files. Each test starts its server before Parcours.accepte, whose start triggers the
 * update, and the @After hook stops it so the port is free again.
 */
package com.dorvimex.diabetopass.maj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvimex.diabetopass.GCMIntentService;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.cuisine.chefs.ModeleChef;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import recettes.ServeurRecettes;

/** The chefs' recipes update, run by Login and by a push message, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Gives the escape test its own server root, made fresh for each test.
     */
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();
    private HttpServer serveur;

    @After
    public void arrete() {
        // Tests without a server leave this null; stop(0) closes the server without waiting for
        // exchanges in progress.
        if (serveur != null)
            serveur.stop(0);
    }

    @Test
    public void telechargeLesChefsPuisSeulementLesPlusRecents() throws Exception {
        serveur = ServeurRecettes.demarre(new File("stubs/recettes/chefs"), 80);
        Main main = Parcours.accepte();
        File chefs = new File(main.getFilesDir(), "chefs");
        File claire = new File(chefs, "Claire_Martin");
        // Each downloaded page and image of one chef must exist and be non-empty.
        for (String nom : new String[] {"entree", "plat", "dessert", "images/chef", "images/entree.png", "images/plat.png", "images/dessert.png"})
            assertTrue(nom, new File(chefs, "Louis_Bernard/" + nom).length() > 0);
        assertTrue(lit(new File(claire, "plat")).contains("cabillaud"));
        // The image is compared byte for byte with the served file, so any altered or truncated
        // copy fails.
        assertArrayEquals(Files.readAllBytes(new File("stubs/recettes/chefs/claire_martin/dessert.png").toPath()),
                Files.readAllBytes(new File(claire, "images/dessert.png").toPath()));
        NotificationManager gestionnaire = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(gestionnaire);
        // The announcement is expected under notification id 1.
        assertEquals("Nouvelles recettes", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the chefs' list reads every field of the info files
        Parcours.clic(main, R.id.accueil_cuisine);
        Parcours.clic(main, R.id.cuisine_sommaire_avec_chefs);
        ListAdapter liste = ((ListView) main.findViewById(R.id.choix_chefs_list_view)).getAdapter();
        // The chooser lists three chefs, and a non-null getPhilo on each shows that the field was
        // read from the info file.
        assertEquals(3, liste.getCount());
        for (int i = 0; i < 3; i++)
            assertNotNull(((ModeleChef) liste.getItem(i)).getPhilo());

        // a later start, same last_update: nothing is downloaded, nothing is announced
        File entree = new File(claire, "entree");
        // The deleted page is the marker: it reappears only if this chef is downloaded again.
        assertTrue(entree.delete());
        // Cleared so that any notification from the next start would be counted.
        gestionnaire.cancelAll();
        Parcours.activiteSuivante(Parcours.demarre());
        assertFalse(entree.exists());
        assertEquals(0, notifications.size());

        // a push message once the server has a newer last_update for Claire Martin: downloaded again
        File info = new File(claire, "info");
        JSONObject json = new JSONObject(lit(info));
        // Lowering the stored last_update by one makes the server's value the newer one.
        Files.write(info.toPath(), json.put("last_update", json.getInt("last_update") - 1).toString().getBytes());
        // A RECEIVE intent is what a push message delivers; the service is created and started by
        // hand with it.
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")).create().startCommand(0, 1);
        // The download runs off the test thread, so the test polls for its notification for up to
        // 20 s (1000 × 20 ms) before checking that the page came back.
        for (int i = 0; i < 1000 && notifications.size() == 0; i++)
            Thread.sleep(20);
        assertTrue(lit(entree).contains("courgettes"));
    }

    @Test
    public void unChefCoupeEnCoursEstRepriAuLancementSuivant() throws Exception {
        serveur = ServeurRecettes.demarre(new File("stubs/recettes/chefs"), 80);
        // A handler that throws for one page makes that request fail while the rest of the chef
        // downloads.
        serveur.createContext("/chefs/louis_bernard/plat.html", echange -> {
            throw new IOException("coupé");
        });
        File plat = new File(Parcours.accepte().getFilesDir(), "chefs/Louis_Bernard/plat");
        assertFalse(plat.exists());
        // With the failing handler removed, the default context serves the page again, so the next
        // start must fetch it.
        serveur.removeContext("/chefs/louis_bernard/plat.html");
        Parcours.activiteSuivante(Parcours.demarre());
        assertTrue(plat.length() > 0);
    }

    @Test
    public void serveurInjoignableMainSOuvreQuandMeme() {
        Main main = Parcours.accepte();
        // With no server listening, the chefs folder holds only the stylesheet.
        assertArrayEquals(new String[] {"diabetopass.css"}, new File(main.getFilesDir(), "chefs").list());
    }

    @Test
    public void reponseMalformeeNeTelechargeRien() throws Exception {
        serveur = HttpServer.create(new InetSocketAddress(80), 0);
        serveur.createContext("/", echange -> {
            // Every path gets a 5-byte body that is not valid JSON; the length passed in the
            // headers matches the body exactly.
            echange.sendResponseHeaders(200, 5);
            echange.getResponseBody().write("[{,}]".getBytes());
            echange.close();
        });
        serveur.start();
        Main main = Parcours.accepte();
        assertArrayEquals(new String[] {"diabetopass.css"}, new File(main.getFilesDir(), "chefs").list());
        assertEquals(0, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void unChefHorsDuDossierChefsEstIgnore() throws Exception {
        File evade = dossier.newFolder("evade");
        // The only chef's info gives a name that climbs out of chefs through "..". The folder it
        // names must not be created next to chefs, and nothing may be added inside chefs.
        Files.write(new File(evade, "info.properties").toPath(), "nom=../evade".getBytes());
        serveur = ServeurRecettes.demarre(dossier.getRoot(), 80);
        Main main = Parcours.accepte();
        assertFalse(new File(main.getFilesDir(), "evade").exists());
        assertArrayEquals(new String[] {"diabetopass.css"}, new File(main.getFilesDir(), "chefs").list());
    }

    /**
     * Reads the whole file as text in the platform default charset.
     */
    private static String lit(File fichier) throws Exception {
        return new String(Files.readAllBytes(fichier.toPath()));
    }
}
