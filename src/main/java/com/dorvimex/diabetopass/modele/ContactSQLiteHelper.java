/*
 * Defines the SQLite schema for contacts and hands it to Android's SQLiteOpenHelper, which runs
 * onCreate the first time contacts.db is opened and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. The public COLONNE_ and TABLE_ constants are the names that queries,
 * inserts and deletes must use so that they match the created table. An upgrade drops and rebuilds
 * the table, so every stored contact is lost.
 */
package com.dorvimex.diabetopass.modele;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactSQLiteHelper extends SQLiteOpenHelper{
	public static final String TABLE_CONTACTS = "contacts";
	public static final String COLONNE_ID = "_id";
	public static final String COLONNE_NOM = "nom";
	public static final String COLONNE_PRENOM = "prenom";
	public static final String COLONNE_ADRESSE = "adresse";
	public static final String COLONNE_TEL = "tel";
	public static final String COLONNE_MAIL = "mail";
	public static final String COLONNE_NOM_SECRETAIRE = "nom_secretaire";
	public static final String COLONNE_TEL_SECRETAIRE = "tel_secretaire";
	public static final String COLONNE_MAIL_SECRETAIRE = "mail_secretaire";
	public static final String COLONNE_JOURS_CONSULTATION = "jours_consultation";
	public static final String COLONNE_REF_DOSSIER = "ref_dossier";
	public static final String COLONNE_COMMENTAIRE = "commentaire";
	public static final String COLONNE_SPECIALITE = "specialite";
	
	private static final String TAG = "ContactSQLiteHelper";
	
	private static final String DATABASE_NAME = "contacts.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which empties the contacts table.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * _id is an autoincrement integer key, specialite is an integer, and every other column is
	 * text.
	 */
	private static final String DATABASE_CREATE = "create table " +    
			TABLE_CONTACTS + "(" +                                              
			COLONNE_ID		+" integer primary key autoincrement, "+            		
			COLONNE_NOM		+" text, "+
			COLONNE_PRENOM	+" text, "+
			COLONNE_ADRESSE		+" text, " +
			COLONNE_TEL		+" text, "+
			COLONNE_MAIL	+" text, "+
			COLONNE_NOM_SECRETAIRE	+" text, "+
			COLONNE_TEL_SECRETAIRE	+" text, "+
			COLONNE_MAIL_SECRETAIRE	+" text, "+
			COLONNE_JOURS_CONSULTATION	+" text, "+
			COLONNE_REF_DOSSIER	+" text, "+
		 	COLONNE_COMMENTAIRE	+" text, "+
			COLONNE_SPECIALITE	+" integer"+
			");" ;

	
	public ContactSQLiteHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.i(TAG, "appel a on Create");
		database.execSQL(DATABASE_CREATE);
		Log.i(TAG, DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped first because onCreate uses a plain create table, which would fail
		// if the table still existed.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

}
