/*
 * Holds one surgery entry: id, category code, millisecond date and the nomIntervention, lieu and
 * nomChir strings. ChirDataSource fills it from rows and sorts arrays through compareTo, newest
 * first; TYPE_CHIRURGIE gives the label for each category code and dateToDisplay formats the date.
 */
package com.dorvimex.diabetopass.modele;

import java.util.Calendar;
import java.util.Locale;

public class Chirugicaux implements Comparable<Chirugicaux> {

	/**
	 * Codes double as indexes into TYPE_CHIRURGIE, e.g. COU_FACE = 5 selects "Chirurgie du cou et
	 * de la face".
	 */
	public static final int URO_GENITALE = 0;
	public static final int ABDOMINALE = 1;
	public static final int OPHTALMOLOGIQUE = 2;
	public static final int CARDIOVASCULAIRE = 3;
	public static final int ORTHOPEDIQUE = 4;
	public static final int COU_FACE = 5;
	public static final int PETITE = 6;

	/**
	 * Order must stay aligned with the codes above; reordering would relabel every stored entry.
	 */
	public static final String[] TYPE_CHIRURGIE = { "Chirurgie uro-génitale",
			"Chirurgie abdominale", "Chirurgie ophtalmologique",
			"Chirurgie cardiovasculaire", "Chirurgie orthopedique",
			"Chirurgie du cou et de la face", "Soins après accident/Petite chirurgie" };

	private int id;
	private long date;
	private String nomIntervention;
	private String lieu;
	private String nomChir;
	private int type;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getNomIntervention() {
		return nomIntervention;
	}

	public void setNomIntervention(String nomIntervention) {
		this.nomIntervention = nomIntervention;
	}

	public String getLieu() {
		return lieu;
	}

	public void setLieu(String lieu) {
		this.lieu = lieu;
	}

	public String getNomChir() {
		return nomChir;
	}

	public void setNomChir(String nomChir) {
		this.nomChir = nomChir;
	}

	// ordre décroissant : la plus récente en premier
	@Override
	public int compareTo(Chirugicaux chir) {
		// E.g. dates 200 and 100: the 200 entry returns -1 against the 100 one, so it sorts first.
		if (date < chir.date) {
			return 1;
		} else if (date > chir.date) {
			return -1;
		}
		return 0;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String dateToDisplay() {

		// The device's default time zone decides the day; the result is day number, French long
		// month name and year.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		return cal.get(Calendar.DAY_OF_MONTH) + " "
				+ cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE)
				+ " " + cal.get(Calendar.YEAR);

	}
}
