/*
 * Creates constantes.db with one readings table and exposes its names to ConstanteDataSource.
 * SQLiteOpenHelper runs onCreate on the first open and onUpgrade when DATABASE_VERSION goes up.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConstanteSQLiteHelper extends SQLiteOpenHelper {

	protected static final String TABLE_CONSTANTES = "constantes";
	protected static final String COLONNE_ID = "_id";
	protected static final String COLONNE_TYPE = "type";
	/**
	 * Date and value columns are text; ConstanteDataSource writes String.valueOf results and
	 * parses them back.
	 */
	protected static final String COLONNE_DATE = "date";
	protected static final String COLONNE_VALEUR = "valeur";

	private static final String DATABASE_NAME = "constantes.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_CONSTANTES + "(" + COLONNE_ID
			+ " integer primary key autoincrement, " + COLONNE_TYPE
			+ " integer, " + COLONNE_DATE + " text, " + COLONNE_VALEUR
			+ " text);";

	public ConstanteSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Drops the table before recreating it, so every stored reading is lost on upgrade.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_CONSTANTES);
		onCreate(database);
	}

}
