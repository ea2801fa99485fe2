/*
 * Stores and fetches Antecedant records in the table from AntecedantSQLiteHelper, mapping each
 * column to a setter and back. open must run first because database is only assigned there, and
 * close releases the helper's connection. Both getType overloads run the same type-filtered query
 * and return rows unsorted, in the order SQLite yields them; supprime removes one row by id.
 */
package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AntecedantDataSource {

	private SQLiteDatabase database;
	private AntecedantSQLiteHelper helper;
	/**
	 * Static and shared by all instances; reads find columns by name, so the order here does not
	 * matter.
	 */
	private static final String[] allColumns = { AntecedantSQLiteHelper.ID,
			AntecedantSQLiteHelper.NOM, AntecedantSQLiteHelper.DEBUT,
			AntecedantSQLiteHelper.FIN, AntecedantSQLiteHelper.COMPLICATION,
			AntecedantSQLiteHelper.TYPE, AntecedantSQLiteHelper.COMMENTAIRE };

	public AntecedantDataSource(Context context) {
		helper = new AntecedantSQLiteHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * The id is left out so the autoincrement key supplies it.
	 */
	public void insere(Antecedant antecedant) {
		ContentValues value = new ContentValues();

		value.put(AntecedantSQLiteHelper.NOM, antecedant.getNom());
		value.put(AntecedantSQLiteHelper.TYPE, antecedant.getType());
		value.put(AntecedantSQLiteHelper.DEBUT, antecedant.getDateDebut());
		value.put(AntecedantSQLiteHelper.FIN, antecedant.getDateFin());
		// The boolean is written explicitly as 1 or 0; getType reads any value above 0 as true.
		if (antecedant.isComplication()) {
			value.put(AntecedantSQLiteHelper.COMPLICATION, 1);
		} else {
			value.put(AntecedantSQLiteHelper.COMPLICATION, 0);
		}
		value.put(AntecedantSQLiteHelper.COMMENTAIRE, antecedant.getCommentaire());

		database.insert(AntecedantSQLiteHelper.TABLE_ANTECEDANT, null, value);
	}

	/**
	 * The where clause is built from the int, e.g. type 2 gives "type = 2"; with no match
	 * isAfterLast is already true, the loop is skipped and an empty array comes back.
	 */
	public Antecedant[] getType(int type) {

		Cursor cursor = database.query(AntecedantSQLiteHelper.TABLE_ANTECEDANT,
				allColumns, AntecedantSQLiteHelper.TYPE + " = " + type, null,
				null, null, null);

		int indiceId = cursor.getColumnIndex(AntecedantSQLiteHelper.ID);
		int indiceNom = cursor.getColumnIndex(AntecedantSQLiteHelper.NOM);
		int indiceDebut = cursor.getColumnIndex(AntecedantSQLiteHelper.DEBUT);
		int indiceFin = cursor.getColumnIndex(AntecedantSQLiteHelper.FIN);
		int indiceComplication = cursor
				.getColumnIndex(AntecedantSQLiteHelper.COMPLICATION);
		int indiceCommentaire = cursor
				.getColumnIndex(AntecedantSQLiteHelper.COMMENTAIRE);
		int indiceType = cursor.getColumnIndex(AntecedantSQLiteHelper.TYPE);

		// Used only to presize the list.
		int l = cursor.getCount();

		ArrayList<Antecedant> liste = new ArrayList<Antecedant>(l);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Antecedant antecedant = new Antecedant();
			antecedant.setId(cursor.getInt(indiceId));
			antecedant.setCommentaire(cursor.getString(indiceCommentaire));
			antecedant.setType(cursor.getInt(indiceType));
			antecedant.setNom(cursor.getString(indiceNom));
			// Any positive value counts as a complication; 0 or a negative value does not.
			if (cursor.getInt(indiceComplication) > 0) {
				antecedant.setComplication(true);
			} else {
				antecedant.setComplication(false);
			}
			antecedant.setDateDebut(cursor.getLong(indiceDebut));
			antecedant.setDateFin(cursor.getLong(indiceFin));

			liste.add(antecedant);

			cursor.moveToNext();
		}
		cursor.close();

		// A zero-length array argument makes toArray allocate a new array of the list's size.
		return liste.toArray(new Antecedant[0]);
	}

	/**
	 * Same query and row mapping as the one-argument overload, with fields set in a different
	 * order and the result array presized to the row count.
	 */
	public Antecedant[] getType(int type, int numero) {

		Cursor cursor = database.query(AntecedantSQLiteHelper.TABLE_ANTECEDANT,
				allColumns, AntecedantSQLiteHelper.TYPE + " = " + type, null,
				null, null, null);

		int indiceId = cursor.getColumnIndex(AntecedantSQLiteHelper.ID);
		int indiceNom = cursor.getColumnIndex(AntecedantSQLiteHelper.NOM);
		int indiceDebut = cursor.getColumnIndex(AntecedantSQLiteHelper.DEBUT);
		int indiceFin = cursor.getColumnIndex(AntecedantSQLiteHelper.FIN);
		int indiceCommentaire = cursor
				.getColumnIndex(AntecedantSQLiteHelper.COMMENTAIRE);
		int indiceType = cursor.getColumnIndex(AntecedantSQLiteHelper.TYPE);
		int indiceComplication = cursor
				.getColumnIndex(AntecedantSQLiteHelper.COMPLICATION);

		int l = cursor.getCount();

		ArrayList<Antecedant> liste = new ArrayList<Antecedant>(l);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Antecedant antecedant = new Antecedant();
			antecedant.setId(cursor.getInt(indiceId));
			antecedant.setCommentaire(cursor.getString(indiceCommentaire));
			antecedant.setType(cursor.getInt(indiceType));
			antecedant.setNom(cursor.getString(indiceNom));
			antecedant.setDateDebut(cursor.getLong(indiceDebut));
			antecedant.setDateFin(cursor.getLong(indiceFin));

			if (cursor.getInt(indiceComplication) > 0) {
				antecedant.setComplication(true);
			} else {
				antecedant.setComplication(false);
			}

			liste.add(antecedant);

			cursor.moveToNext();
		}
		cursor.close();

		// The list holds exactly l entries, so toArray fills this array directly instead of
		// allocating another.
		return liste.toArray(new Antecedant[l]);
	}

	/**
	 * Deletes by the id primary key; an unknown id deletes nothing.
	 */
	public void supprime(int id) {
		database.delete(AntecedantSQLiteHelper.TABLE_ANTECEDANT,
				AntecedantSQLiteHelper.ID + " = " + id, null);
	}

}
