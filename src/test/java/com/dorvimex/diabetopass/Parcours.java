package com.dorvimex.diabetopass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvimex.diabetopass.login.Login;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Walks the app as its users do: Login, its splash, the terms screen, then Main. */
public final class Parcours {

    private Parcours() {
    }

    /** Starts Login and lets its splash timer run out. */
    public static Login demarre() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        idle(2000);
        return login;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, on the main looper, for the activity to start its next activity (Update runs first). */
    public static Intent activiteSuivante(Activity activity) {
        Intent next = attend(activity, 500);
        if (next == null) throw new AssertionError("no activity started");
        return next;
    }

    /** The activity's next started activity within about 20 ms a try, or null. */
    public static Intent attend(Activity activity, int essais) {
        for (int i = 0; i < essais; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** The controller of the last Main opened. */
    private static ActivityController<Main> controleur;

    public static Main ouvreMain(Intent intent) {
        controleur = Robolectric.buildActivity(Main.class, intent).setup();
        idle(1000);
        return controleur.get();
    }

    /** Rebuilds the last Main opened as a rotation does; gives its restored page of that class. */
    public static <T extends Fragment> T recree(Class<T> classe) {
        Main main = controleur.recreate().get();
        idle(1000);
        for (Fragment fragment : main.getFragmentManager().getFragments())
            if (classe.isInstance(fragment) && fragment.getView() != null) return classe.cast(fragment);
        throw new AssertionError("no " + classe.getSimpleName());
    }

    /** From the first start: presses « accepter » on the terms screen and opens Main. */
    public static Main accepte() {
        Login login = demarre();
        login.findViewById(R.id.cgu_lancement_accepter).performClick();
        return ouvreMain(activiteSuivante(login));
    }

    /** The fragment Main shows now. */
    public static Fragment courant(Main main) {
        return main.getFragmentManager().findFragmentById(R.id.main_frame_layout);
    }

    public static void clic(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        idle(1000);
    }
}
