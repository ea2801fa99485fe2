/*
 * Holds one measurement: a type code, a millisecond timestamp and a double value, plus the row id
 * assigned by the database. ConstanteDataSource builds these from rows and sorts them oldest first
 * using compareTo.
 */
package com.dorvimex.diabetopass.modele;

public class Constante implements Comparable<Constante>{

	/**
	 * Type codes start at 1 and are stored in the type column used to filter readings.
	 */
	public static final int POIDS =  1;
	public static final int PRESSION =  2;
	public static final int TOUR_DE_TAILLE =  3;
	public static final int GLYCEMIE_A_JEUN =  4;
	public static final int PRESSION_1 =  5;
	public static final int PRESSION_2 =  6;
	public static final int HEMOGLOBINE = 7;
	public static final int CREATINEMIE = 8;
	public static final int CLAIRANCE = 9;
	public static final int MICORALBU = 10;
	public static final int ACIDE_URIQUE = 11;
	public static final int CHOLESTEROL = 12;
	public static final int CHOLESTEROL_1 = 13;
	public static final int CHOLESTEROL_2 = 14;
	public static final int CHOLESTEROL_TOTAL = 15;
	public static final int TRIGLYCERIDE = 16;
	
	private int id;
	private int type;
	private long date;
	private double valeur;
	
	public Constante() {
	}

	/**
	 * Builds a new reading; id stays 0 until the object is read back from the table.
	 */
	public Constante(int type, long date, double valeur) {
		setType(type);
		setDate(date);
		setValeur(valeur);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public double getValeur() {
		return valeur;
	}

	public void setValeur(double valeur) {
		this.valeur = valeur;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int compareTo(Constante another) {
		// Ascending by timestamp; equal dates compare as 0.
		if(date < another.date){
			return -1;
		}else if(date > another.date){
			return 1;
		} 
		return 0;
	}
	
	
}
