/*
 * Draws one month as a grid of Jour cells and keeps a selected day that callers read through
 * getJourS, getMoisS and getAnneeS. The calendar field holds the shown month. init rebuilds the
 * whole grid from it, pads the grid with grey days of the neighbouring months, and starts one
 * thread per cell that asks EvenementDataSource for events and marks the cell with a dot through a
 * Handler. Month changes update calendar and call init again. A click on a cell moves the
 * selection, switching month when needed, and then fires this view's own click listener.
 */
package com.dorvimex.diabetopass.calendrier;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.util.Calendar;
import java.util.Locale;

public class Calendrier extends LinearLayout implements View.OnClickListener
{
    private Context context;
    /**
     * Holds the shown month; init sets its day to the 1st, so later month steps on it never roll
     * over into another month.
     */
    private Calendar calendar;
    /**
     * jourS, moisS and anneeS form the selected day, with a 0-based month as in Calendar; they
     * start as today.
     */
    private int jourS;
    private int moisS;
    private int anneeS;
    private Jour previousFocus;
    /**
     * This stays null until setEvenementSource is called; until then the cell threads find no
     * source and no day gets a dot.
     */
    private EvenementDataSource evenementDataSource;
    
    public Calendrier(Context context)
    {
        this(context, null);
    }
    
    public Calendrier(Context context, AttributeSet attr)
    {
        super(context, attr);
        
        this.context = context;
        
        calendar = Calendar.getInstance();
        jourS = calendar.get(Calendar.DAY_OF_MONTH);
        moisS = calendar.get(Calendar.MONTH);
        anneeS = calendar.get(Calendar.YEAR);
        
        init();
    }
    
