/*
 * TextView that shows a millisecond duration as hours, minutes and seconds.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TimeView extends TextView
{

	public TimeView(Context context)
	{
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TimeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Splits off whole hours, then minutes, then seconds, dropping leftover milliseconds; hours
	 * appear only when non-zero, and minutes and seconds are padded to two digits, so 3723000 ms
	 * gives 1h02min03sec and 999 ms gives 00min00sec.
	 */
	public void setTime(long time)
	{
		long init = time;
		
		// Calcul du nombre d'heures
		int hours = (int) (time / 1000 / 60 / 60);
		time -= hours * 1000 * 60 * 60;
		
		// Calcul du nombre de minutes restantes
		int minutes = (int) (time / 1000 / 60);
		time -= minutes * 1000 * 60;
		
		// Calcul du nombre de secondes restantes
		int seconds = (int) (time / 1000);
		time -= seconds * 1000;
		
		String text = "";
		
		if (hours != 0)
			text += hours + "h";
		if (minutes < 10)
			text += "0" + minutes + "min";
		else
			text += minutes + "min";
		if (seconds < 10)
			text += "0" + seconds + "sec";
		else
			text += seconds + "sec";
		
		Log.w("TimeView", "text = " + text + "; time = " + init);
		// Modification du temps affiché
		super.setText(text);
	}
}
