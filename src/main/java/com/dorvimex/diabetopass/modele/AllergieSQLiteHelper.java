/*
 * Creates and versions the allergie.db file holding one allergy table whose column names
 * AllergieDataSource reads from these constants. SQLiteOpenHelper calls onCreate the first time
 * the file is opened and onUpgrade when DATABASE_VERSION is raised.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AllergieSQLiteHelper extends SQLiteOpenHelper {

	// champs de la base
	protected static final String TABLE_ALLERGIE = "table_allergie";
	/**
	 * Named _id, the row id name Android cursor adapters expect.
	 */
	protected static final String ID = "_id";
	protected static final String TYPE = "type";
	protected static final String ALLERGENE = "allergene";
	protected static final String CERTAIN = "certaine";
	/**
	 * Declared text, so dates written as longs are kept as their decimal string and must be parsed
	 * back.
	 */
	protected static final String DATE = "date";
	protected static final String COMMENTAIRE = "commentaire";

	// Database creation sql statement
	private static final String CREATE_DATABASE = "create table "
			+ TABLE_ALLERGIE + " (" + ID
			+ " integer primary key autoincrement, " + TYPE + " integer, " + ALLERGENE
			+ " text, " + CERTAIN + " integer, " + DATE + " text, " + COMMENTAIRE
			+ " text);";

	private static final String DATABASE_NAME = "allergie.db";
	/**
	 * Raising this number makes existing installs run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	protected AllergieSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DATABASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and rebuilds it empty, so every stored allergy is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALLERGIE);
		onCreate(db);
	}

}
