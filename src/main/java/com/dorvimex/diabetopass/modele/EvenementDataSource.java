/*
 * Stores dated events in a local SQLite table and schedules the alarms tied to them. Rows are
 * grouped by an application-level id, so one event id can own several dated rows; the queries here
 * filter on literal type codes 1 to 4. Writes and deletions of alarmed events end by calling
 * programmationAlarme, which rebuilds one AlarmManager alarm per id from the stored rows. open()
 * must run before any other method, because every query uses the database field it sets.
 */
package com.dorvimex.diabetopass.modele;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvimex.diabetopass.alarme.AlarmeReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.TreeSet;

public class EvenementDataSource {
	private static final String TAG = "EvenementDataSource";
	
	
	/**
	 * Null until open() is called; every read and write goes through it.
	 */
	private SQLiteDatabase database;
	private EvenementSQLiteHelper helper;
	/**
	 * Kept to reach the alarm service and build broadcast intents, and to delete files in app
	 * storage.
	 */
	private Context context;
	/**
	 * Projection shared by all event queries; _idT is selected but cursorToEvenement never reads
	 * it.
	 */
	private String[] allColumns = {EvenementSQLiteHelper.COLONNE_IDT,
		EvenementSQLiteHelper.COLONNE_HEURE,
		EvenementSQLiteHelper.COLONNE_MINUTE,
		EvenementSQLiteHelper.COLONNE_JOUR,
		EvenementSQLiteHelper.COLONNE_MOIS,
		EvenementSQLiteHelper.COLONNE_ANNEE,
		EvenementSQLiteHelper.COLONNE_TYPE,
		EvenementSQLiteHelper.COLONNE_ID,
		EvenementSQLiteHelper.COLONNE_NOM,
		EvenementSQLiteHelper.COLONNE_SPE,
		EvenementSQLiteHelper.COLONNE_ALARME,
		EvenementSQLiteHelper.COLONNE_DESCRIPTION,
		EvenementSQLiteHelper.COLONNE_TEL};
	
	public EvenementDataSource(Context context) {
		helper = new EvenementSQLiteHelper(context);
		this.context = context;
	}
	
	public void open() {
		database = helper.getWritableDatabase();
	}
	
	/**
	 * Closes the database through the helper; call open() again before reusing this object.
	 */
	public void close() {
		helper.close();
	}
	
	/**
	 * Copies every field of the event into one new row, then reschedules alarms when the event's
	 * alarm is on.
	 */
	public void creeEvenement(Evenement evenement) {
		int jour = evenement.getJour();
		int mois = evenement.getMois();
		int annee = evenement.getAnnee();
		int type = evenement.getType();
		int id = evenement.getId();
		String nom = evenement.getNom();
		String spe = evenement.getSpe();
		int alarme = evenement.getAlarme();
		
		// A missing description is stored as an empty string.
		String description = "";
		if(evenement.getDescription() != null) {
			description = evenement.getDescription();
		}
		
		// Comment-type events get 0:00 instead of their own time, and cursorToEvenement skips the
		// time for them on read.
		int heure = 0;
		int minute = 0;
		if(type != Evenement.COMMENTAIRE) {
			heure = evenement.getHeure();
			minute = evenement.getMinute();
		}
		// "none" marks a missing phone number; it stays only when getTel throws a
		// NullPointerException, and cursorToEvenement turns it back into an unset value.
		String tel = "none";
		try {
			tel = evenement.getTel();
		}catch(NullPointerException e) {
			// Nothing to do
		}
		
		ContentValues value = new ContentValues();
		value.put(EvenementSQLiteHelper.COLONNE_HEURE, heure);
		value.put(EvenementSQLiteHelper.COLONNE_MINUTE, minute);
		value.put(EvenementSQLiteHelper.COLONNE_JOUR, jour);
		value.put(EvenementSQLiteHelper.COLONNE_MOIS, mois);
		value.put(EvenementSQLiteHelper.COLONNE_ANNEE, annee);
		value.put(EvenementSQLiteHelper.COLONNE_TYPE, type);
		value.put(EvenementSQLiteHelper.COLONNE_ID, id);
		value.put(EvenementSQLiteHelper.COLONNE_NOM, nom);
		value.put(EvenementSQLiteHelper.COLONNE_SPE, spe);
		value.put(EvenementSQLiteHelper.COLONNE_ALARME, alarme);
		value.put(EvenementSQLiteHelper.COLONNE_DESCRIPTION,description);
		value.put(EvenementSQLiteHelper.COLONNE_TEL, tel);
		database.insert(EvenementSQLiteHelper.TABLE_EVENMENTS, null, value);
		
		// The alarm pass runs after the insert so that the new row is among the rows it reads.
		if(evenement.getAlarme() == Evenement.ALARME_ON) {
			programmationAlarme();
		}
		
	}
	
