/*
 * Defines chirugicaux.db with one surgery table; ChirDataSource reads the table and column names
 * from these constants. SQLiteOpenHelper runs onCreate on the first open and onUpgrade when
 * DATABASE_VERSION increases.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChirSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "chirugicaux.db";
	private static final int DATABASE_VERSION = 1;

	// champs de la table CHIR de la base
	protected static final String TABLE_CHIR = "table_chir";
	protected static final String ID = "_id";
	/**
	 * Text column: dates are stored as decimal strings and parsed back to longs on read.
	 */
	protected static final String DATE = "date";
	protected static final String INTERVENTION = "intervention";
	protected static final String LIEU = "lieu";
	protected static final String NOM_CHIR = "nom_chir";
	protected static final String TYPE = "type";

	/**
	 * Column order here does not matter to readers, which find columns by name.
	 */
	private static final String DATABSE_CREATE = "create table " + TABLE_CHIR
			+ "(" + ID + " integer primary key autoincrement, " + TYPE
			+ " integer, " + DATE + " text, " + INTERVENTION + " text, " + LIEU
			+ " text, " + NOM_CHIR + " text);";

	public ChirSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABSE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Drops and recreates the table, so every stored surgery is lost on upgrade.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_CHIR);
		onCreate(database);
	}

}
