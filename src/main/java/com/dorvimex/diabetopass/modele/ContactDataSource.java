package com.dorvimex.diabetopass.modele;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Contact data source. Cette classe grace a ContactSQLiteHelper
 * gere la base de donne concernat les contact.
 *
 */
public class ContactDataSource {
	
	private static final String TAG = "ContactDataSource";
	
	//Database fields
	private SQLiteDatabase database;
	private ContactSQLiteHelper helper;
	/**
	 * Values are read through getColumnIndex by name, so the order of this array does not matter.
	 */
	private String[] allColums = {	
			"_id",
			ContactSQLiteHelper.COLONNE_NOM,
			ContactSQLiteHelper.COLONNE_PRENOM,
			ContactSQLiteHelper.COLONNE_ADRESSE,
			ContactSQLiteHelper.COLONNE_TEL,
			ContactSQLiteHelper.COLONNE_MAIL,
			ContactSQLiteHelper.COLONNE_NOM_SECRETAIRE,
			ContactSQLiteHelper.COLONNE_TEL_SECRETAIRE,
			ContactSQLiteHelper.COLONNE_MAIL_SECRETAIRE,
			ContactSQLiteHelper.COLONNE_JOURS_CONSULTATION,
			ContactSQLiteHelper.COLONNE_REF_DOSSIER,
			ContactSQLiteHelper.COLONNE_COMMENTAIRE,
			ContactSQLiteHelper.COLONNE_SPECIALITE };
	
	/**
	 * Constructeur
	 * @param context
	 */
	public ContactDataSource(Context context){
		helper = new ContactSQLiteHelper(context);
		
	}
	
	/**
	 * Fonction juste qui permet l'activisation des ecriture dans la base de donne
	 */
	public void open(){
		 // Call this before insere, getContact, getAllContact or supprime. Until then database is
		 // null and those methods throw NullPointerException.
		 database = helper.getWritableDatabase();
	}
	
	/**
	 * Ferme la base de donne
	 * A appeler quand on n'a plus besoin de se servire de la base de donnee
	 */
	public void close(){
		// This closes the database opened by open(). Call open() again before using this object
		// afterwards.
		helper.close();
	}
	
	/**
	 * Permet d'incerer le contact passe en parametre
	 * @param contact
	 */
	public void insere(Contact contact){

		
		//on recupere les information contenu dans le contact recu en parametre
	    String nom = contact.getNom();
	    Log.i(TAG, nom);
	    String prenom = contact.getPrenom();
	    Log.i(TAG, prenom);
	    String adresse = contact.getAderesse();
	    String tel = contact.getTel();
	    Log.i(TAG, tel);
	    String mail = contact.getMail();
	    String nomSec = contact.getNomSecretaire();
	    String telSec = contact.getTelSecretaire();
	    String mailSec= contact.getMailSecretaire();
	    String jours = contact.getJoursConsultation();
	    String refDossier = contact.getRefDossier();
	    String commentaire = contact.getCommentaire();
	    int specialite = contact.getSpecialite();
	    
	    //on creer le ContentValues à partir des informations recues
	    ContentValues values = new ContentValues();
	    values.put(ContactSQLiteHelper.COLONNE_NOM, nom);
	    values.put(ContactSQLiteHelper.COLONNE_PRENOM, prenom);
	    values.put(ContactSQLiteHelper.COLONNE_ADRESSE, adresse);
	    values.put(ContactSQLiteHelper.COLONNE_TEL, tel);
	    values.put(ContactSQLiteHelper.COLONNE_MAIL, mail);
	    values.put(ContactSQLiteHelper.COLONNE_NOM_SECRETAIRE, nomSec);
	    values.put(ContactSQLiteHelper.COLONNE_TEL_SECRETAIRE, telSec);
	    values.put(ContactSQLiteHelper.COLONNE_MAIL_SECRETAIRE, mailSec);
	    values.put(ContactSQLiteHelper.COLONNE_JOURS_CONSULTATION, jours);
	    values.put(ContactSQLiteHelper.COLONNE_REF_DOSSIER, refDossier);
	    values.put(ContactSQLiteHelper.COLONNE_COMMENTAIRE, commentaire);
	    values.put(ContactSQLiteHelper.COLONNE_SPECIALITE, specialite);
	    //insertion de la nouvelle ligne dans la base de donne
	    
	    	long res = database.insert(ContactSQLiteHelper.TABLE_CONTACTS, null, values);
	    	Log.w(TAG, "ligne inseree avec id = " + res + ", et spe = "+specialite);
	    
	}
	
