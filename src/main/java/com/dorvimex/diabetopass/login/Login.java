/*
 * Shows the splash layout for 1.8 seconds, then reads the first line of the private file "cgu" to
 * decide the next step. If the line matches the acceptance marker, the recipe update runs on a
 * worker thread and Main opens afterwards. If the marker is missing or the file can't be read, the
 * terms screen is shown: accepting writes the marker and takes the same update-then-Main path,
 * while refusing closes the activity. When Main returns, onActivityResult finishes Login.
 */
package com.dorvimex.diabetopass.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.maj.Update;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Login extends Activity implements View.OnClickListener{

	/**
	 * The exact text written to "cgu" on acceptance; startup compares the file's first line to it
	 * ignoring case.
	 */
	private static final String CGU_ACCEPTEES = "CGU acceptées";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.login);
        
        //CountDownTimer : timer permettant d'afficher le logo, puis de disparaitre
        CountDownTimer countDownTimer = new CountDownTimer(1800, 200) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {            
   
	            try {
	    			// On first launch the file doesn't exist, so this throws
	    			// FileNotFoundException, an IOException, and the catch below shows the terms
	    			// screen.
	    			FileInputStream fis = openFileInput("cgu");
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader reader =  new BufferedReader(isr);
					
					String ligne = reader.readLine();
					reader.close();
					// An empty file (a write cut short) counts as terms not accepted.
					if(ligne == null)
						ligne = "";
					Log.e(ligne, ligne);
					if(ligne.equalsIgnoreCase(CGU_ACCEPTEES)) {
						// Created on the main thread, so handleMessage runs there. The worker
						// thread uses it to get back to the UI thread before starting Main.
						final Handler handler	= new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Intent n = new Intent(Login.this, com.dorvimex.diabetopass.Main.class);
								startActivityForResult(n, 0);
								
							}
						};
						
						// Update.run is called directly rather than started, so the download runs
						// on this worker thread and blocks it. The message is sent only after the
						// whole update has returned, including when it stopped on a caught error.
						Thread thread = new Thread() {
							@Override
							public void run() {
								Update update = new Update(Login.this);
								update.run();
								handler.sendEmptyMessage(0);
							}
						};
						thread.start();
					} else {
			    			// Same setup as the catch block: it applies the bold custom font to
			    			// the two titles and routes both buttons to onClick.
			    			setContentView(R.layout.cgu_lancement);
			    			Typeface tf = FontsManager.getTypeface(Login.this);
			    			TextView cgu = (TextView)findViewById(R.id.cgu_lancement_cgu);
			    			cgu.setTypeface(tf, Typeface.BOLD);
			    			
			    			TextView nav_bar_titre = (TextView)findViewById(R.id.cgu_lancement_nav_bar_titre);
			    			nav_bar_titre.setTypeface(tf, Typeface.BOLD);
			    			
			    			View accepter = findViewById(R.id.cgu_lancement_accepter);
			    			accepter.setOnClickListener(Login.this);
			    			
			    			View refuser = findViewById(R.id.cgu_lancement_refuser);
			    			refuser.setOnClickListener(Login.this);
					}
	    			
				} catch (IOException e) {
	    			setContentView(R.layout.cgu_lancement);
	    			Typeface tf = FontsManager.getTypeface(Login.this);
	    			TextView cgu = (TextView)findViewById(R.id.cgu_lancement_cgu);
	    			cgu.setTypeface(tf, Typeface.BOLD);
	    			
	    			TextView nav_bar_titre = (TextView)findViewById(R.id.cgu_lancement_nav_bar_titre);
	    			nav_bar_titre.setTypeface(tf, Typeface.BOLD);
	    			
	    			View accepter = findViewById(R.id.cgu_lancement_accepter);
	    			accepter.setOnClickListener(Login.this);
	    			
	    			View refuser = findViewById(R.id.cgu_lancement_refuser);
	    			refuser.setOnClickListener(Login.this);
				}
            }
         };
         
        //On commence le timer
        countDownTimer.start();
        
    }
    
    /**
     * Main is started with request code 0, so this runs when Main closes. Finishing here keeps the
     * user from going back to the splash or terms screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	finish();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cgu_lancement_accepter:
			try {
				Log.i("coucou", "coucou");
				// MODE_PRIVATE overwrites any earlier content with the marker alone. If writing
				// fails, the error is ignored: the user still goes on to Main, but the terms
				// appear again on the next launch.
				FileOutputStream fos = openFileOutput("cgu", MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(CGU_ACCEPTEES);
				osw.close();
				fos.close();
			} catch (IOException e) {

			}
			// Same handoff as in onCreate. The handler is built here on the main thread, and the
			// worker thread runs the update and then sends a message so that Main starts on the UI
			// thread.
			final Handler handler	= new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent n = new Intent(Login.this, com.dorvimex.diabetopass.Main.class);
					startActivityForResult(n, 0);
					
				}
			};
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					Update update = new Update(Login.this);
					update.run();
					handler.sendEmptyMessage(0);
				}
			};
			thread.start();
			
			break;
		case R.id.cgu_lancement_refuser:
			finish();
			break;
		}
	}
}
