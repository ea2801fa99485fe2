/*
 * Alarm screen shown when a countdown ends: it raises the music stream to its maximum, loops a
 * ringtone and shows a fixed end-of-cooking message. The back key and the screen's button both
 * release the wake lock taken by the service, stop and free the player, and close the screen.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.R;

import java.io.IOException;

public class TimeOut extends Activity implements View.OnClickListener
{
	
	/**
	 * Created in onCreate and released in onBackPressed, in onClick or, on rotation, in onDestroy.
	 */
	private MediaPlayer media;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_out);
		
		View button = findViewById(R.id.time_out_button);
		button.setOnClickListener(this);

		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// With a null listener, focus changes are not reported back; the stream is then set to its
		// maximum with flag 0, so no volume panel appears.
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
		int amStreamMusicMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
		
		//play notification sound
		media = MediaPlayer.create(this, R.raw.ring);
		try {
			// MediaPlayer.create returns a player already prepared, so this call may throw
			// IllegalStateException; it is caught and logged, and playback still starts below.
			media.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		media.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Loops until dismissed, since only the exit paths stop it.
		media.setLooping(true);
		media.start();
        
		TextView commentaire = (TextView) findViewById(R.id.time_out_tv);
		commentaire.setTypeface(FontsManager.getTypeface(this), Typeface.BOLD);
		
		Intent tIntent = getIntent();
		String nom = tIntent.getStringExtra(ServiceMinuteur.KEY_NOM);
		long time  = tIntent.getLongExtra(ServiceMinuteur.KEY_TIME, 0);
		
		// Calcul du nombre d'heures
		int hours = (int) (time / 1000 / 60 / 60 % 24);
		time -= hours * 1000 * 60 * 60;
		
		// Calcul du nombre de minutes restantes
		int minutes = (int) (time / 1000 / 60 % 60);
		time -= minutes * 1000 * 60 * 60;
		
		// Calcul du nombre de secondes restantes
		int seconds = (int) (time / 1000 % 60);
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
		
		commentaire.setText("Fin du temps de cuisson");
	}
	
	@Override
	public void onBackPressed()
	{
		WakeLocker.release();
		if (media != null)
		{
			try {
				// stop throws IllegalStateException in some player states; catching it lets
				// release and finish still run.
				media.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			media.release();
		}
		finish();
	}
	
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A screen rebuilt on rotation starts its own player, so this one stops with its screen.
		if (isChangingConfigurations() && media != null)
		{
			media.stop();
			media.release();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.time_out_button:
				// Same teardown as onBackPressed.
				WakeLocker.release();
				if (media != null)
				{
					try {
						media.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					media.release();
				}
				this.finish();
				break;
		}
	}
}
