/*
 * Tests the chefs list of the cooking section with two sources: one chef read from the assets, and
 * chefs the test writes under filesDir/chefs with `chef`. `ouvreListe` opens the list. `ouvrePage`
 * moves a row's three-page pager and taps the page in view. `url`, `bitmap` and `dessine` read the
 * WebView's last URL, an ImageView's bitmap, and whether a view still draws. Native graphics mode
 * makes the PNGs real, so decoding, pixel comparison with sameAs, and drawing after release all
 * mean something.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.accueil.cuisine.CuisineSommaire;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChefsTest {

    /** A downloaded chef, laid as maj.Update writes it: list by last update, pager, Chef page, dish pages, back, clean. */
    @Test
    public void chefTelechargeDepuisSonDossier() throws Exception {
        // `chef()` creates this folder through mkdirs, so it need not exist beforehand.
        File chefs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chefs");
        // This folder gets last_update 200 and the next one 100. The expected order below is the
        // asset chef first, then folders by rising last_update, so the second folder comes before
        // this one.
        chef(chefs, "Anne_Neuve", 200, 200);
        // images wider than the pager's band: kept whole
        chef(chefs, "Zoe_Ancienne", 100, 100);
        // neither a folder still without its info file nor a plain file is a chef
        new File(chefs, "Sans_Info").mkdir();
        // A one-byte plain file placed among the chef folders, which the list must skip.
        ecrit(new File(chefs, "notes"), new byte[1]);
        Main main = ouvreListe();
        ListView liste = (ListView) main.findViewById(R.id.choix_chefs_list_view);
        String[] noms = {"Jean Exemple", "Zoe Ancienne", "Anne Neuve"};
        // Three rows: the asset chef and the two complete folders; Sans_Info and notes add none.
        assertEquals(3, liste.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            assertEquals(noms[i], ((ModeleChef) liste.getAdapter().getItem(i)).getNom());
        // Child 1 is the second row and matches item 1 because the list has not been scrolled.
        View ligne = liste.getChildAt(1);
        assertEquals("Zoe Ancienne", ((TextView) ligne.findViewById(R.id.case_chef_text_view)).getText());
        assertNotNull(bitmap((ImageView) ligne.findViewById(R.id.case_chef_button)));

        // the third page of the row's pager is the dessert, opened from the chef's folder
        ouvrePage(main, (ViewPager) ((ViewGroup) ligne).getChildAt(1), 2);
        String dossier = new File(chefs, "Zoe_Ancienne").getAbsolutePath();
        // The page URL is the chef folder's absolute path plus the page file name, with no
        // extension, as `chef()` writes it.
        assertEquals("file://" + dossier + "/dessert", url(main));
        main.onBackPressed();
        Parcours.idle(1000);

        // The list is looked up again after going back instead of reusing the earlier reference.
        liste = (ListView) main.findViewById(R.id.choix_chefs_list_view);
        liste.getChildAt(1).findViewById(R.id.case_chef_button).performClick();
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof Chef);
        assertEquals("Zoe Ancienne", ((TextView) main.findViewById(R.id.chefs_nom)).getText());
        // The address is built from the JSON's addressName, addressStreet, addressZip with
        // addressCity, and addressPhone behind "Tél. : ", one line each.
        assertEquals("Chez Zoe\n2 rue Haute\n75001 Paris\nTél. : 01 02 03 04 05",
                ((TextView) main.findViewById(R.id.chefs_adresse)).getText().toString());
        assertEquals("Du marché à l'assiette", ((TextView) main.findViewById(R.id.chefs_philo)).getText());
        for (int id : new int[] {R.id.chefs_image_view, R.id.chefs_entree_image, R.id.chefs_plat_image, R.id.chefs_dessert_image})
            assertNotNull(bitmap((ImageView) main.findViewById(id)));
        Parcours.clic(main, R.id.chefs_plat_image);
        assertEquals("file://" + dossier + "/plat", url(main));
        main.onBackPressed();
        // The first back returns to the Chef page, and the second to the list.
        Parcours.idle(1000);
        assertEquals("Zoe Ancienne", ((TextView) main.findViewById(R.id.chefs_nom)).getText());
        main.onBackPressed();
        Parcours.idle(1000);

        // leaving the list cleans the adapter's bitmaps; the old row still draws without a crash
        ligne = ((ListView) main.findViewById(R.id.choix_chefs_list_view)).getChildAt(1);
        ImageView photo = (ImageView) ligne.findViewById(R.id.case_chef_button);
        Parcours.clic(main, R.id.choix_chefs_nav_bar_retour);
        assertTrue(Parcours.courant(main) instanceof CuisineSommaire);
        // A null bitmap shows that leaving the list emptied the row's drawable.
        assertNull(bitmap(photo));
        dessine(ligne);
    }

    /** The example chef comes from the assets: its picture, its pager pages and its Chef page. */
    @Test
    public void chefExempleDepuisLesAssets() throws IOException {
        Main main = ouvreListe();
        View ligne = ((ListView) main.findViewById(R.id.choix_chefs_list_view)).getChildAt(0);
        assertEquals("Jean Exemple", ((TextView) ligne.findViewById(R.id.case_chef_text_view)).getText());
        // sameAs compares pixels with the asset PNG decoded directly, so the row shows that exact
        // picture.
        assertTrue(bitmap((ImageView) ligne.findViewById(R.id.case_chef_button))
                .sameAs(BitmapFactory.decodeStream(main.getAssets().open("chef_exemple.png"))));
        ouvrePage(main, (ViewPager) ((ViewGroup) ligne).getChildAt(1), 1);
        // Page index 1 of the asset chef's pager opens a page from the assets, not from filesDir.
        assertEquals("file:///android_asset/html/saint_pierre_et_jus_de_couscous_cube_de_pasteque_grille.html", url(main));
        main.onBackPressed();
        Parcours.idle(1000);

        ((ListView) main.findViewById(R.id.choix_chefs_list_view)).getChildAt(0).findViewById(R.id.case_chef_button).performClick();
        Parcours.idle(1000);
        assertEquals("Jean Exemple", ((TextView) main.findViewById(R.id.chefs_nav_bar_titre)).getText());
        for (int id : new int[] {R.id.chefs_image_view, R.id.chefs_entree_image, R.id.chefs_plat_image, R.id.chefs_dessert_image})
            assertNotNull(bitmap((ImageView) main.findViewById(id)));
        // the dish images are as wide as the 320 px screen: MyImageView keeps them unscaled and drawable
        dessine(main.findViewById(R.id.chefs_entree_image));
        Parcours.clic(main, R.id.chefs_entree_image);
        // The assets must hold the opened page, or open() throws IOException.
        main.getAssets().open(url(main).substring("file:///android_asset/".length())).close();
        // Here the nav-bar back buttons are used instead of onBackPressed, one per level, ending
        // on the list.
        Parcours.clic(main, R.id.vue_html_nav_bar_retour);
        Parcours.clic(main, R.id.chefs_nav_bar_retour);
        assertTrue(Parcours.courant(main) instanceof CuisineChoixChef);
    }

    private static Main ouvreListe() {
        Main main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_cuisine);
        Parcours.clic(main, R.id.cuisine_sommaire_avec_chefs);
        assertTrue(Parcours.courant(main) instanceof CuisineChoixChef);
        return main;
    }

    /** Swipes the pager to the page and taps it. */
    private static void ouvrePage(Main main, ViewPager pager, int page) {
        // Every row's pager holds three pages, indexed from 0.
        assertEquals(3, pager.getAdapter().getCount());
        // The jump is not animated. After the idle, the page in view is the child whose left edge
        // equals scrollX. It is searched for because the pager's child order need not follow page
        // order.
        pager.setCurrentItem(page, false);
        Parcours.idle(1000);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                pager.getChildAt(i).findViewById(R.id.case_chef_case_recette_image).performClick();
        Parcours.idle(1000);
        assertTrue(Parcours.courant(main) instanceof VueHtml);
    }

    private static String url(Main main) {
        return shadowOf((WebView) main.findViewById(R.id.vue_html_web_view)).getLastLoadedUrl();
    }

    private static void dessine(View vue) {
        // The canvas takes the view's size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw IllegalArgumentException.
        vue.draw(new Canvas(Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static Bitmap bitmap(ImageView image) {
        // Assumes a BitmapDrawable: another drawable type throws ClassCastException, and no
        // drawable throws NullPointerException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** A chef folder as maj.Update lays it: info (the server's JSON), the three pages, images/. */
    private static void chef(File chefs, String dossier, int maj, int hauteur) throws Exception {
        // One mkdirs call creates chefs, the chef folder and images/ together.
        File images = new File(chefs, dossier + "/images");
        images.mkdirs();
        // nom is the folder name with '_' turned into a space. addressName takes the part before
        // the first '_', so a folder name without '_' makes substring(0, -1) throw.
        JSONObject info = new JSONObject().put("nom", dossier.replace('_', ' ')).put("last_update", maj)
                .put("addressName", "Chez " + dossier.substring(0, dossier.indexOf('_'))).put("addressStreet", "2 rue Haute")
                .put("addressZip", "75001").put("addressCity", "Paris").put("addressPhone", "01 02 03 04 05")
                .put("philosophy", "Du marché à l'assiette").put("nomEntree", "Velouté").put("nomPlat", "Lotte")
                .put("nomDessert", "Tarte").put("imageEntree", "http://h/img/e.png")
                .put("imagePlat", "http://h/img/p.png").put("imageDessert", "http://h/img/d.png");
        ecrit(new File(chefs, dossier + "/info"), info.toString().getBytes("UTF-8"));
        for (String page : new String[] {"entree", "plat", "dessert"})
            ecrit(new File(chefs, dossier + "/" + page), ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
        for (String image : new String[] {"chef", "e.png", "p.png", "d.png"}) {
            // Every image is 320 px wide with the given height; 100 and 200 are both used.
            Bitmap bitmap = Bitmap.createBitmap(320, hauteur, Bitmap.Config.ARGB_8888);
            // Each file name's first character is used as the red value, so the four images get
            // different colours.
            bitmap.eraseColor(Color.rgb(image.charAt(0), 120, 60));
            try (FileOutputStream out = new FileOutputStream(new File(images, image))) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void ecrit(File fichier, byte[] contenu) throws IOException {
        // Any existing file is overwritten, and try-with-resources closes the stream even if the
        // write fails.
        try (FileOutputStream out = new FileOutputStream(fichier)) {
            out.write(contenu);
        }
    }
}
