/*
 * Walks the three advice sections from Accueil. In Diététique it opens a rules page and the
 * cooking timer. In Activités each of eleven rows must open its own picture. In Que faire each of
 * six HTML pages must open. Every back button must return exactly one level, all the way up to
 * Accueil.
 */
package com.dorvimex.diabetopass.accueil.conseil;

import static com.dorvimex.diabetopass.Parcours.clic;
import static com.dorvimex.diabetopass.Parcours.courant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.accueil.Accueil;
import com.dorvimex.diabetopass.accueil.conseil.minuteur.Minuteur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ConseilTest {

    private Main main;

    /** The page shown has this title and its file is among the assets. */
    private void page(String titre) throws IOException {
        assertEquals(titre, ((TextView) main.findViewById(R.id.vue_html_nav_bar_titre)).getText().toString());
        main.getAssets().open("html/" + ((VueHtml) courant(main)).getNomFichierHmtl()).close();
        clic(main, R.id.vue_html_nav_bar_retour);
    }

    @Test
    public void dietetiqueActivitesEtQueFaireSOuvrentEtRevientUnPasEnArriere() throws IOException {
        main = Parcours.accepte();
        clic(main, R.id.accueil_conseil);
        clic(main, R.id.conseil_sommaire_dietetique);
        clic(main, R.id.dietetique_10_regles);
        page("Les 10 règles d'or");
        clic(main, R.id.dietetique_repere_cuisson);
        assertTrue(courant(main) instanceof Minuteur);
        clic(main, R.id.minuteur_nav_bar_retour);
        assertTrue(courant(main) instanceof Dietetique);
        clic(main, R.id.dietetique_nav_bar_retour);

        clic(main, R.id.conseil_sommaire_activite_physique);
        // The expected pictures are in row order: row i must show images[i]. The list must hold
        // exactly as many rows as this array.
        int[] images = {R.drawable.escalier, R.drawable.chien, R.drawable.gym, R.drawable.laver, R.drawable.jardinage,
                R.drawable.marche, R.drawable.natation, R.drawable.footing, R.drawable.tennis, R.drawable.velo, R.drawable.golf};
        assertEquals(images.length, ((ListView) main.findViewById(R.id.activites_list_view)).getCount());
        for (int i = 0; i < images.length; i++) {
            ((ListView) main.findViewById(R.id.activites_list_view)).performItemClick(null, i, i);
            Parcours.idle(1000);
            ImageView image = (ImageView) main.findViewById(R.id.vue_activite_image_view);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            clic(main, R.id.vue_activite_nav_bar_retour);
            assertTrue(courant(main) instanceof Activites);
        }
        clic(main, R.id.activites_nav_bar_retour);

        clic(main, R.id.conseil_sommaire_que_faire);
        int[] sujets = {R.id.que_faire_hypoglycemie, R.id.que_faire_hyperglycemie, R.id.que_faire_cholesterol,
                R.id.que_faire_grossesse, R.id.que_faire_tabac, R.id.que_faire_contraception};
        String[] titres = {"Hypoglycémie", "Hyperglycémie", "Cholestérol", "Grossesse", "Tabac", "Contraception"};
        // Each subject opens its page, and page() presses back, which must land on QueFaire again,
        // not on ConseilSommaire.
        for (int i = 0; i < sujets.length; i++) {
            clic(main, sujets[i]);
            page(titres[i]);
            assertTrue(courant(main) instanceof QueFaire);
        }
        clic(main, R.id.que_faire_nav_bar_retour);
        assertTrue(courant(main) instanceof ConseilSommaire);
        clic(main, R.id.conseil_sommaire_nav_bar_retour);
        assertTrue(courant(main) instanceof Accueil);
    }
}
