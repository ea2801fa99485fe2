/*
 * Saves and loads Constante readings in constantes.db through ConstanteSQLiteHelper, storing date
 * and value as text and parsing them back. open must run before any other call since it assigns
 * database, and close releases it. getConstantes returns one type's readings sorted oldest first.
 */
package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class ConstanteDataSource {

	// Database fields
	private SQLiteDatabase database;
	private ConstanteSQLiteHelper helper;
	private static final String[] allColumns = {
			ConstanteSQLiteHelper.COLONNE_ID, ConstanteSQLiteHelper.COLONNE_TYPE,
			ConstanteSQLiteHelper.COLONNE_DATE, ConstanteSQLiteHelper.COLONNE_VALEUR };

	public ConstanteDataSource(Context context) {
		helper = new ConstanteSQLiteHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Both numbers are turned into strings to match the text columns, e.g. value 7.2 becomes "7.2"
	 * and 80 becomes "80.0"; no id is written, the autoincrement key assigns it.
	 */
	public void insere(Constante constante) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(ConstanteSQLiteHelper.COLONNE_TYPE, constante.getType());
		contentValues.put(ConstanteSQLiteHelper.COLONNE_DATE,
				String.valueOf(constante.getDate()));
		contentValues.put(ConstanteSQLiteHelper.COLONNE_VALEUR,
				String.valueOf(constante.getValeur()));

		database.insert(ConstanteSQLiteHelper.TABLE_CONSTANTES, null, contentValues);
	}

	/**
	 * The where clause comes from the int, e.g. GLYCEMIE_A_JEUN gives "type = 4"; an empty cursor
	 * skips the loop and returns an empty array.
	 */
	public Constante[] getConstantes(int type) {

		Cursor cursor = database.query(ConstanteSQLiteHelper.TABLE_CONSTANTES,
				allColumns, ConstanteSQLiteHelper.COLONNE_TYPE + " = " + type, null,
				null, null, null);
		int indiceId = cursor.getColumnIndex(ConstanteSQLiteHelper.COLONNE_ID);
		int indiceType = cursor.getColumnIndex(ConstanteSQLiteHelper.COLONNE_TYPE);
		int indiceDate = cursor.getColumnIndex(ConstanteSQLiteHelper.COLONNE_DATE);
		int indiceValeur = cursor
				.getColumnIndex(ConstanteSQLiteHelper.COLONNE_VALEUR);

		ArrayList<Constante> liste = new ArrayList<Constante>(cursor.getCount());

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Constante constante = new Constante();
			constante.setId(cursor.getInt(indiceId));
			constante.setType(cursor.getInt(indiceType));
			// Parsing reverses the String.valueOf calls in insere; text in any other form may
			// throw NumberFormatException.
			constante.setDate(Long.parseLong(cursor.getString(indiceDate)));
			constante.setValeur(Double.parseDouble(cursor.getString(indiceValeur)));

			// Advancing before add is harmless because every field was already copied from the
			// current row.
			cursor.moveToNext();
			liste.add(constante);

		}
		cursor.close();

		// Sorts by Constante.compareTo, oldest first.
		Collections.sort(liste);
		return liste.toArray(new Constante[0]);
	}

	/**
	 * Deletes by primary key; an unknown id deletes nothing.
	 */
	public void supprime(int id) {
		database.delete(ConstanteSQLiteHelper.TABLE_CONSTANTES, ConstanteSQLiteHelper.COLONNE_ID
				+ " = " + id, null);
	}

}
