/*
 * Keeps a local copy of chef recipe pages and images in files/chefs, one folder per chef. The
 * constructor must run before run(): it creates the chefs folder and copies the bundled stylesheet
 * into it once. run() fetches a JSON array of chef entries and skips any entry whose folder name
 * would resolve outside chefs. For the rest, it compares the last_update value with the copy saved
 * in the chef's info file. When that file is missing or older, it downloads three HTML pages and
 * four images, saves the entry as the new info, and finally posts a notification if any chef was
 * refreshed.
 */
package com.dorvimex.diabetopass.maj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.login.Login;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update extends Thread {

	private Context context;
	/**
	 * Optional listener. When set, it receives one empty message after every entry has been
	 * processed, whether or not anything changed.
	 */
	private Handler handler;
	
	public Update(Context context) {
		this.context = context;
		File chef					= new File(context.getFilesDir(), "chefs");
		if(!chef.exists())
			chef.mkdirs();

		File css						= new File(chef, "diabetopass.css");
		// The copy is made only when no file is present, so a stylesheet already in chefs is never
		// replaced from the assets.
		if(!css.exists()) {

			InputStream is;
			try {
				is = context.getAssets().
						open("diabetopass.css");
				css.createNewFile();
				

				FileOutputStream fos		= new FileOutputStream(css);
				OutputStreamWriter osw	= new OutputStreamWriter(fos);
				InputStreamReader isr	= new InputStreamReader(is);
				BufferedReader reader	= new BufferedReader(isr);
				String ligne;
				// Copies line by line and appends "\n" to each line, so the copy always uses \n
				// line endings and ends with a newline.
				while( (ligne = reader.readLine()) != null)
					osw.write(ligne + "\n");
				
				reader.close();
				osw.flush();
				osw.close();
				
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		File filesDir				= context.getFilesDir();
		File chefs					= new File(filesDir, "chefs");
		
		HttpGet get					= new HttpGet("http://dev.recipes.example/request.php");
		HttpClient client			= new DefaultHttpClient();
		HttpEntity entity;
		try {
			entity = client.execute(get).getEntity();
			String reponse			= EntityUtils.toString(entity, "UTF-8");           
			// The top-level response must be a JSON array of objects. Any parse or network error
			// jumps to the catches below and skips every remaining entry.
			JSONArray jsonArray		= new JSONArray(reponse);
			
			Log.i("UPDATE", jsonArray.toString(2));
			
			int length = jsonArray.length();
			boolean nouvelles = false;
			for (int i = 0; i < length; ++i) {
				boolean update = true;
				JSONObject jsonObject	= jsonArray.getJSONObject(i);
				String nomDossier		= jsonObject.getString("nom");
				// Spaces become underscores, so "Jean Dupont" is stored under chefs/Jean_Dupont.
				nomDossier				= nomDossier.replaceAll(" ", "_");
				File dossierChef		= new File(chefs, nomDossier);
				// Skips entries whose name resolves outside chefs, such as "../x". An empty name
				// resolves to chefs itself, which also fails the prefix test and is skipped.
				if(!estDans(chefs, dossierChef))
					continue;
				
				File infoChefPrevious = new File(dossierChef, "info");
				// With no info file, update stays true and the chef is downloaded. Otherwise the
				// strict comparison below decides: local 100 and server 120 refresh the chef,
				// while equal values skip it.
				if(infoChefPrevious.exists()) {
					FileInputStream fis=  new FileInputStream(infoChefPrevious);
					InputStreamReader isrPrevious	= new InputStreamReader(fis);
					BufferedReader reader	= new BufferedReader(isrPrevious);
					 String lignePrevious;
					 String infoPrevious	= "";
					 
					 // The lines are joined without separators. This is enough for the single-line
					 // JSON that is written at the end of the loop.
					 while( (lignePrevious = reader.readLine()) != null)
						 infoPrevious += lignePrevious;

					JSONObject jsonPrevious	= new JSONObject(infoPrevious);
					int localTime			= jsonPrevious.getInt("last_update");
					int serverTime			= jsonObject.getInt("last_update");
					
					if(localTime < serverTime)
						update = true;
					else
						update = false;
					Log.e("UPDATE", "time local = "+localTime+"; time server = "+serverTime+"; update = "+update);
					
					reader.close();
					isrPrevious.close();
					fis.close();
						
				}
				if(!update)
					continue;

				// Creates one level only; the constructor has already created the parent chefs
				// folder.
				dossierChef.mkdir();
				
				HttpGet entreeGet		= new HttpGet(jsonObject.getString("entreeHtmlSource"));
				HttpEntity entityDetail	= client.execute(entreeGet).getEntity();
				// The page is decoded with the platform's default charset, unlike the top-level
				// response, which is read as UTF-8.
				InputStreamReader isr	= new InputStreamReader(entityDetail.getContent());
				BufferedReader reader	= new BufferedReader(isr);
				String ligne;
				String detail			= "";
				while((ligne = reader.readLine()) != null)
					detail				+= ligne+"\n";
				reader.close();
				
				File entreeFile	= new File(dossierChef, "entree");
				entreeFile.createNewFile();
				FileOutputStream entreeOut	= new FileOutputStream(entreeFile);
				OutputStreamWriter entreeWriter	= new OutputStreamWriter(entreeOut);
				entreeWriter.write(detail);
				entreeWriter.flush();
				entreeWriter.close();
				
				
				HttpGet platGet			= new HttpGet(jsonObject.getString("platHtmlSource"));
				entityDetail			= client.execute(platGet).getEntity();
				InputStreamReader isrPlat	= new InputStreamReader(entityDetail.getContent());
				BufferedReader readerDetailPlat	= new BufferedReader(isrPlat);
				detail					= "";
				while((ligne = readerDetailPlat.readLine()) != null)
					detail				+= ligne+"\n";
				readerDetailPlat.close();

				File platFile	= new File(dossierChef, "plat");
				platFile.createNewFile();
				FileOutputStream platOut	= new FileOutputStream(platFile);
				OutputStreamWriter platWriter	= new OutputStreamWriter(platOut);
				platWriter.write(detail);
				platWriter.flush();
				platWriter.close();
				
				HttpGet dessertGet	= new HttpGet(jsonObject.getString("dessertHtmlSource"));
				entityDetail		= client.execute(dessertGet).getEntity();
				InputStreamReader isrDessert	= new InputStreamReader(entityDetail.getContent());
				BufferedReader readerDetailDessert	= new BufferedReader(isrDessert);
				detail				= "";
				while((ligne = readerDetailDessert.readLine()) != null)
					detail			+= ligne+"\n";
				readerDetailDessert.close();
				

				File dessertFile	= new File(dossierChef, "dessert");
				dessertFile.createNewFile();
				FileOutputStream dessertOut	= new FileOutputStream(dessertFile);
				OutputStreamWriter dessertWriter	= new OutputStreamWriter(dessertOut);
				dessertWriter.write(detail);
				dessertWriter.flush();
				dessertWriter.close();
				
				File dossierImage	= new File(dossierChef, "images");
				dossierImage.mkdir();

				String adresse		= jsonObject.getString("imageChief");
				HttpGet chefImageGet		= new HttpGet(adresse);
				entityDetail		= client.execute(chefImageGet).getEntity();
				
				// The chef portrait is always saved as "chef" with no extension. The other three
				// images keep the last path segment of their URL.
				File chefImageFile	= new File(dossierImage, "chef");
				chefImageFile.createNewFile();
				FileOutputStream chefImageOut	= new FileOutputStream(chefImageFile);
				entityDetail.writeTo(chefImageOut);
				chefImageOut.flush();				
				chefImageOut.close();
				entityDetail.consumeContent();

				adresse				= jsonObject.getString("imageEntree");
				HttpGet entreeImageGet	= new HttpGet(adresse);
				entityDetail		= client.execute(entreeImageGet).getEntity();

				// The substring keeps the leading slash, so ".../img/tarte.jpg" gives
				// "/tarte.jpg". The File constructor then resolves it inside the images folder.
				int indice			= adresse.lastIndexOf("/");
				File entreeImageFile	= new File(dossierImage, adresse.substring(indice));
				entreeImageFile.createNewFile();
				FileOutputStream entreeImageOut	= new FileOutputStream(entreeImageFile);
				entityDetail.writeTo(entreeImageOut);
				entreeImageOut.flush();				
				entreeImageOut.close();
				entityDetail.consumeContent();
				
				adresse				= jsonObject.getString("imagePlat");
				HttpGet platImageGet		= new HttpGet(adresse);
				entityDetail		= client.execute(platImageGet).getEntity();

				indice				= adresse.lastIndexOf("/");
				File platImageFile	= new File(dossierImage, adresse.substring(indice));
				platImageFile.createNewFile();
				FileOutputStream platImageOut	= new FileOutputStream(platImageFile);
				entityDetail.writeTo(platImageOut);
				platImageOut.flush();				
				platImageOut.close();
				entityDetail.consumeContent();
				
				adresse				= jsonObject.getString("imageDessert");
				HttpGet dessertImageGet	= new HttpGet(adresse);
				entityDetail		= client.execute(dessertImageGet).getEntity();

				indice				= adresse.lastIndexOf("/");
				File dessertImageFile	= new File(dossierImage, adresse.substring(indice));
				dessertImageFile.createNewFile();
				FileOutputStream dessertImageOut	= new FileOutputStream(dessertImageFile);
				entityDetail.writeTo(dessertImageOut);
				dessertImageOut.flush();				
				dessertImageOut.close();
				entityDetail.consumeContent();

				// The info file, which holds last_update, is written once every file of the chef is in.
				File infoChef			= new File(dossierChef, "info");
				// If any download above throws, the loop ends before reaching this point. The old
				// info file and its timestamp stay in place, so the next run sees the chef as out
				// of date and retries it.
				if(infoChef.exists())
					infoChef.delete();
				
				infoChef.createNewFile();
				FileOutputStream fos	= new FileOutputStream(infoChef);
				OutputStreamWriter osw	= new OutputStreamWriter(fos);
				osw.write(jsonObject.toString());
				osw.flush();
				osw.close();
				nouvelles = true;
			}
			entity.consumeContent();
			
			if(handler != null)
				handler.sendEmptyMessage(0);
	       
			// Set by any refreshed chef. The notification uses id 1, so a new one replaces any
			// earlier one.
			if(nouvelles) {
				NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(R.drawable.ic_launcher, "eDiabeto'pass", System.currentTimeMillis());
				// Tapping the notification opens Login, which runs the update again.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Login.class), 0);
				notification.setLatestEventInfo(context, "Nouvelles recettes", "Mise à jour des recettes de chefs.", contentIntent);
				// The pattern starts at once and gives three 200 ms pulses separated by 100 ms
				// pauses.
				notification.vibrate = new long[] { 0, 200, 100, 200, 100, 200 };
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(1, notification);
			}
			

			Log.e ("UPDATE", "on aurait du envoyer la notification");
			
			
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Runs after normal completion and after any of the three caught exceptions, which
		// releases the client's connections.
		client.getConnectionManager().shutdown();
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The separator is
	 * added so that a sibling such as chefsX doesn't match the prefix chefs.
	 */
	private static boolean estDans(File base, File fichier) throws IOException {
		String cheminBase = base.getCanonicalPath() + File.separator;
		return fichier.getCanonicalPath().startsWith(cheminBase);
	}
	
}
