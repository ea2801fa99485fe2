/*
 * Owns antecedant.db and its single table; AntecedantDataSource takes the table and column names
 * from these constants. SQLiteOpenHelper runs onCreate on the first open and onUpgrade when the
 * version number rises.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AntecedantSQLiteHelper extends SQLiteOpenHelper {

	// champs de la base
	protected static final String TABLE_ANTECEDANT = "table_antecedant";
	/**
	 * Unlike the other helpers, the key column here is named id rather than _id.
	 */
	protected static final String ID = "id";
	protected static final String TYPE = "type";
	protected static final String NOM = "nom";
	protected static final String DEBUT = "debut";
	protected static final String FIN = "fin";
	protected static final String COMPLICATION = "complication";
	protected static final String COMMENTAIRE = "commentaire";

	/**
	 * Every non-key column has integer affinity; SQLite keeps text that does not look numeric as
	 * text, so names and comments are still stored as strings.
	 */
	private static final String CREATE_DATABASE = "create table "
			+ TABLE_ANTECEDANT + " (" + ID
			+ " integer primary key autoincrement, " + TYPE + " integer, " + NOM
			+ " integer, " + DEBUT + " integer, " + FIN + " integer, "
			+ COMPLICATION + " integer, " + COMMENTAIRE + " integer);";

	private static final String DATABASE_NAME = "antecedant.db";
	private static final int DATABASE_VERSION = 1;

	public AntecedantSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DATABASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and recreates it empty, discarding all stored entries.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANTECEDANT);
		onCreate(db);
	}

}
