/*
 * Creates and versions the evenements table in evenments.db. _idT is the autoincrement row key,
 * while id is an application-level value that several rows may share. Upgrading drops the table
 * and creates it again, so all stored events are lost.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EvenementSQLiteHelper extends SQLiteOpenHelper {
	
	public static final String COLONNE_HEURE = "heure";
	public static final String COLONNE_ID = "id";
	public static final String COLONNE_IDT ="_idT";
	public static final String COLONNE_JOUR="jour";
	public static final String COLONNE_MINUTE="minute";
	public static final String COLONNE_MOIS="mois";
	public static final String COLONNE_NOM="nom";
	public static final String COLONNE_TEL= "tel";
	public static final String COLONNE_TYPE="type";
	public static final String COLONNE_SPE="spe";
	public static final String COLONNE_DESCRIPTION="desc";
	public static final String COLONNE_ALARME="alarme";
	public static final String COLONNE_ANNEE="annee";
	public static final String TABLE_EVENMENTS="evenements";
	
	/**
	 * nom is the only not-null column, so the table rejects a row without a name; time and date
	 * parts are stored as separate integers.
	 */
	private static final String DATABASE_CREATE="create table "+TABLE_EVENMENTS+"(" +
			COLONNE_IDT+" integer primary key autoincrement, " +
			COLONNE_HEURE+ " integer,"+COLONNE_MINUTE+ " integer, "
			+COLONNE_JOUR+" integer, "+COLONNE_MOIS+" integer, "+COLONNE_ANNEE+" integer, "
			+COLONNE_TYPE+" integer, "
			+COLONNE_ID+" integer, "
			+COLONNE_NOM+" text not null, "
			+COLONNE_SPE+" text, "
			+COLONNE_ALARME+" integer, "
			+COLONNE_DESCRIPTION+" text, "
			+COLONNE_TEL+" text);";
	
	private static final String DATABASE_NAME="evenments.db";
	private static final int DATABASE_VERSION=1;

	public EvenementSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump discards every stored event before the empty table is created again.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_EVENMENTS);
		onCreate(db);

	}

}
