package com.dorvimex.diabetopass.modele;

/**
 * One medical history entry. type is 0 (surgical), 1 (medical) or 2 (obstetric); the dates are
 * epoch milliseconds.
 */
public class Antecedant {

	// -1 until the entry is stored: EditAntecedant then inserts it instead of replacing a row
	private int id = -1;
	private int type;
	private String nom;
	private long dateDebut;
	private long dateFin;
	private boolean complication;
	private String commentaire;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public long getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(long dateDebut) {
		this.dateDebut = dateDebut;
	}

	public long getDateFin() {
		return dateFin;
	}

	public void setDateFin(long dateFin) {
		this.dateFin = dateFin;
	}

	public boolean isComplication() {
		return complication;
	}

	public void setComplication(boolean complication) {
		this.complication = complication;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}
}