    private void init()
    {
        int mois = calendar.get(Calendar.MONTH);
        int annee = calendar.get(Calendar.YEAR);
        
        int jour = 1;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar aujourdhui = Calendar.getInstance();
        
        // Each call rebuilds the grid from a fresh copy of the layout.
        removeAllViews();
        inflate(context, R.layout.mois, this);
        
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        
        // This is the number of previous-month cells before the 1st. If the 1st is a Wednesday
        // (DAY_OF_WEEK 4), that gives 2 cells, and a Sunday (DAY_OF_WEEK 1) gives 6.
        int courantSemaine = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        
        // nbMaxDay is the length of the previous month, taken from a copy so that calendar keeps
        // the shown month; with the day already at 1, stepping back a month cannot roll over.
        Calendar cal2 = (Calendar) calendar.clone();
        cal2.set(Calendar.MONTH, mois);
        cal2.add(Calendar.MONTH, -1);
        int nbMaxDay = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        int nextMonth = 1;
        boolean flag = false; // masque les lignes restantes
        // The first child of the inflated layout holds the rows. The loop skips row 0 and fills
        // rows 1 to 6 with seven cells each, with columns running Monday to Sunday, so columns 0
        // to 4 count as weekdays.
        LinearLayout linear = (LinearLayout) getChildAt(0);
        
        for(int i = 1; i < 7; i++)
        {
            LinearLayout ligne = (LinearLayout) linear.getChildAt(i);
            if(flag)
            {
                ligne.setVisibility(GONE);
            }
            else
            {
                for(int j = 0; j < 7; j++)
                {
                    Jour tv = (Jour) ligne.getChildAt(j);
                    tv.setOnClickListener(this);
                    // While jour is still 1, this branch runs courantSemaine times, filling the
                    // leading cells with the last days of the previous month.
                    if(jour - 1 < courantSemaine)
                    {
                        
                        int mauvaisMois;
                        int mauvaisAnnee;
                        if(mois > 0)
                        {
                            mauvaisMois = mois - 1;
                            mauvaisAnnee = annee;
                        }
                        else
                        {
                            mauvaisMois = Calendar.DECEMBER;
                            mauvaisAnnee = annee - 1;
                        }
                        
                        // courantSemaine drops by one per cell, so the days count up to the month
                        // end: with a 31-day month and 2 leading cells this gives 30, then 31.
                        int mauvaisJour = nbMaxDay - courantSemaine + 1;
                        tv.setJourMauvaisMois(mauvaisJour, mauvaisMois, mauvaisAnnee);
                        
                        tv.setRdv(false);
                        // Each cell starts without a dot. Its thread queries the source off the UI
                        // thread, and the handler, created here on the thread running init, sets
                        // the dot only if that day has events.
                        HandlerLectureCase handler = new HandlerLectureCase(tv);
                        new ThreadLectureCase(mauvaisJour, mauvaisMois, mauvaisAnnee, handler).start();
                        
                        tv.isSemaine(j < 5);
                        courantSemaine--;
                        
                        // The selection can also match a padding cell, so the focus follows the
                        // selected day wherever it appears in the grid.
                        if(mauvaisJour == jourS && mauvaisMois == moisS && mauvaisAnnee == anneeS)
                        {
                            setFocus(tv);
                        }
                    }
                    else if(jour <= maxDay)
                    {
                        tv.setJourMois(jour, mois, annee);
                        tv.isSemaine(j < 5);
                        // Today's colour is applied after isSemaine so that it overrides the
                        // weekday colour; a focus on the same cell, set just below, overrides it
                        // in turn.
                        if(jour == aujourdhui.get(Calendar.DAY_OF_MONTH) && mois == aujourdhui.get(Calendar.MONTH) && annee == aujourdhui.get(Calendar.YEAR))
                        {
                            tv.isToady();
                        }
                        if(jour == jourS && mois == moisS && annee == anneeS)
                        {
                            setFocus(tv);
                        }
                        tv.setRdv(false);
                        HandlerLectureCase handler = new HandlerLectureCase(tv);
                        new ThreadLectureCase(jour, mois, annee, handler).start();
                        jour++;
                    }
                    else
                    {
                        int mauvaisMois;
                        int mauvaisAnnee;
                        if(mois < Calendar.DECEMBER)
                        {
                            mauvaisMois = mois + 1;
                            mauvaisAnnee = annee;
                        }
                        else
                        {
                            mauvaisMois = Calendar.JANUARY;
                            mauvaisAnnee = annee + 1;
                        }
                        
                        // Trailing cells are numbered from 1 in the following month, with December
                        // rolling over to January of the next year.
                        tv.setJourMauvaisMois(nextMonth, mauvaisMois, mauvaisAnnee);
                        
                        tv.setRdv(false);
                        HandlerLectureCase handler = new HandlerLectureCase(tv);
                        new ThreadLectureCase(nextMonth, mauvaisMois, mauvaisAnnee, handler).start();
                        
                        if(jour == jourS && mois == moisS && annee == anneeS)
                        {
                            setFocus(tv);
                        }
                        tv.isSemaine(j < 5);
                        nextMonth++;
                        
                        // Once a seventh following-month day is placed, its row holds only
                        // following-month days, so that row and every later row are hidden. For
                        // example, if three such days end the last month row, the next row runs 4
                        // to 10 and is hidden at day 7.
                        if(nextMonth >= 8)
                        {
                            flag = true;
                            ligne.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Only Jour cells are handled, and the exact class check also ignores any subclass of
        // Jour.
        if(v.getClass() == Jour.class)
        {
            Jour j = (Jour) v;
            // A cell of another month switches the shown month first. The selection stored here
            // survives the switch, and init then gives the focus to the matching cell of the new
            // grid.
            if(j.getMois() != calendar.get(Calendar.MONTH))
            {
                jourS = j.getJour();
                moisS = j.getMois();
                anneeS = j.getAnnee();
                
                // The direction comes from the year first, then from the month within the same
                // year, so a grey December cell clicked while January is shown goes back one
                // month.
                if(j.getAnnee() == calendar.get(Calendar.YEAR))
                {
                    if(j.getMois() < calendar.get(Calendar.MONTH))
                    {
                        previousMonthInterne();
                    }
                    else
                    {
                        nextMonthInterne();
                    }
                }
                else if(j.getAnnee() < calendar.get(Calendar.YEAR))
                {
                    previousMonthInterne();
                }
                else
                {
                    nextMonthInterne();
                }
            }
            else
            {
                setFocus(j);
            }
            
            // Firing this view's own click tells an outside listener that the selection may have
            // changed; it runs after any grid rebuild.
            performClick();
        }
    }
    
    private void setFocus(Jour j)
    {
        if(previousFocus != null)
        {
            previousFocus.isFocus(false);
        }
        j.isFocus(true);
        previousFocus = j;
        jourS = previousFocus.getJour();
        moisS = previousFocus.getMois();
        anneeS = previousFocus.getAnnee();
    }
    
    public int getJourS()
    {
        return jourS;
    }
    
    public int getMoisS()
    {
        return moisS;
    }
    
    public int getAnneeS()
    {
        return anneeS;
    }
    
    public void setEvenementSource(EvenementDataSource dataSource)
    {
        evenementDataSource = dataSource;
        init();
    }
    
    /**
     * Used by cell clicks: it moves the shown month but leaves the selection as the caller set it.
     */
    private void nextMonthInterne()
    {
        if(calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
        {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            int annee = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, annee + 1);
        }
        else
        {
            calendar.add(Calendar.MONTH, 1);
        }
        
        init();
    }
    
    /**
     * Unlike the click path, this resets the selection to the 1st of the newly shown month after
     * moving forward.
     */
    public void nextMonth()
    {
        if(calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
        {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            int annee = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, annee + 1);
        }
        else
        {
            calendar.add(Calendar.MONTH, 1);
        }
        
        jourS = 1;
        moisS = calendar.get(Calendar.MONTH);
        anneeS = calendar.get(Calendar.YEAR);
        
        init();
    }
    
    private void previousMonthInterne()
    {
        int mois = calendar.get(Calendar.MONTH);
        if(mois == Calendar.JANUARY)
        {
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            int annee = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, annee - 1);
        }
        else
        {
            calendar.set(Calendar.MONTH, mois - 1);
        }
        
        init();
    }
    
    public void previousMonth()
    {
        int mois = calendar.get(Calendar.MONTH);
        if(mois == Calendar.JANUARY)
        {
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            int annee = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, annee - 1);
        }
        else
        {
            calendar.set(Calendar.MONTH, mois - 1);
        }
        jourS = 1;
        moisS = calendar.get(Calendar.MONTH);
        anneeS = calendar.get(Calendar.YEAR);
        
        init();
    }
    
    public String toDisplay()
    {
        String res = "";
        res += calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE);
        res += " " + calendar.get(Calendar.YEAR);
        return res;
    }
    
    /**
     * This class is static so it holds no reference to the view. Any message it receives, whatever
     * its content, turns the dot on for its cell.
     */
    private static class HandlerLectureCase extends Handler
    {
        private Jour jour;
        
        private HandlerLectureCase(Jour jour)
        {
            this.jour = jour;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            jour.setRdv(true);
        }
    }
    
    /**
     * This class is inner because it reads evenementDataSource from the enclosing view; it sends a
     * single empty message only when the source lists at least one event for its day.
     */
    private class ThreadLectureCase extends Thread
    {
        private int jour;
        private int mois;
        private int annee;
        private Handler handler;
        
        private ThreadLectureCase(int jour, int mois, int annee, Handler handler)
        {
            this.jour = jour;
            this.mois = mois;
            this.annee = annee;
            this.handler = handler;
        }
        
        @Override
        public void run()
        {
            if(evenementDataSource != null && !evenementDataSource.getEvenement(this.jour, this.mois, this.annee).isEmpty())
            {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
