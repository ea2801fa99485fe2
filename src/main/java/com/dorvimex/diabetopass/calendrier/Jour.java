/*
 * A calendar cell that shows one day number and remembers its day, month and year for the click
 * handling in Calendrier. Its setters choose black text for days of the shown month and grey text
 * for neighbouring ones. They also choose a background for weekday, weekend, today or focus, and
 * whether onDraw adds a dot below the number.
 */
package com.dorvimex.diabetopass.calendrier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvimex.diabetopass.R;

public class Jour extends TextView
{
    
    private int jour;
    private int mois;
    private int annee;
    /**
     * hasRdv becomes true only through setRdv, which also creates rect, so onDraw never finds rect
     * null when it needs it.
     */
    private boolean hasRdv = false;
    private boolean isSemaine;
    private Paint paint = new Paint();
    private Context context;
    private Rect rect;
    
    public Jour(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    public void setJourMois(int jour, int mois, int annee)
    {
        this.jour = jour;
        this.mois = mois;
        this.annee = annee;
        
        setTextColor(context.getResources().getColor(R.color.black));
        setText("" + jour);
    }
    
    public void setJourMauvaisMois(int jour, int mois, int annee)
    {
        this.jour = jour;
        this.mois = mois;
        this.annee = annee;
        
        setTextColor(context.getResources().getColor(R.color.gris));
        setText("" + jour);
    }
    
    public void setRdv(boolean rdv)
    {
        hasRdv = rdv;
        rect = new Rect();
        invalidate();
    }
    
    public void isSemaine(boolean isSemaine)
    {
        this.isSemaine = isSemaine;
        if(this.isSemaine)
        {
            setBackgroundColor(context.getResources().getColor(R.color.semaine));
        }
        else
        {
            setBackgroundColor(context.getResources().getColor(R.color.week_end));
        }
    }
    
    /**
     * The today colour is not stored: a later isSemaine or isFocus(false) call replaces it with
     * the weekday or weekend colour.
     */
    public void isToady()
    {
        setBackgroundColor(context.getResources().getColor(R.color.today));
    }
    
    public void isFocus(boolean isFocused)
    {
        if(isFocused)
        {
            setBackgroundColor(context.getResources().getColor(R.color.focus));
        }
        else
        {
            // Losing focus re-applies the colour chosen by the last isSemaine call.
            isSemaine(isSemaine);
        }
    }
    
    public int getJour()
    {
        return jour;
    }
    
    public int getMois()
    {
        return mois;
    }
    
    public int getAnnee()
    {
        return annee;
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(hasRdv)
        {
            // The clip bounds give the area being drawn. For a cell 64 pixels high and 48 wide,
            // the dot sits 24 across and 48 down, with radius 4.
            canvas.getClipBounds(rect);
            int h = rect.bottom - rect.top;
            int l = rect.right - rect.left;
            paint.setColor(context.getResources().getColor(R.color.black));
            canvas.drawCircle(rect.left + l / 2, rect.top + 3 * h / 4, h / 16, paint);
        }
    }
}
