/*
 * Defines the table_suivi schema in suivi.db; the protected column names are shared with
 * SuiviDataSource in the same package. The type column is declared with the word "type", which
 * SQLite rules give numeric affinity, so integers stored there read back as integers. Upgrading
 * drops and recreates the table, losing every record.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SuiviSQLiteHelper extends SQLiteOpenHelper {

	protected static final String TABLE_SUIVI = "table_suivi";
	protected static final String _ID = "_id";
	protected static final String DATE = "date";
	protected static final String COMMENTAIRE = "commentaire";
	protected static final String CATEGORIE = "categorie";
	protected static final String TYPE= "type";

	private static final String CREATE_DATABASE = "create table "
			+ TABLE_SUIVI
			+ "(" 
			+ _ID
			+ " integer primary key autoincrement, "
			+ DATE
			+ " text, " 
			+ COMMENTAIRE 
			+" text, "
			+CATEGORIE
			+" integer, "
			+TYPE
			+" type);";

	private static final String DATABASE_NAME = "suivi.db";
	private static final int DATABASE_VERSION = 1;

	public SuiviSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DATABASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUIVI);
		onCreate(db);
	}

}
