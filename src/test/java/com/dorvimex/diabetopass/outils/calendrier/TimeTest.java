/*
 * Tests the month calendar view: its title, the Monday-first grid, the marked days, the event list
 * of a chosen day, and paging between months. Events are written straight through
 * EvenementDataSource before the tab is opened, and the grid is then read cell by cell. jour finds
 * a day of the shown month by its black text, because cells of neighbouring months are drawn in
 * another colour. marque reads a cell's private hasRdv flag by reflection. calendrier and jour are
 * public so other tests can reach the tab and its cells.
 */
package com.dorvimex.diabetopass.outils.calendrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.calendrier.Calendrier;
import com.dorvimex.diabetopass.calendrier.Jour;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

    /** The Calendrier tab after accept, once the cells' background reads have marked their days. */
    public static Main calendrier() {
        Main main = Parcours.accepte();
        Parcours.clic(main, R.id.main_tab_bar_calendrier);
        Parcours.attend(main, 30);
        return main;
    }

    /** The cell of that day of the shown month, its column in the week as a second value. */
    public static Jour jour(Main main, int jour, int[] colonne) {
        // The calendar's first child is the grid. Rows 1 to 6 hold the weeks, seven cells each,
        // and row 0 is not searched.
        LinearLayout grille = (LinearLayout) ((Calendrier) main.findViewById(R.id.time_calendar_view)).getChildAt(0);
        for (int i = 1; i < 7; i++)
            for (int j = 0; j < 7; j++) {
                Jour cellule = (Jour) ((LinearLayout) grille.getChildAt(i)).getChildAt(j);
                // The day number alone is ambiguous, since for example a 30 from the previous
                // month can sit in the first row; black text picks the shown month's cell.
                if (cellule.getJour() == jour && cellule.getCurrentTextColor() == main.getColor(R.color.black)) {
                    colonne[0] = j;
                    return cellule;
                }
            }
        // Returns null when no black cell carries that day, and colonne is then left unchanged.
        return null;
    }

    /**
     * Reads the private hasRdv field by reflection: true when the cell is marked as having an
     * event.
     */
    static boolean marque(Jour jour) throws ReflectiveOperationException {
        Field f = Jour.class.getDeclaredField("hasRdv");
        f.setAccessible(true);
        return f.getBoolean(jour);
    }

    @Test
    public void moisDuJourJoursMarquesEtEvenementsDuJourChoisi() throws Exception {
        Calendar c = Calendar.getInstance();
        // The event day avoids today's date, 10 or else 11, so the today highlight and the event
        // mark fall on different cells. Day 12 then never carries an event.
        int mois = c.get(Calendar.MONTH), annee = c.get(Calendar.YEAR), jourAvecRdv = c.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        Main main = Parcours.accepte();
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        // Stores one event of type 2 and one of type 3 on that day, with alarms off so no alarm is
        // involved.
        for (int type = 2; type <= 3; type++) {
            Evenement e = new Evenement();
            e.setType(type);
            e.setNom(type == 2 ? "Insuline" : "Dr Martin");
            e.setJour(jourAvecRdv);
            e.setMois(mois);
            e.setAnnee(annee);
            e.setAlarme(Evenement.ALARME_OFF);
            e.setId(source.genereId());
            source.creeEvenement(e);
            // The day list's sort: one type and day compare equal, whatever millisecond the clock reads meanwhile.
            for (int i = 0; i < 20000; i++)
                assertEquals(0, e.compareTo(e));
        }
        source.close();
        Parcours.clic(main, R.id.main_tab_bar_calendrier);
        Parcours.attend(main, 30);

        // The title is the French month name followed by a space and the year.
        assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE) + " " + annee,
                ((TextView) main.findViewById(R.id.time_date)).getText().toString());
        int[] colonne = new int[1];
        Jour aujourdhui = jour(main, c.get(Calendar.DAY_OF_MONTH), colonne);
        // Today's cell is drawn in the focus colour when the tab opens.
        assertEquals(main.getColor(R.color.focus), ((ColorDrawable) aujourdhui.getBackground()).getColor());
        Jour avecRdv = jour(main, jourAvecRdv, colonne);
        assertTrue(marque(avecRdv));
        assertTrue(!marque(jour(main, 12, colonne)));

        avecRdv.performClick();
        Parcours.idle(100);
        ListView liste = (ListView) main.findViewById(R.id.time_list_view);
        assertEquals(View.VISIBLE, liste.getVisibility());
        // Two rows are expected: the type-2 event first with a green point, then the type-3 event
        // with a red point. Constant states are compared because each lookup yields a new Drawable
        // object.
        assertEquals(2, liste.getAdapter().getCount());
        View ligne = liste.getAdapter().getView(0, null, liste);
        assertEquals("Insuline", ((TextView) ligne.findViewById(R.id.case_evenement_text_view)).getText().toString());
        assertSame(main.getDrawable(R.drawable.point_green).getConstantState(),
                ((Button) ligne.findViewById(R.id.case_evenement_point)).getBackground().getConstantState());
        ligne = liste.getAdapter().getView(1, null, liste);
        assertEquals("Dr Martin", ((TextView) ligne.findViewById(R.id.case_evenement_text_view)).getText().toString());
        assertSame(main.getDrawable(R.drawable.point_red).getConstantState(),
                ((Button) ligne.findViewById(R.id.case_evenement_point)).getBackground().getConstantState());

        // Tapping a day without events hides the list but keeps its space, INVISIBLE and not GONE.
        jour(main, 12, colonne).performClick();
        Parcours.idle(100);
        assertEquals(View.INVISIBLE, liste.getVisibility());
        liste.onTouchModeChanged(true); // as on a touch after keys: the list lays out its rows again

        // After one month forward and back, today shows the today colour instead of focus, unless
        // it is the 1st, which paging selects.
        Parcours.clic(main, R.id.time_next_month);
        Parcours.clic(main, R.id.time_prev_month);
        if (c.get(Calendar.DAY_OF_MONTH) != 1)
            assertEquals(main.getColor(R.color.today), ((ColorDrawable) jour(main, c.get(Calendar.DAY_OF_MONTH), colonne).getBackground()).getColor());
    }

    /** Every month of a year, whatever the weekday of its 1st: Monday first, all its days shown. */
    @Test
    public void moisSuivantsCommencentLeLundi() {
        Main main = calendrier();
        Calendar c = Calendar.getInstance();
        // Starting on the 1st keeps add(MONTH, 1) from clamping, as a 31st would when moving into
        // a 30-day month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Thirteen steps cover all twelve months and then the starting month a year later.
        for (int n = 0; n < 13; n++) {
            assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE) + " " + c.get(Calendar.YEAR),
                    ((TextView) main.findViewById(R.id.time_date)).getText().toString());
            int[] colonne = new int[1];
            assertNotNull(jour(main, 1, colonne));
            // Calendar numbers Sunday 1 to Saturday 7, so (d + 5) % 7 maps Monday (2) to column 0
            // and Sunday (1) to column 6.
            assertEquals((c.get(Calendar.DAY_OF_WEEK) + 5) % 7, colonne[0]);
            // The month's last day must be visible, so a month that spreads over six rows is not
            // cut off.
            assertTrue(jour(main, c.getActualMaximum(Calendar.DAY_OF_MONTH), colonne).isShown());
            Parcours.clic(main, R.id.time_next_month);
            c.add(Calendar.MONTH, 1);
        }
        // Two steps back must show the month two before the last one reached.
        Parcours.clic(main, R.id.time_prev_month);
        Parcours.clic(main, R.id.time_prev_month);
        c.add(Calendar.MONTH, -2);
        assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE) + " " + c.get(Calendar.YEAR),
                ((TextView) main.findViewById(R.id.time_date)).getText().toString());
    }

    /** Paging selects the 1st of the month shown and lists its events as a tap on it would; a grey cell gives its month's title. */
    @Test
    public void pagingSelectionneLePremierDuMoisEtSaListe() throws Exception {
        Calendar c = Calendar.getInstance();
        // The event is placed on the 1st, two months ahead.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 2);
        Main main = Parcours.accepte();
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        Evenement e = new Evenement();
        e.setType(Evenement.RDV);
        e.setNom("Dr Martin");
        e.setJour(1);
        e.setMois(c.get(Calendar.MONTH));
        e.setAnnee(c.get(Calendar.YEAR));
        e.setAlarme(Evenement.ALARME_OFF);
        e.setId(source.genereId());
        source.creeEvenement(e);
        source.close();
        Parcours.clic(main, R.id.main_tab_bar_calendrier);
        ListView liste = (ListView) main.findViewById(R.id.time_list_view);
        int[] colonne = new int[1];
        // Three pages are checked: forward to next month, which has no event, so the list is
        // hidden; forward to the event's month, so it is shown; back, so it is hidden again.
        String[] vues = {"suivant", "suivant", "précédent"};
        int[] visibilites = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        // c starts one month ahead to match the first click.
        c.add(Calendar.MONTH, -1);
        for (int n = 0; n < 3; n++) {
            Parcours.clic(main, vues[n].equals("suivant") ? R.id.time_next_month : R.id.time_prev_month);
            Calendrier calendrier = (Calendrier) main.findViewById(R.id.time_calendar_view);
            assertEquals(vues[n], 1, calendrier.getJourS());
            assertEquals(vues[n], c.get(Calendar.MONTH), calendrier.getMoisS());
            // On each page the 1st of that month is selected and drawn in the focus colour.
            assertEquals(main.getColor(R.color.focus), ((ColorDrawable) jour(main, 1, colonne).getBackground()).getColor());
            assertEquals(vues[n], visibilites[n], liste.getVisibility());
            // On the first pass c steps forward to match the second click; after that it steps
            // back for the back click.
            c.add(Calendar.MONTH, n == 0 ? 1 : -1);
        }
        // Pages forward until a shown cell belongs to another month, seen by its text not being
        // black; the last such cell found is kept.
        Jour gris = null;
        while (gris == null) {
            Parcours.clic(main, R.id.time_next_month);
            LinearLayout grille = (LinearLayout) ((Calendrier) main.findViewById(R.id.time_calendar_view)).getChildAt(0);
            for (int i = 1; i < 7; i++)
                for (int j = 0; j < 7; j++) {
                    Jour cellule = (Jour) ((LinearLayout) grille.getChildAt(i)).getChildAt(j);
                    if (cellule.isShown() && cellule.getCurrentTextColor() != main.getColor(R.color.black))
                        gris = cellule;
                }
        }
        gris.performClick();
        // c is reset to the 1st of the tapped cell's month, so its display name gives the title
        // expected after the tap.
        c.set(gris.getAnnee(), gris.getMois(), 1);
        assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE) + " " + c.get(Calendar.YEAR),
                ((TextView) main.findViewById(R.id.time_date)).getText().toString());
    }
}
