/*
 * Walks the cooking section under Robolectric in native graphics mode, so tile bitmaps are real
 * and can be drawn after they are released. The first test visits each of the four recipe
 * sections. In each it checks the title and the three rows of four tiles, opens one tile's HTML
 * page from the assets, and comes back. The second test rebuilds a section through Parcours.recree
 * and checks what the section restores.
 */
package com.dorvimex.diabetopass.accueil.cuisine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CuisineTest {

    /** Each section shows its 12 tiles; a tile opens its asset page; back returns one step and releases the tiles. */
    @Test
    public void chaqueRubriqueOuvreSesDouzeRecettes() throws IOException {
        Main main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_cuisine);
        int[] rubriques = {R.id.cuisine_sommaire_au_quotidien, R.id.cuisine_sommaire_pour_fetes,
                R.id.cuisine_sommaire_restaurant, R.id.cuisine_sommaire_voyage};
        String[] titres = {"Au quotidien", "Pour les fêtes", "Au restaurant", "En voyage"};
        int[] rangees = {R.id.choix_recette_entree_ll, R.id.choix_recette_plat_ll, R.id.choix_recette_dessert_ll};
        Set<String> pages = new HashSet<String>();
        // The four arrays are parallel: index r pairs a section button with its expected title.
        for (int r = 0; r < 4; r++) {
            Parcours.clic(main, rubriques[r]);
            assertEquals(titres[r], ((TextView) main.findViewById(R.id.choix_recette_nav_bar_titre)).getText());
            for (int rangee : rangees)
                for (int t = 0; t < 4; t++)
                    assertNotNull(((MyImageView) ((LinearLayout) main.findViewById(rangee)).getChildAt(t)).getDrawable());
            // one tile a section, in another row and slot each time
            ((LinearLayout) main.findViewById(rangees[r % 3])).getChildAt(r).performClick();
            Parcours.idle(1000);
            assertTrue(Parcours.courant(main) instanceof VueHtml);
            String url = shadowOf((WebView) main.findViewById(R.id.vue_html_web_view)).getLastLoadedUrl();
            // Opening the asset by the URL's path throws IOException if the page does not exist,
            // which fails the test.
            main.getAssets().open(url.substring("file:///android_asset/".length())).close();
            // Four distinct URLs at the end prove that each section opened its own page.
            pages.add(url);
            main.onBackPressed();
            Parcours.idle(1000);
            assertEquals(titres[r], ((TextView) main.findViewById(R.id.choix_recette_nav_bar_titre)).getText());
            // leaving releases the tiles' bitmaps; the old tiles still draw (during the slide) without a crash
            MyImageView tuile = (MyImageView) ((LinearLayout) main.findViewById(R.id.choix_recette_plat_ll)).getChildAt(2);
            Parcours.clic(main, R.id.choix_recette_nav_bar_retour);
            assertTrue(Parcours.courant(main) instanceof CuisineSommaire);
            // The drawable is still a BitmapDrawable, but its bitmap is null once the section is
            // left.
            assertNull(((BitmapDrawable) tuile.getDrawable()).getBitmap());
            tuile.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(4, pages.size());
    }

    /** A section rebuilt by the system keeps its title and its tiles. */
    @Test
    public void uneRubriqueRebatieParLeSystemeGardeSesRecettes() {
        Main main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_cuisine);
        Parcours.clic(main, R.id.cuisine_sommaire_pour_fetes);
        // The rebuilt instance was never opened by a click, so its title and dessert tiles must
        // come from what the section saved.
        View page = Parcours.recree(ChoixRecette.class).getView();
        assertEquals("Pour les fêtes", ((TextView) page.findViewById(R.id.choix_recette_nav_bar_titre)).getText());
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.choix_recette_dessert_ll)).getChildCount());
    }
}
