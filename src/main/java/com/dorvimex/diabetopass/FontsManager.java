package com.dorvimex.diabetopass;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the app's font, assets/helvetica.ttf, read once and shared by every screen.
 */
public class FontsManager {

	private static Typeface typeface;

	public static Typeface getTypeface(Context context) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(context.getAssets(), "helvetica.ttf");
		return typeface;
	}
}
