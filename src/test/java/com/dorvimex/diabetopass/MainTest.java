/*
 * Drives Main's five tabs after the terms are accepted. Each tab shows its page and lights its
 * icon while the tab just left goes dim. Back on Diabète, Aide or CGU finishes Main. Accueil and
 * the calendar keep separate page stacks across tab changes, a rebuilt HTML page keeps its title,
 * and a creation screen blocks tab changes.
 */
package com.dorvimex.diabetopass;

import static com.dorvimex.diabetopass.Parcours.clic;
import static com.dorvimex.diabetopass.Parcours.courant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvimex.diabetopass.accueil.Accueil;
import com.dorvimex.diabetopass.accueil.conseil.ConseilSommaire;
import com.dorvimex.diabetopass.accueil.conseil.Dietetique;
import com.dorvimex.diabetopass.accueil.conseil.QueFaire;
import com.dorvimex.diabetopass.outils.calendrier.Time;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main main;

    @Before
    public void accepte() {
        main = Parcours.accepte();
    }

    /**
     * Gets the drawable resource the tab image was made from, so a test can tell the lit icon from
     * the dim one.
     */
    private int icone(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * After back, the looper runs for a second so that fragment changes are done before the
     * asserts.
     */
    private void retour() {
        main.onBackPressed();
        Parcours.idle(1000);
    }

    @Test
    public void chaqueOngletOuvreSaPageEtAllumeSonIcone() {
        // Each row holds the tab id, its lit icon and its dim icon. Accueil's dim icon is
        // accueil_gris, not an _off drawable.
        int[][] onglets = {
                {R.id.main_tab_bar_diabete, R.drawable.diabete_on, R.drawable.diabete_off},
                {R.id.main_tab_bar_accueil, R.drawable.accueil_on, R.drawable.accueil_gris},
                {R.id.main_tab_bar_calendrier, R.drawable.calendrier_on, R.drawable.calendrier_off},
                {R.id.main_tab_bar_aide, R.drawable.aide_on, R.drawable.aide_off},
                {R.id.main_tab_bar_cgu, R.drawable.cgu_on, R.drawable.cgu_off}};
        Class<?>[] pages = {Diabete.class, Accueil.class, Time.class, Aide.class, CGU.class};
        // Main opens on Accueil, so pressing Diabète first must turn Accueil's icon to
        // accueil_gris. After each press, quitte becomes the row just pressed.
        int[] quitte = onglets[1];
        for (int i = 0; i < onglets.length; i++) {
            clic(main, onglets[i][0]);
            assertTrue(pages[i].isInstance(courant(main)));
            assertEquals(onglets[i][1], icone(onglets[i][0]));
            if (quitte != onglets[i]) assertEquals(quitte[2], icone(quitte[0]));
            quitte = onglets[i];
        }
        assertEquals("Conditions générales d'utilisation", ((VueHtml) courant(main)).getTitre());
    }

    @Test
    public void retourSurDiabeteAideEtCguFermeMain() {
        for (int onglet : new int[] {R.id.main_tab_bar_diabete, R.id.main_tab_bar_aide, R.id.main_tab_bar_cgu}) {
            // The previous Main is finishing after its back press, so each tab gets a freshly
            // opened Main.
            main = Parcours.ouvreMain(new Intent(main, Main.class));
            clic(main, onglet);
            retour();
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void accueilGardeSaPileEtSonOngletRameneASaPageDAccueil() {
        // Builds the stack Accueil, ConseilSommaire, QueFaire, Tabac page. Leaving for Diabète and
        // coming back must show Tabac again.
        clic(main, R.id.accueil_conseil);
        clic(main, R.id.conseil_sommaire_que_faire);
        clic(main, R.id.que_faire_tabac);
        clic(main, R.id.main_tab_bar_diabete);
        clic(main, R.id.main_tab_bar_accueil);
        assertEquals("Tabac", ((VueHtml) courant(main)).getTitre());
        assertEquals("tabac.html", ((VueHtml) courant(main)).getNomFichierHmtl());
        retour();
        assertTrue(courant(main) instanceof QueFaire);

        // Pressing Accueil's tab while already in it returns to the Accueil page, so the next back
        // finishes Main.
        clic(main, R.id.main_tab_bar_accueil);
        assertTrue(courant(main) instanceof Accueil);
        retour();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unePageHtmlRebatieParLeSystemeGardeSonTitre() {
        for (int id : new int[] {R.id.accueil_conseil, R.id.conseil_sommaire_que_faire, R.id.que_faire_tabac})
            clic(main, id);
        // The title must survive a rotation-style rebuild of Main, which means it comes from the
        // restored fragment.
        View page = Parcours.recree(VueHtml.class).getView();
        assertEquals("Tabac", ((TextView) page.findViewById(R.id.vue_html_nav_bar_titre)).getText().toString());
    }

    @Test
    public void retourSurCalendrierDepileSaProprePile() {
        // Accueil is left on Dietetique. The calendar's add screen is then popped without touching
        // that stack. Back on the calendar's root finishes Main even though Accueil's stack is not
        // empty.
        clic(main, R.id.accueil_conseil);
        clic(main, R.id.conseil_sommaire_dietetique);
        clic(main, R.id.main_tab_bar_calendrier);
        clic(main, R.id.time_nav_bar_add);
        retour();
        assertTrue(courant(main) instanceof Time);
        clic(main, R.id.main_tab_bar_accueil);
        assertTrue(courant(main) instanceof Dietetique);
        retour();
        assertTrue(courant(main) instanceof ConseilSommaire);
        clic(main, R.id.main_tab_bar_calendrier);
        retour();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unEcranDeCreationBloqueLeChangementDOnglet() {
        clic(main, R.id.main_tab_bar_calendrier);
        clic(main, R.id.time_nav_bar_add);
        Fragment creation = courant(main);
        // While the creation screen is up, no tab replaces it, and the icons stay with the
        // calendar lit and Accueil dim.
        for (int onglet : new int[] {R.id.main_tab_bar_accueil, R.id.main_tab_bar_diabete, R.id.main_tab_bar_cgu}) {
            clic(main, onglet);
            assertSame(creation, courant(main));
        }
        assertEquals(R.drawable.calendrier_on, icone(R.id.main_tab_bar_calendrier));
        assertEquals(R.drawable.accueil_gris, icone(R.id.main_tab_bar_accueil));
        retour();
        assertTrue(courant(main) instanceof Time);
        assertFalse(main.isFinishing());
    }
}