	/**
	 * Returns the events of one calendar day, sorted with Evenement's own ordering.
	 */
	public ArrayList<Evenement> getEvenement(int jour, int mois, int annee) {
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS, 
				allColumns, EvenementSQLiteHelper.COLONNE_JOUR + " = "+jour+" AND "
			+EvenementSQLiteHelper.COLONNE_MOIS + " = "+ mois+" AND "
				+EvenementSQLiteHelper.COLONNE_ANNEE+" = "+annee,
				null, null, null, null);
		int indice = 0;
		Log.e(TAG,"get pour "+ jour+"/"+mois+"/"+annee+" => "+cursor.getCount());
		if(cursor.moveToFirst()) {
			// Caches the jour column index once; it is only set when the cursor has a first row.
			indice = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_JOUR);
		}
		while (!cursor.isAfterLast()) {
			int jourT = cursor.getInt(indice);
			if(jourT == jour) {
				Evenement evenement = cursorToEvenement(cursor);
				listeEvenement.add(evenement);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		Collections.sort(listeEvenement);
		return listeEvenement;
	}
	
	/**
	 * Returns every type-3 row, in the order the query yields them.
	 */
	public ArrayList<Evenement> getMedicaux() {
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, EvenementSQLiteHelper.COLONNE_TYPE + " = 3",
				null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Evenement evenement = cursorToEvenement(cursor);
			listeEvenement.add(evenement);
			cursor.moveToNext();
		}
		return listeEvenement;
	}
	
	/**
	 * Returns every type-4 row, in the order the query yields them.
	 */
	public ArrayList<Evenement> getExamens() {
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, EvenementSQLiteHelper.COLONNE_TYPE + " = 4",
				null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Evenement evenement = cursorToEvenement(cursor);
			listeEvenement.add(evenement);
			cursor.moveToNext();
		}
		return listeEvenement;
	}
	
	/**
	 * Returns one type-2 event per id. Later rows with an id already seen are dropped, so only the
	 * first row the query yields for each id is kept.
	 */
	public ArrayList<Evenement> getTraitements() {
		TreeSet<Integer> col = new TreeSet<Integer>();
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, EvenementSQLiteHelper.COLONNE_TYPE + " = 2",
				null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Evenement evenement = cursorToEvenement(cursor);
			if(!col.contains(evenement.getId())) {
				col.add(evenement.getId());
				listeEvenement.add(evenement);
				
			}
			cursor.moveToNext();
		}
		return listeEvenement;
	}
	
	/**
	 * Builds an Evenement from the cursor's current row without moving the cursor.
	 */
	private static Evenement cursorToEvenement(Cursor cursor) {
		Evenement evenement = new Evenement();
		
		int indiceHeure = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_HEURE);
		int indiceMinute = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_MINUTE);
		int indiceJour = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_JOUR);
		int indiceMois = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_MOIS);
		int indiceAnnee = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_ANNEE);
		int indiceType = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_TYPE);
		int indiceNom = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_NOM);
		int indiceSpe = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_SPE);
		int indiceAlarme = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_ALARME);
		int indiceDescription = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_DESCRIPTION);
		int indiceTel = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_TEL);
		
		int indiceId = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_ID);
		evenement.setId(cursor.getInt(indiceId));
		
		evenement.setJour(cursor.getInt(indiceJour));
		evenement.setMois(cursor.getInt(indiceMois));
		evenement.setAnnee(cursor.getInt(indiceAnnee));
		int type = cursor.getInt(indiceType);
		evenement.setType(type);
		evenement.setNom(cursor.getString(indiceNom));
		evenement.setSpe(cursor.getString(indiceSpe));
		evenement.setAlarme(cursor.getInt(indiceAlarme));
		evenement.setDescription(cursor.getString(indiceDescription));
		// Comment events keep the default hour and minute of a new Evenement.
		if(type != Evenement.COMMENTAIRE) {
			evenement.setHeure(cursor.getInt(indiceHeure));
			evenement.setMinute(cursor.getInt(indiceMinute));
		}
		
		String tel = cursor.getString(indiceTel);
		if(!tel.equalsIgnoreCase("none")) {
			evenement.setTel(tel);
		}
		
		
		return evenement;
	}
	
	/**
	 * Returns the smallest id from 0 up to the row count that no row uses. With n rows at most n
	 * ids are taken, so one of the n+1 slots is always free. Example: ids 0, 1 and 3 give l = 4,
	 * slots 0, 1 and 3 are marked, and 2 is returned.
	 */
	public int genereId() {
		String[] colonne_id = {EvenementSQLiteHelper.COLONNE_ID};
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS, 
				colonne_id, 
				null, 
				null, null, null, null);
		
		int l = cursor.getCount()+1;
		
		boolean[] tab = new boolean[l];
		
		Arrays.fill(tab, true);
		int id = 0;
		cursor.moveToFirst();
		int indice = cursor.getColumnIndex(EvenementSQLiteHelper.COLONNE_ID);
		while(!cursor.isAfterLast()) {
			id = cursor.getInt(indice);
			// Ids at or above l cannot be the smallest free id, so they are skipped; this also
			// keeps the index inside the array.
			if(id < l) {
				tab[id] = false;
			}
			cursor.moveToNext();
		}
		cursor.close();
		
		for(int i=0; i<l; ++i) {
			if(tab[i]) {
				id=i;
				break;
			}
		}
		return id;
		
	}

	/**
	 * Deletes every row of the id, cancels the broadcast registered with that id as request code,
	 * then rebuilds the remaining alarms.
	 */
	public void supprimeId(int id) {
		database.delete(EvenementSQLiteHelper.TABLE_EVENMENTS, EvenementSQLiteHelper.COLONNE_ID + " = "+id,
				null);
		Intent intent = new Intent(context,AlarmeReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, 0);
		pending.cancel();
		programmationAlarme();
	}
	
	/**
	 * Removes type-1 rows whose spe matches the comment, then deletes the app-private file whose
	 * name is that spe value.
	 */
	public void supprimeCommentaire(Evenement commentaire) {
		database.delete(EvenementSQLiteHelper.TABLE_EVENMENTS, EvenementSQLiteHelper.COLONNE_TYPE + " = 1"
				+" AND "+EvenementSQLiteHelper.COLONNE_SPE+" = ?",
				new String[]{String.valueOf(commentaire.getSpe())});
		String image = commentaire.getSpe();
		context.deleteFile(image);
	}
	
	/**
	 * Returns the date of the id's latest row, or null if the id has no rows. Rows are ordered by
	 * day only, so the hour does not choose between rows that fall on the same day.
	 */
	public Calendar getDernier(int id) {
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, 
				EvenementSQLiteHelper.COLONNE_ID + " = "+id, null, null, 
				null, EvenementSQLiteHelper.COLONNE_ANNEE +" desc,"
			+ EvenementSQLiteHelper.COLONNE_MOIS + " desc, "
				+EvenementSQLiteHelper.COLONNE_JOUR + " desc");
		cursor.moveToFirst();
		if(cursor.isAfterLast()) {
			return null;
		}else {
			Evenement eve = cursorToEvenement(cursor);
			int heure = eve.getHeure();
			int minute = eve.getMinute();
			int jour = eve.getJour();
			int mois = eve.getMois();
			int annee = eve.getAnnee();
			
			// Seconds and milliseconds remain those of the current time; only the fields below are
			// replaced.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, annee);
			// The stored month goes straight into Calendar.MONTH with no offset.
			cal.set(Calendar.MONTH, mois);
			cal.set(Calendar.DAY_OF_MONTH, jour);
			cal.set(Calendar.HOUR_OF_DAY, heure);
			cal.set(Calendar.MINUTE, minute);
			
			return cal;
		}
	}
	
	/**
	 * Same as getDernier, but takes the earliest row of the id.
	 */
	public Calendar getPremier(int id) {
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, 
				EvenementSQLiteHelper.COLONNE_ID + " = "+id, null, null, 
				null, EvenementSQLiteHelper.COLONNE_ANNEE +" asc,"
			+ EvenementSQLiteHelper.COLONNE_MOIS + " asc, "
				+EvenementSQLiteHelper.COLONNE_JOUR + " asc");
		cursor.moveToFirst();
		if(cursor.isAfterLast()) {
			return null;
		}else {
			Evenement eve = cursorToEvenement(cursor);
			int heure = eve.getHeure();
			int minute = eve.getMinute();
			int jour = eve.getJour();
			int mois = eve.getMois();
			int annee = eve.getAnnee();
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, annee);
			cal.set(Calendar.MONTH, mois);
			cal.set(Calendar.DAY_OF_MONTH, jour);
			cal.set(Calendar.HOUR_OF_DAY, heure);
			cal.set(Calendar.MINUTE, minute);
			
			return cal;
		}
	}
	/**
	 * Returns the first type-1 row on the given day, or null if there is none.
	 */
	public Evenement getCommentaire(int jour, int mois, int annee) {
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS, allColumns, 
				EvenementSQLiteHelper.COLONNE_JOUR + " = "+jour +" AND "
		+EvenementSQLiteHelper.COLONNE_MOIS + " = "+mois+" AND "
				+EvenementSQLiteHelper.COLONNE_ANNEE + " = "+annee + " AND "
		+EvenementSQLiteHelper.COLONNE_TYPE + " = 1",
		null, null, null, null);
		cursor.moveToFirst();
		return (!cursor.isAfterLast()) ? cursorToEvenement(cursor) : null;
	}
	
	/**
	 * Returns every type-1 row.
	 */
	public ArrayList<Evenement> getCommentaires() {
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS, allColumns, 
				EvenementSQLiteHelper.COLONNE_TYPE + " = 1",
				null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Evenement evenement = cursorToEvenement(cursor);
			listeEvenement.add(evenement);
			cursor.moveToNext();
		}
		return listeEvenement;
	}
	
	/**
	 * Returns the type-1 rows of one month and year; moisS is compared to the stored mois value as
	 * is.
	 */
	public ArrayList<Evenement> getCommentaires(int moisS, int anneeS) {
		ArrayList<Evenement> listeEvenement = new ArrayList<Evenement>();
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns, 
				EvenementSQLiteHelper.COLONNE_TYPE + " = 1 AND "
			+EvenementSQLiteHelper.COLONNE_MOIS + " = "+moisS
			+" AND "+EvenementSQLiteHelper.COLONNE_ANNEE + " = "+ anneeS,
				null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Evenement evenement = cursorToEvenement(cursor);
			listeEvenement.add(evenement);
			cursor.moveToNext();
		}
		return listeEvenement;
	}
	
	/**
	 * Walks every row with alarme = 1 and sets an RTC_WAKEUP alarm at its stored date and time.
	 * Times at or before now are skipped. Each id has one alarm (its request code, as supprimeId
	 * cancels it): the first future row of that id, the next occurrence of a treatment. One
	 * Calendar is reused; every field that matters is set again for each row.
	 */
	public void programmationAlarme() {
		Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS,
				allColumns,
				EvenementSQLiteHelper.COLONNE_ALARME + " = 1",
				null, null, null, null);
		cursor.moveToFirst();
		AlarmManager alarmeM = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		long maintenant = System.currentTimeMillis();
		HashSet<Integer> programmes = new HashSet<Integer>();
		while(!cursor.isAfterLast()) {
			Evenement eve = cursorToEvenement(cursor);
			Intent intent = new Intent(context,AlarmeReceiver.class);
			intent.putExtra("id", eve.getId());
			intent.putExtra("nom", eve.getNom());
			intent.putExtra("type", eve.getType());
			
			PendingIntent pending = PendingIntent.getBroadcast(context, eve.getId(), intent, 0);
			
			// Zeroing these fields makes the alarm fire on the minute, not at the seconds left
			// over from Calendar.getInstance.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, eve.getMinute());
			calendar.set(Calendar.HOUR_OF_DAY, eve.getHeure());
			calendar.set(Calendar.DATE, eve.getJour());
			calendar.set(Calendar.MONTH, eve.getMois());
			calendar.set(Calendar.YEAR, eve.getAnnee());
			
			long date = calendar.getTimeInMillis();
			
			// Example: two future rows with id 5 lead to one alarm, set from whichever row the
			// cursor reaches first; add returns false for the second row.
			if(date > maintenant && programmes.add(eve.getId())) {
				alarmeM.set(AlarmManager.RTC_WAKEUP, date, pending);
			}
			
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	/**
	 * Only comment events are checked, and they match on spe alone, whatever the stored row's
	 * type. Every other type returns false.
	 */
	public boolean estPresent(Evenement evenement) {
		boolean resultat = false;
		switch(evenement.getType()) {
			case Evenement.COMMENTAIRE : {
				Cursor cursor = database.query(EvenementSQLiteHelper.TABLE_EVENMENTS, allColumns,
						EvenementSQLiteHelper.COLONNE_SPE + " = ?",
						new String[]{String.valueOf(evenement.getSpe())}, null, null, null);
				resultat = (cursor.getCount() != 0);
				cursor.close();
				break;
			}
			default : {
				resultat = false;
			}
		}
		return resultat;
	}

}
