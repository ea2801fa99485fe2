/*
 * Robolectric tests of the monitoring pages: the static annual and feet pages, weight and blood
 * pressure kept by GererConstante and drawn by ConstanteView, and the list of lab values. ajoute
 * fills the add-measurement dialog, stockes counts the stored rows of one type in
 * ConstanteDataSource, and graphe renders the graph off screen and collects the texts it draws.
 * The asserts tie weight to type 1 and blood pressure to types 5 and 6, with one row of each for
 * every reading.
 */
package com.dorvimex.diabetopass.accueil.quotidien.surveillance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.modele.ConstanteDataSource;
import com.jjoe64.graphview.GraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveillanceTest {

    private Main main;

    @Before
    public void ouvre() {
        main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_gere);
        Parcours.clic(main, R.id.quotidien_surveiller);
    }

    /**
     * Counts the rows of one type through a data source opened and closed just for this call.
     */
    private int stockes(int type) {
        ConstanteDataSource source = new ConstanteDataSource(main);
        source.open();
        int n = source.getConstantes(type).length;
        source.close();
        return n;
    }

    private String titre() {
        return ((TextView) main.findViewById(R.id.gestion_constante_nav_bar_titre)).getText().toString();
    }

    private ListView liste() {
        return (ListView) main.findViewById(R.id.gestion_constante_list_view);
    }

    /**
     * Sets a January 2024 date (month 0) on the given day. The second value is filled only when it
     * is not null, as for blood pressure's two fields.
     */
    private void ajoute(int jour, String valeur, String valeur2) {
        Parcours.clic(main, R.id.gestion_constante_add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_add_constante_date_picker)).updateDate(2024, 0, jour);
        ((EditText) dialog.findViewById(R.id.dialog_add_constante_valeur)).setText(valeur);
        if (valeur2 != null) ((EditText) dialog.findViewById(R.id.dialog_add_constante2_valeur)).setText(valeur2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
    }

    /** The texts the graph of the current ConstanteView draws. */
    private List<String> graphe() {
        final List<String> textes = new ArrayList<>();
        // The graph is the first child of constante_view_frame.
        View graphe = ((ViewGroup) main.findViewById(R.id.constante_view_frame)).getChildAt(0);
        assertTrue(graphe instanceof GraphView);
        // Gives the graph a 400 by 300 layout because it has no parent to size it. The Canvas
        // subclass records each drawText string instead of painting it, so the axis dates and
        // series titles can be asserted.
        graphe.layout(0, 0, 400, 300);
        graphe.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String texte, float x, float y, Paint paint) {
                textes.add(texte);
            }
        });
        return textes;
    }

    /** Pages, then weight: no value opens the list, two values show the dated graph. */
    @Test
    public void poidsSaisiPuisCourbe() {
        Parcours.clic(main, R.id.surveillance_suivi_annuel);
        ArrayList<View> texte = new ArrayList<>();
        // Exactly one view on the annual page contains the phrase.
        main.getWindow().getDecorView().findViewsWithText(texte, "une fois par an", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texte.size());
        Parcours.clic(main, R.id.surveillance_annuelle_nav_bar_retour);
        Parcours.clic(main, R.id.surveillance_surveillance_peids);
        // The feet button opens VueHtml on dent_pied.html.
        assertEquals("dent_pied.html", ((VueHtml) Parcours.courant(main)).getNomFichierHmtl());
        Parcours.clic(main, R.id.vue_html_nav_bar_retour);

        Parcours.clic(main, R.id.surveillance_poids);
        assertTrue(Parcours.courant(main) instanceof GererConstante);
        assertEquals("Poids", titre());
        // « 72.5 » is accepted but « 72,5 » is refused with « Saisie incorrecte », so only one
        // weight row is stored.
        ajoute(1, "72.5", null);
        ajoute(2, "72,5", null);
        assertEquals("Saisie incorrecte", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stockes(1));
        // With a single value the graph button stays invisible; after the second valid value it
        // can be tapped.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gestion_constante_voir_courbe).getVisibility());
        ajoute(8, "71", null);
        assertEquals(2, liste().getAdapter().getCount());
        Parcours.clic(main, R.id.gestion_constante_voir_courbe);

        assertTrue(Parcours.courant(main) instanceof ConstanteView);
        List<String> textes = graphe();
        // Dates are drawn as day/month/year with a one-based month, so 1 and 8 January 2024 read
        // 1/1/2024 and 8/1/2024.
        assertTrue(textes.toString(), textes.contains("1/1/2024") && textes.contains("8/1/2024"));
        assertTrue(textes.contains("Poids"));
        Parcours.clic(main, R.id.constante_view_nav_bar_retour);
        // With values stored, tapping weight again goes straight to ConstanteView, and its gerer
        // button leads to the list.
        Parcours.clic(main, R.id.surveillance_poids);
        assertTrue(Parcours.courant(main) instanceof ConstanteView);
        Parcours.clic(main, R.id.constante_view_gerer);
        assertEquals(2, liste().getAdapter().getCount());
        // Rebuilt by the system (rotation), the page keeps its type.
        View restauree = Parcours.recree(GererConstante.class).getView();
        assertEquals("Poids", ((TextView) restauree.findViewById(R.id.gestion_constante_nav_bar_titre)).getText().toString());
    }

    /** Blood pressure stores two values, both needed; a long press deletes both; two series. */
    @Test
    public void pressionDeuxValeursEtSuppression() {
        Parcours.clic(main, R.id.surveillance_pression);
        assertEquals("Pression artérielle", titre());
        // An empty second value is refused, and neither type 5 nor type 6 gets a row.
        ajoute(1, "130", "");
        assertEquals("Saisie incorrecte", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stockes(5) + stockes(6));
        ajoute(1, "130", "80");
        ajoute(2, "120", "75");
        ajoute(3, "125", "85");
        ListView liste = liste();
        View ligne = liste.getAdapter().getView(0, null, liste);
        // Row 0 is the 1 January reading, and its second value is shown as a decimal number with
        // its unit.
        assertEquals("80.0 mmHg", ((TextView) ligne.findViewById(R.id.case_constante2_valeur)).getText().toString());

        // Long-pressing that reading and confirming removes both of its values: types 5 and 6 each
        // drop from 3 rows to 2.
        liste.getOnItemLongClickListener().onItemLongClick(liste, ligne, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Parcours.idle(100);
        assertEquals(2, stockes(5));
        assertEquals(2, stockes(6));
        assertEquals(2, liste.getAdapter().getCount());

        Parcours.clic(main, R.id.gestion_constante_voir_courbe);
        List<String> textes = graphe();
        // The graph draws two series titled PAS and PAD, and the 2 January date is still drawn.
        assertTrue(textes.contains("PAS") && textes.contains("PAD") && textes.contains("2/1/2024"));
        // The rebuilt ConstanteView keeps the blood-pressure title.
        View restauree = Parcours.recree(ConstanteView.class).getView();
        assertEquals("Pression artérielle", ((TextView) restauree.findViewById(R.id.constante_view_nav_bar_titre)).getText().toString());
    }

    /** Nine lab values: fasting glucose goes through ConstanteView, total cholesterol straight to its list. */
    @Test
    public void constantesBiologiques() {
        Parcours.clic(main, R.id.surveillance_constantes_bio);
        ListView liste = (ListView) main.findViewById(R.id.choix_constantes_list_view);
        // Nine lab values are listed; item 0 opens fasting glucose and item 7 opens total
        // cholesterol.
        assertEquals(9, liste.getAdapter().getCount());
        liste.performItemClick(null, 0, 0);
        Parcours.idle(1000);
        assertEquals("Glycémie à jeun", titre());
        Parcours.clic(main, R.id.gestion_constante_nav_bar_retour);
        liste = (ListView) main.findViewById(R.id.choix_constantes_list_view);
        liste.performItemClick(null, 7, 7);
        Parcours.idle(1000);
        assertEquals("Cholestérol total", titre());
        // Total cholesterol hides the graph button with GONE, while the weight page uses INVISIBLE
        // until it has enough values.
        assertEquals(View.GONE, main.findViewById(R.id.gestion_constante_voir_courbe).getVisibility());
    }
}
