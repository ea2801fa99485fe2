package com.dorvimex.diabetopass;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.dorvimex.diabetopass.maj.Update;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Push callbacks: a registration id is kept in files/regId, and a message runs the chefs' recipes
 * update.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	public void onRegistered(Context context, String registrationId) {
		try {
			FileOutputStream fos = context.openFileOutput("regId", Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(registrationId);
			osw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		new Update(context).run();
	}
}