	/**
	 * Permet d'obtenir un tableau de contact qui contient la liste des contact
	 * qui sont d'un type identique a celui passe en parametre
	 * @param specialite
	 * @return
	 */
	public Contact[] getContact(int specialite){
		
		ArrayList<Contact> listeContact = new ArrayList<Contact>();
		Contact contact;
		
		//on recupere via un curseur tous les contacts de la base de donne
		Cursor cursor = database.query(ContactSQLiteHelper.TABLE_CONTACTS, 
		          allColums, ContactSQLiteHelper.COLONNE_SPECIALITE+" = "+specialite, null, null, null, null);
		
		// The indexes are looked up once, outside the loop. getColumnIndex returns -1 for a name
		// missing from allColums.
		int  columnId = cursor.getColumnIndex("_id"),
			  columnNom = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_NOM),
			  columnPrenom = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_PRENOM),
			  columnAdresse = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_ADRESSE),
			  columnTel= cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_TEL),
			  columnMail= cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_MAIL),
			  columnNomSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_NOM_SECRETAIRE),
			  columnTelSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_TEL_SECRETAIRE),
			  columnMailSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_MAIL_SECRETAIRE),
			  columnJourConsultation = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_JOURS_CONSULTATION),
			  columnRefDossier = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_REF_DOSSIER),
			  columnCommentaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_COMMENTAIRE),
			  columnSpecialite = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_SPECIALITE);
		    //tant qu'il y a des resultats exploitable
		    cursor.moveToFirst();
		    // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		    // skipped and an empty array is returned.
		    while (!cursor.isAfterLast()) {
		    	//on cree un contact
		      contact = new Contact();
		      //on attribut à se contact ce qui au sein de la base de donnee est relier à un nom d'element
		      contact.setId(cursor.getInt(columnId));
		      contact.setNom(cursor.getString(columnNom));
		      contact.setPrenom(cursor.getString(columnPrenom));
		      contact.setAderesse(cursor.getString(columnAdresse));
		      contact.setTel(cursor.getString(columnTel));
		      contact.setMail(cursor.getString(columnMail));
		      contact.setNomSecretaire(cursor.getString(columnNomSecretaire));
		      contact.setTelSecretaire(cursor.getString(columnTelSecretaire));
		      contact.setMailSecretaire(cursor.getString(columnMailSecretaire));
		      contact.setJoursConsultation(cursor.getString(columnJourConsultation));
		      contact.setRefDossier(cursor.getString(columnRefDossier));
		      contact.setCommentaire(cursor.getString(columnCommentaire));
		      contact.setSpecialite(cursor.getInt(columnSpecialite));
		      //on inclu le contact dans la liste des contacts
		      listeContact.add(contact);
		      cursor.moveToNext();
		    }
		    cursor.close();
		    //il permetle different contact puisse etre affiche dans un certain ordre
		    Collections.sort(listeContact);
		// A zero-length array argument makes toArray allocate a Contact[] of the list's size.
		return listeContact.toArray(new Contact[0]);
	}
	
	/**
	 * Renvoie tous les contacts, quelle que soit leur specialite
	 * @return
	 */
	public Contact[] getAllContact(){
		Cursor cursor = database.query(ContactSQLiteHelper.TABLE_CONTACTS, 
		          allColums, null, null, null, null, null);
		// The list is sized from the row count, so it does not grow while filling.
		int nbElem = cursor.getCount();
		ArrayList<Contact> listeContact = new ArrayList<Contact>(nbElem);
		Contact contact;
		
		int  columnId = cursor.getColumnIndex("_id"),
			  columnNom = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_NOM),
			  columnPrenom = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_PRENOM),
			  columnAdresse = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_ADRESSE),
			  columnTel= cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_TEL),
			  columnMail= cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_MAIL),
			  columnNomSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_NOM_SECRETAIRE),
			  columnTelSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_TEL_SECRETAIRE),
			  columnMailSecretaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_MAIL_SECRETAIRE),
			  columnJourConsultation = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_JOURS_CONSULTATION),
			  columnRefDossier = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_REF_DOSSIER),
			  columnCommentaire = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_COMMENTAIRE),
			  columnSpecialite = cursor.getColumnIndex(ContactSQLiteHelper.COLONNE_SPECIALITE);
		
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      contact = new Contact();
		      contact.setId(cursor.getInt(columnId));
		      contact.setNom(cursor.getString(columnNom));
		      contact.setPrenom(cursor.getString(columnPrenom));
		      contact.setAderesse(cursor.getString(columnAdresse));
		      contact.setTel(cursor.getString(columnTel));
		      contact.setMail(cursor.getString(columnMail));
		      contact.setNomSecretaire(cursor.getString(columnNomSecretaire));
		      contact.setTelSecretaire(cursor.getString(columnTelSecretaire));
		      contact.setMailSecretaire(cursor.getString(columnMailSecretaire));
		      contact.setJoursConsultation(cursor.getString(columnJourConsultation));
		      contact.setRefDossier(cursor.getString(columnRefDossier));
		      contact.setCommentaire(cursor.getString(columnCommentaire));
		      contact.setSpecialite(cursor.getInt(columnSpecialite));
		      listeContact.add(contact);
		      cursor.moveToNext();
		    }
		    cursor.close();
		    Collections.sort(listeContact);
		return listeContact.toArray(new Contact[0]);
		
	}
	
	public void supprime(int id){
		// This deletes only the row whose _id equals id. An unknown id deletes nothing and raises
		// no error.
		database.delete(ContactSQLiteHelper.TABLE_CONTACTS, ContactSQLiteHelper.COLONNE_ID+" = "+ id, null);
	}
}
