package com.dorvimex.diabetopass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvimex.diabetopass.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=Lancement`. Login runs its splash, then
 * the texts of the screen reached are printed and it is saved as target/ecran.png. With
 * -Dclics=accepter,Conseils the views showing those texts (or with those id names) are pressed
 * one after the other first; a list row out of sight is scrolled to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement {

    @Test
    public void lance() throws IOException, ClassNotFoundException {
        // The host has no media decoder: it is told how long raw/ring lasts.
        ShadowMediaPlayer.setMediaInfoProvider(media -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Parcours.demarre();
        String clics = System.getProperty("clics", "");
        for (String clic : clics.isEmpty() ? new String[0] : clics.split(",")) {
            View vue = trouve(activity.getWindow().getDecorView(), clic.trim(), activity);
            if (vue == null && defile(activity.getWindow().getDecorView(), clic.trim(), activity)) {
                Parcours.idle(1000);
                vue = trouve(activity.getWindow().getDecorView(), clic.trim(), activity);
            }
            if (vue == null) throw new AssertionError("nothing to press: " + clic);
            System.out.println("> " + clic);
            int toasts = ShadowToast.shownToastCount();
            presse(vue);
            Parcours.idle(1000);
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Services the app asked for are started as the system would.
            for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; )
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            // Login opens Main only once the recipes update has run: it gets longer
            Intent suivante = Parcours.attend(activity, activity instanceof Login && !activity.isFinishing() ? 1000 : 100);
            if (suivante != null)
                activity = Robolectric.buildActivity(Class.forName(suivante.getComponent().getClassName())
                        .asSubclass(Activity.class), suivante).setup().get();
            Parcours.idle(1000);
        }
        View racine = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        affiche(racine);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(racine.getWidth(), 1), Math.max(racine.getHeight(), 1), Bitmap.Config.ARGB_8888);
        racine.draw(new Canvas(bitmap));
        File png = new File("target/ecran.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** A row of a list is pressed through its list, any other view by itself. */
    private static void presse(View vue) {
        for (View v = vue; !vue.isClickable() && v.getParent() instanceof View; v = (View) v.getParent())
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> liste = (AdapterView<?>) v.getParent();
                int position = liste.getPositionForView(v);
                liste.performItemClick(v, position, liste.getItemIdAtPosition(position));
                return;
            }
        vue.performClick();
    }

    /** Walked from the window, a visible view at each level is a shown one; a list row out of sight is walked alone. */
    private static View trouve(View vue, String clic, Activity activity) {
        if (vue.getVisibility() != View.VISIBLE) return null;
        if (vue instanceof TextView && clic.equalsIgnoreCase(((TextView) vue).getText().toString().trim())
                || vue.getId() > 0 && clic.equals(nom(vue, activity)))
            return vue;
        if (vue instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                View trouvee = trouve(((ViewGroup) vue).getChildAt(i), clic, activity);
                if (trouvee != null) return trouvee;
            }
        return null;
    }

    /** A list scrolls to its row showing that text, when it has one. */
    private static boolean defile(View vue, String clic, Activity activity) {
        if (!vue.isShown()) return false;
        if (vue instanceof AdapterView) {
            AdapterView<?> liste = (AdapterView<?>) vue;
            for (int i = 0; i < liste.getCount(); i++)
                if (trouve(liste.getAdapter().getView(i, null, liste), clic, activity) != null) {
                    liste.setSelection(i);
                    return true;
                }
        }
        if (vue instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
                if (defile(((ViewGroup) vue).getChildAt(i), clic, activity)) return true;
        return false;
    }

    private static String nom(View vue, Activity activity) {
        try {
            return activity.getResources().getResourceEntryName(vue.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void affiche(View vue) {
        if (!vue.isShown()) return;
        if (vue instanceof TextView && ((TextView) vue).getText().length() > 0)
            System.out.println(((TextView) vue).getText());
        if (vue instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
                affiche(((ViewGroup) vue).getChildAt(i));
    }
}
