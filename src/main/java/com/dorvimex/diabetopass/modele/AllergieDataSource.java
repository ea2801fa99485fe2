/*
 * Reads, adds and deletes allergy rows in the table built by AllergieSQLiteHelper, converting
 * between rows and Allergie objects. Callers must call open before any other method, because
 * database stays null until then, and close when done. getType returns one category's rows sorted
 * oldest first, while insere and supprime write straight to the table.
 */
package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class AllergieDataSource {

	private SQLiteDatabase database;
	private AllergieSQLiteHelper helper;
	/**
	 * Rows are read through indexes looked up by column name, so the order here only fixes the
	 * projection.
	 */
	private String[] allColumns = { AllergieSQLiteHelper.ID,
			AllergieSQLiteHelper.TYPE, AllergieSQLiteHelper.ALLERGENE,
			AllergieSQLiteHelper.CERTAIN, AllergieSQLiteHelper.DATE,
			AllergieSQLiteHelper.COMMENTAIRE };

	public AllergieDataSource(Context context) {
		helper = new AllergieSQLiteHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * The where clause is built from the int, e.g. type 1 gives "type = 1"; on an empty result
	 * isAfterLast is already true, the loop never runs and an empty array is returned.
	 */
	public Allergie[] getType(int type) {

		Cursor cursor = database.query(AllergieSQLiteHelper.TABLE_ALLERGIE,
				allColumns, AllergieSQLiteHelper.TYPE + " = " + type, null,
				null, null, null);
		int indiceId = cursor.getColumnIndex(AllergieSQLiteHelper.ID);
		int indiceType = cursor.getColumnIndex(AllergieSQLiteHelper.TYPE);
		int indiceAllergene = cursor
				.getColumnIndex(AllergieSQLiteHelper.ALLERGENE);
		int indiceCertaine = cursor
				.getColumnIndex(AllergieSQLiteHelper.CERTAIN);
		int indiceDate = cursor.getColumnIndex(AllergieSQLiteHelper.DATE);
		int indiceCommetaire = cursor
				.getColumnIndex(AllergieSQLiteHelper.COMMENTAIRE);

		int l = cursor.getCount();

		ArrayList<Allergie> liste = new ArrayList<Allergie>(l);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Allergie allergie = new Allergie();
			allergie.setId(cursor.getInt(indiceId));
			allergie.setType(cursor.getInt(indiceType));
			allergie.setAllergene(cursor.getString(indiceAllergene));
			// ContentValues stored the boolean as 1 or 0, so only 1 reads back as true.
			allergie.setCertaine(cursor.getInt(indiceCertaine) == 1);
			// The date column is text, so the stored number comes back as a string and is parsed,
			// e.g. "86400000" to 86400000L; a null or non-numeric value makes parseLong throw
			// NumberFormatException.
			allergie.setDate(Long.parseLong(cursor.getString(indiceDate)));
			allergie.setCommentaire(cursor.getString(indiceCommetaire));

			liste.add(allergie);
			cursor.moveToNext();
		}
		cursor.close();

		// Relies on Allergie.compareTo, giving oldest first.
		Collections.sort(liste);
		return liste.toArray(new Allergie[l]);

	}

	public void insere(Allergie allergie) {
		// No id is written; the autoincrement key assigns it, and the Allergie passed in keeps
		// whatever id it had.
		ContentValues contentValues = new ContentValues();
		contentValues.put(AllergieSQLiteHelper.DATE, allergie.getDate());
		contentValues.put(AllergieSQLiteHelper.ALLERGENE,
				allergie.getAllergene());
		contentValues.put(AllergieSQLiteHelper.CERTAIN, allergie.isCertaine());
		contentValues.put(AllergieSQLiteHelper.COMMENTAIRE,
				allergie.getCommentaire());
		contentValues.put(AllergieSQLiteHelper.TYPE, allergie.getType());

		database.insert(AllergieSQLiteHelper.TABLE_ALLERGIE, null,
				contentValues);
	}

	/**
	 * Deletes by primary key; an id with no matching row deletes nothing.
	 */
	public void supprime(int id) {
		database.delete(AllergieSQLiteHelper.TABLE_ALLERGIE,
				AllergieSQLiteHelper.ID + " = " + id, null);
	}

}
