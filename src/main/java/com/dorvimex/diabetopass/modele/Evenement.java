/*
 * Holds one agenda event: its kind (comment, treatment, appointment or exam), a date kept as
 * separate day, month and year, an hour and minute, an alarm flag, a description and an optional
 * phone number. getTime turns the date alone into a timestamp, and compareTo uses it to sort
 * events by kind and then from newest to oldest, so two events of the same kind on the same day
 * compare as equal whatever their hours. dateToDisplay builds the text shown for the date and
 * leaves out the time for comments.
 */
package com.dorvimex.diabetopass.modele;

import java.util.Calendar;
import java.util.Locale;

public class Evenement implements Comparable<Evenement>{
	/**
	 * The numeric order of these values is the order compareTo gives, so comments sort before
	 * treatments, appointments and exams.
	 */
	public static final int COMMENTAIRE = 1;
	public static final int TRAITEMENT = 2;
	public static final int RDV = 3;
	public static final int EXAMEN = 4;
	
	public static final int ALARME_ON = 1;
	public static final int ALARME_OFF = 2;
	
	private String spe;	
	private String nom;
	private String tel;
	private int jour;
	private int mois;
	private int annee;
	private int heure;
	private int minute;
	private int alarme;
	private String desc;
	private int type;
	private int id;
	private int idT;
	/**
	 * Stays false until setId is called, so an id of 0 from setId can be told apart from the
	 * default 0 of an unset id.
	 */
	private boolean hasId = false;
	
	public int getIdT() {
		return idT;
	}

	public void setIdT(int idT) {
		this.idT = idT;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public int getJour() {
		return jour;
	}

	public void setJour(int jour) {
		this.jour = jour;
	}

	public int getMois() {
		return mois;
	}

	public void setMois(int mois) {
		this.mois = mois;
	}

	public int getAnnee() {
		return annee;
	}

	public void setAnnee(int annee) {
		this.annee = annee;
	}

	@Override
	public String toString(){
		return nom+" : "+jour+"/"+mois+"/"+annee;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.hasId = true;
		this.id = id;
	}

	public String getSpe() {
		return spe;
	}

	public void setSpe(String spe) {
		this.spe = spe;
	}

	public int getAlarme() {
		return alarme;
	}

	public void setAlarme(int alarme) {
		this.alarme = alarme;
	}

	public String getDescription() {
		return desc;
	}

	public void setDescription(String description) {
		this.desc = description;
	}

	/**
	 * mois goes straight into Calendar.MONTH, so it counts from 0 (0 is January). Only the date is
	 * set: the time of day is midnight, and heure and minute play no part.
	 */
	public long getTime() {
		Calendar c = Calendar.getInstance();
		// clear zeroes the hour, minute, second and millisecond that getInstance takes from the
		// current moment, so the same date always gives the same timestamp.
		c.clear();
		c.set(Calendar.DAY_OF_MONTH, jour);
		c.set(Calendar.MONTH, mois);
		c.set(Calendar.YEAR, annee);
		
		return c.getTimeInMillis();
	}

	public int getHeure() {
		return heure;
	}

	public void setHeure(int heure) {
		this.heure = heure;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	public String dateToDisplay(){
		// This calendar is used only to look up the short French month name, so its time fields
		// are left as they are.
		Calendar calendrier = Calendar.getInstance();
		calendrier.set(Calendar.DATE, this.jour);
		calendrier.set(Calendar.MONTH, this.mois);
		calendrier.set(Calendar.YEAR, this.annee);
		
		String res = this.jour+" ";
		res = res + calendrier.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE);
		res = res + " "+annee;
		
		// Hours and minutes below 10 get a leading zero, so heure 9 and minute 5 add " 09:05".
		if(this.type != COMMENTAIRE){
			if(this.heure < 10){
				res = res + " 0"+this.heure;
			}
			else{
				res = res + " " + this.heure;
			}
			if(this.minute <10){
				res = res + ":0"+this.minute;
			}
			else{	
				res = res + ":" + this.minute;
			}
		}
		return res;
	}
	
	public boolean hasTel(){
		// A null, empty or "none" value in any case counts as no phone, and getTel then returns
		// "none".
		return (this.tel != null && !this.tel.isEmpty() && !(this.tel.equalsIgnoreCase("none")) );
	}
	
	public String getTel(){
		return (this.hasTel()? this.tel : "none");
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public boolean hasId() {
		return this.hasId;
	}

	/**
	 * Trie par type croissant, puis, a type egal, de la date la plus recente a la plus ancienne
	 */
	@Override
	public int compareTo(Evenement e) {

		// Only the sign of the result matters: for the same type, an earlier date returns a
		// positive value and so sorts after a later one.
		if(this.getType() == e.getType()){
			if(this.getTime() < e.getTime())
				return 1;
			else if(this.getTime() > e.getTime())
				return -11;
		}
		else if( this.getType() < e.getType())
			return -1;
		else if( this.getType() > e.getType())
			return 1;
		
		return 0;
	}
	

}
