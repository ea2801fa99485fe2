/*
 * Holds one list entry: a display name and a cooking duration in milliseconds.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

public class ModeleCuisson
{
	private String 	nom;
	private long   	time;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
}
