package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on from the end of a countdown until TimeOut is dismissed.
 */
public abstract class WakeLocker
{
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context)
	{
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "diabetopass:minuteur");
		wakeLock.acquire();
	}

	public static void release()
	{
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
