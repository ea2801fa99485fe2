/*
 * Drives the cooking timer screen end to end under Robolectric, with simulated time. The @Before
 * method walks from the accepted home screen into the dietary section's cooking list, and it runs
 * again before each test, so `main` always starts fresh. Robolectric does not start services by
 * itself, so `demarre` takes the Intent that Main queued and builds ServiceMinuteur from it. `fin`
 * checks the TimeOut screen that the end of a countdown opens, and `ferme` checks that TimeOut
 * gave back its wake lock and its player once closed.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import static com.dorvimex.diabetopass.Parcours.clic;
import static com.dorvimex.diabetopass.Parcours.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MinuteurTest {

    private Main main;

    @Before
    public void ouvreLeMinuteur() {
        // Every MediaPlayer source is given a fake 1000 ms media with no preparation delay, so
        // TimeOut's player can be prepared and started instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(media -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main = Parcours.accepte();
        // The order matters: each click opens the next screen, and the next id is looked up in the
        // screen just opened.
        clic(main, R.id.accueil_conseil);
        clic(main, R.id.conseil_sommaire_dietetique);
        clic(main, R.id.dietetique_repere_cuisson);
    }

    private void choisit(int position) {
        ((ListView) main.findViewById(R.id.minuteur_list_view)).performItemClick(null, position, position);
        idle(100);
    }

    private String temps() {
        return ((TextView) main.findViewById(R.id.minuteur_vue_temps)).getText().toString();
    }

    /** Presses « démarrer » and starts the service Main asked for, as the system would. */
    private ServiceController<ServiceMinuteur> demarre() {
        clic(main, R.id.minuteur_demarre);
        Intent intent;
        // Main may queue other services first, so this loop skips Intents until one targets
        // ServiceMinuteur. If none is queued, getNextStartedService returns null and the loop
        // fails with a NullPointerException.
        do intent = shadowOf(main).getNextStartedService();
        while (!ServiceMinuteur.class.getName().equals(intent.getComponent().getClassName()));
        // create() only runs onCreate; startCommand(0, 1) hands the Intent to onStartCommand with
        // no flags and start id 1.
        ServiceController<ServiceMinuteur> service = Robolectric.buildService(ServiceMinuteur.class, intent).create();
        service.startCommand(0, 1);
        return service;
    }

    /** The countdown's end opened TimeOut: it holds the lock and rings in a loop. */
    private ActivityController<TimeOut> fin() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeOut.class.getName(), intent.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ActivityController<TimeOut> timeOut = Robolectric.buildActivity(TimeOut.class, intent).setup();
        // The player is read by reflection under the field name "media", so renaming that field in
        // TimeOut breaks both this helper and `ferme`.
        MediaPlayer media = ReflectionHelpers.getField(timeOut.get(), "media");
        assertTrue(media.isPlaying() && media.isLooping());
        assertEquals("Fin du temps de cuisson", ((TextView) timeOut.get().findViewById(R.id.time_out_tv)).getText().toString());
        return timeOut;
    }

    private void ferme(TimeOut timeOut) {
        assertTrue(timeOut.isFinishing());
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
        MediaPlayer media = ReflectionHelpers.getField(timeOut, "media");
        // END is the state ShadowMediaPlayer reports after release(), so a player that was only
        // stopped would fail here.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    @Test
    public void leMinuteurDecompteSAnnuleEtSonneALaFin() {
        ListView liste = (ListView) main.findViewById(R.id.minuteur_list_view);
        // Position 20 is the peas entry with a three-minute time; both tests use it.
        assertEquals(27, liste.getCount());
        View ligne = liste.getAdapter().getView(20, null, liste);
        assertEquals("Petits pois", ((TextView) ligne.findViewById(R.id.case_cuisson_tv)).getText().toString());
        assertEquals("03min00sec", ((TextView) ligne.findViewById(R.id.case_cuisson_time_view)).getText().toString());

        choisit(20);
        assertEquals(View.VISIBLE, main.findViewById(R.id.minuteur_rl_timer).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.minuteur_list_view_ll).getVisibility());
        assertEquals("Petits pois", ((TextView) main.findViewById(R.id.minuteur_nom_cuisson)).getText().toString());
        demarre();
        idle(5000);
        // Five simulated seconds after start, 03min00sec has become 02min55sec.
        assertEquals("02min55sec", temps());
        clic(main, R.id.minuteur_cancel);
        idle(5000);
        // After cancelling, five more seconds pass and the display stays reset to the full time,
        // with the start button shown again.
        assertEquals("03min00sec", temps());
        assertEquals(View.VISIBLE, main.findViewById(R.id.minuteur_demarre).getVisibility());

        ServiceController<ServiceMinuteur> service = demarre();
        // 181000 ms is the 180 s of the peas timer plus one second, so the countdown has surely
        // ended before the checks below.
        idle(181000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.minuteur_list_view_ll).getVisibility());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        TimeOut timeOut = fin().get();
        timeOut.findViewById(R.id.time_out_button).performClick();
        ferme(timeOut);

        // The toast count is saved so the test can show that a choice made after a finished timer
        // raises no "previous timer cancelled" toast, unlike the second test.
        int toasts = ShadowToast.shownToastCount();
        choisit(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.minuteur_demarre).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void unAutreLegumeAnnuleLeMinuteurEnCours() {
        choisit(20);
        demarre();
        clic(main, R.id.minuteur_nav_bar_retour);
        clic(main, R.id.dietetique_repere_cuisson);
        assertEquals(View.VISIBLE, main.findViewById(R.id.minuteur_list_view_ll).getVisibility());
        // Picking entry 19 while the peas timer runs must cancel that timer and say so in a toast.
        choisit(19);
        assertEquals("Minuteur précédent annulé.", ShadowToast.getTextOfLatestToast());
        demarre();
        idle(200000);
        // No TimeOut after 200 s proves the cancelled three-minute timer never rang. The next 200
        // s then lets entry 19 run out, so its time lies between 200 and 400 s.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(200000);
        // turned while it rings: the rebuilt screen rings alone
        ActivityController<TimeOut> fin = fin();
        MediaPlayer premier = ReflectionHelpers.getField(fin.get(), "media");
        // recreate() rebuilds TimeOut as a configuration change would. The first instance's player
        // must be released, so only the new one rings.
        TimeOut timeOut = fin.recreate().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(premier).getState());
        timeOut.onBackPressed();
        ferme(timeOut);
    }

    @Test
    public void unServiceRelanceSansSonIntentionSArrete() {
        ServiceMinuteur service = Robolectric.buildService(ServiceMinuteur.class).create().get();
        // A null Intent with START_FLAG_RETRY is a relaunch that carries no timer data; the
        // service must stop itself rather than run.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
