/*
 * Moves Chirugicaux records between objects and the table in chirugicaux.db through
 * ChirSQLiteHelper. open must be called first to set database, and close afterwards. getType
 * returns one surgery category sorted most recent first by Chirugicaux.compareTo; insere adds a
 * row and supprime removes one by id.
 */
package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class ChirDataSource {

	private SQLiteDatabase database;
	private ChirSQLiteHelper helper;
	/**
	 * Projection for queries; rows are read through indexes looked up by name.
	 */
	private final String[] allColumns = { ChirSQLiteHelper.ID,
			ChirSQLiteHelper.TYPE, ChirSQLiteHelper.DATE,
			ChirSQLiteHelper.INTERVENTION, ChirSQLiteHelper.LIEU,
			ChirSQLiteHelper.NOM_CHIR };

	public ChirDataSource(Context context) {
		helper = new ChirSQLiteHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * The id is left out so the autoincrement key assigns one.
	 */
	public void insere(Chirugicaux chir) {
		ContentValues contentValues = new ContentValues();
		// A long written into the text date column is kept as its decimal string.
		contentValues.put(ChirSQLiteHelper.DATE, chir.getDate());
		contentValues.put(ChirSQLiteHelper.TYPE, chir.getType());
		contentValues.put(ChirSQLiteHelper.INTERVENTION,
				chir.getNomIntervention());
		contentValues.put(ChirSQLiteHelper.LIEU, chir.getLieu());
		contentValues.put(ChirSQLiteHelper.NOM_CHIR, chir.getNomChir());

		database.insert(ChirSQLiteHelper.TABLE_CHIR, null, contentValues);
	}

	/**
	 * Filters on the int code, e.g. Chirugicaux.ORTHOPEDIQUE gives "type = 4"; an empty cursor
	 * skips the loop and yields an empty array.
	 */
	public Chirugicaux[] getType(int type) {

		Cursor cursor = database.query(ChirSQLiteHelper.TABLE_CHIR, allColumns,
				ChirSQLiteHelper.TYPE + " = " + type, null, null, null, null);
		int indiceId = cursor.getColumnIndex(ChirSQLiteHelper.ID);
		int indiceType = cursor.getColumnIndex(ChirSQLiteHelper.TYPE);
		int indiceDate = cursor.getColumnIndex(ChirSQLiteHelper.DATE);
		int indiceIntervention = cursor
				.getColumnIndex(ChirSQLiteHelper.INTERVENTION);
		int indiceLieu = cursor.getColumnIndex(ChirSQLiteHelper.LIEU);
		int indiceNomChir = cursor.getColumnIndex(ChirSQLiteHelper.NOM_CHIR);

		int l = cursor.getCount();

		ArrayList<Chirugicaux> liste = new ArrayList<Chirugicaux>(l);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Chirugicaux chir = new Chirugicaux();
			chir.setId(cursor.getInt(indiceId));
			// Parses the text date back to a long; a null or non-numeric value makes parseLong
			// throw NumberFormatException.
			chir.setDate(Long.parseLong(cursor.getString(indiceDate)));
			chir.setType(cursor.getInt(indiceType));
			chir.setNomIntervention(cursor.getString(indiceIntervention));
			chir.setLieu(cursor.getString(indiceLieu));
			chir.setNomChir(cursor.getString(indiceNomChir));

			liste.add(chir);
			cursor.moveToNext();

		}
		cursor.close();

		// Descending by date through Chirugicaux.compareTo.
		Collections.sort(liste);

		return liste.toArray(new Chirugicaux[l]);

	}

	/**
	 * Deletes by primary key; an unknown id deletes nothing.
	 */
	public void supprime(int id) {
		database.delete(ChirSQLiteHelper.TABLE_CHIR, ChirSQLiteHelper.ID
				+ " = " + id, null);
	}

}
