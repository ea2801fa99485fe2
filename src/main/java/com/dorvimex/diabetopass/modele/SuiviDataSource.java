/*
 * Reads and writes follow-up records in suivi.db through SuiviSQLiteHelper. Records are inserted
 * whole, fetched by category and type as an array sorted newest first, and deleted by row _id.
 * open() must run before any other call, because each one uses the database field it sets.
 */
package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class SuiviDataSource {
	private SQLiteDatabase database;
	private SuiviSQLiteHelper helper;

	private final String[] allColums = {SuiviSQLiteHelper._ID,
			SuiviSQLiteHelper.CATEGORIE,
			SuiviSQLiteHelper.TYPE,
			SuiviSQLiteHelper.DATE,
			SuiviSQLiteHelper.COMMENTAIRE};
	
	public SuiviDataSource(Context context) {
		helper = new SuiviSQLiteHelper(context);
	}
	
	public void open() {
		database = helper.getWritableDatabase();
	}
	
	public void close() {
		helper.close();
	}

	/**
	 * The generated _id is not written back to the Suivi object; read the record again to learn
	 * it.
	 */
	public void insere(Suivi suivi) {
		ContentValues value = new ContentValues();
		value.put(SuiviSQLiteHelper.CATEGORIE, suivi.getCategorie());
		value.put(SuiviSQLiteHelper.TYPE, suivi.getType());
		value.put(SuiviSQLiteHelper.DATE, suivi.getDate());
		value.put(SuiviSQLiteHelper.COMMENTAIRE, suivi.getTexte());

		database.insert(SuiviSQLiteHelper.TABLE_SUIVI, null, value);
	}
	
	/**
	 * Returns all records with the given category and type, sorted newest first by
	 * Suivi.compareTo; no match gives an empty array.
	 */
	public Suivi[] getSuivi(int categorie, int type) {
		Log.d("SuivieDS", "categorie = "+categorie+"; type = "+type);
		Cursor cursor = database.query(SuiviSQLiteHelper.TABLE_SUIVI, 
				allColums, 
				SuiviSQLiteHelper.CATEGORIE +" = " +categorie +" AND "+SuiviSQLiteHelper.TYPE + " = " +type, 
				null, 
				null, 
				null, 
				null);
		
		int l = cursor.getCount();
		Log.d("SuiviDS","l = "+l);
	
		ArrayList<Suivi> suivis = new ArrayList<Suivi>(l);
		
		int indiceId = cursor.getColumnIndex(SuiviSQLiteHelper._ID);
		int indiceCategorie = cursor.getColumnIndex(SuiviSQLiteHelper.CATEGORIE);
		int indiceType = cursor.getColumnIndex(SuiviSQLiteHelper.TYPE);
		int indiceDate = cursor.getColumnIndex(SuiviSQLiteHelper.DATE);
		int indiceTexte =cursor.getColumnIndex(SuiviSQLiteHelper.COMMENTAIRE);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Suivi suivi = new Suivi();
			suivi.setId(cursor.getInt(indiceId));
			suivi.setType(cursor.getInt(indiceType));
			suivi.setCategorie(cursor.getInt(indiceCategorie));
			suivi.setTexte(cursor.getString(indiceTexte));
			// The date column is declared text, so it is read as a string and parsed; a value that
			// is not a plain integer would throw NumberFormatException.
			suivi.setDate(Long.parseLong(cursor.getString(indiceDate)));
			suivis.add(suivi);
			cursor.moveToNext();
			
		}
		cursor.close();
		Collections.sort(suivis);
		return suivis.toArray(new Suivi[0]);
	}
	
	/**
	 * Deletes by the autoincrement row key, not by category or type.
	 */
	public void supprimer(int id) {
		database.delete(SuiviSQLiteHelper.TABLE_SUIVI, SuiviSQLiteHelper._ID + " = " + id, null);
	}
}
