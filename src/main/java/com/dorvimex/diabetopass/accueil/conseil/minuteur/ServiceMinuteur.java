/*
 * Runs the countdown as a started service: each start reads a duration and name and runs a
 * CountDownTimer that broadcasts the time left. At the end it broadcasts -1, opens the TimeOut
 * screen and stops itself. The nested receiver cancels the current timer through the static
 * serviceMinuteur reference when asked to stop.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class ServiceMinuteur extends Service
{
	public static final  String MINUTEUR_UPDATE = "com.dorvimex.diabetopass.accueil.conseil.minuteur.MINUTEUR_UPDATE";
	public static final  String MINUTEUR_STOP   = "com.dorvimex.dibetopass.accueil.conseil.minuteur.MINUTEUR_STOP";
	public static final  String KEY_STOP        = "stop";
	public static final  String KEY_TIME		= "time";
	public static final  String KEY_VERBOSE		= "verbose";
	public static final  String KEY_NOM 		= "nom";
	/**
	 * Last started instance, the only way the static receiver can reach the timer.
	 */
	private static ServiceMinuteur serviceMinuteur;
	
	private long   time;
	private String nom;
	private CountDownTimer timer;
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky restart after the process was killed brings no intent: the countdown is lost.
		if (intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		// 500 ms is used when no duration is passed.
		time = intent.getLongExtra(KEY_TIME, 500);
		nom  = intent.getStringExtra(KEY_NOM);
		
		Log.e("service", "time = " + time);
		
		ServiceMinuteur.serviceMinuteur = this;
		
		// Ticks every 10 ms, and each tick sends MINUTEUR_UPDATE with the milliseconds left.
		timer = new CountDownTimer(time, 10) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				Intent intent = new Intent(MINUTEUR_UPDATE);
				intent.putExtra(KEY_TIME, millisUntilFinished);
				sendBroadcast(intent, null);
			}
			
			@Override
			public void onFinish()
			{
				// Paired with WakeLocker.release in TimeOut when the alarm is dismissed.
				WakeLocker.acquire(ServiceMinuteur.this);
				Intent intent = new Intent();
				intent.setAction(ServiceMinuteur.MINUTEUR_UPDATE);
				intent.putExtra(KEY_TIME, -1L);
				sendBroadcast(intent);
				
				Intent tIntent = new Intent(ServiceMinuteur.this, TimeOut.class);
				// A service has no task of its own, so Android requires this flag to start an
				// activity from it.
				tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The original duration is passed, not what is left.
				tIntent.putExtra(KEY_TIME, time);
				tIntent.putExtra(KEY_NOM, nom);
				ServiceMinuteur.this.startActivity(tIntent);

				ServiceMinuteur.serviceMinuteur.stopSelf();
				// A finished timer is no previous timer to cancel (and announce) on the next choice.
				timer = null;
				Log.i("service", "fini");
			}
		};
		
		timer.start();
		
		return START_STICKY;
	}
	
	public static class ServiceMinuteurReceiver extends BroadcastReceiver
	{	
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.e("Receiver", "onReceive service minuteur receiver");
			boolean stop = intent.getBooleanExtra(KEY_STOP, false);
			boolean verbose = intent.getBooleanExtra(KEY_VERBOSE, false);
			
			// Acts only when KEY_STOP is true and a service has started; a null timer means
			// nothing is counting, so no toast appears.
			if (stop && ServiceMinuteur.serviceMinuteur != null)
			{
				if (ServiceMinuteur.serviceMinuteur.timer != null)
				{
					serviceMinuteur.timer.cancel();
					if (verbose)
						Toast.makeText(context, "Minuteur précédent annulé.", Toast.LENGTH_SHORT).show();
					serviceMinuteur.timer = null;
				}
			}
		}
	}
}
