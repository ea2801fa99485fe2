/*
 * Holds one allergy record: an id, a kind among the three int codes, the allergen text, a
 * certainty flag, a comment and a millisecond timestamp. AllergieDataSource fills these fields
 * from rows, sorts arrays of them by date through compareTo, and dateToDisplay turns the timestamp
 * into readable text.
 */
package com.dorvimex.diabetopass.modele;

import java.util.Calendar;
import java.util.Locale;

public class Allergie implements Comparable<Allergie> {

	/**
	 * Codes stored in the type column and used by AllergieDataSource.getType to select one
	 * category of rows.
	 */
	public static final int ALIMENTAIRE = 0;
	public static final int MEDICAMENTEUSE = 1;
	public static final int AUTRE = 2;

	private int id;
	private int type;
	private String allergene;
	private boolean certaine;
	private String commentaire;
	private long date;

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

	public String getAllergene() {
		return allergene;
	}

	public void setAllergene(String allergene) {
		this.allergene = allergene;
	}

	public boolean isCertaine() {
		return certaine;
	}

	public void setCertaine(boolean certaine) {
		this.certaine = certaine;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	@Override
	public int compareTo(Allergie another) {
		// Ascending by timestamp, so sorting puts the oldest entry first; equal dates return 0.
		if (date < another.date) {
			return -1;
		} else if (date > another.date) {
			return 1;
		}
		return 0;
	}

	public String dateToDisplay() {

		// The day shown follows the device's default time zone; the result is day number, French
		// long month name and year separated by spaces, e.g. day 5 of the third month gives "5
		// mars" followed by the year.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		return cal.get(Calendar.DAY_OF_MONTH) + " "
				+ cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE)
				+ " " + cal.get(Calendar.YEAR);

	}

}
