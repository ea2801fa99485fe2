/*
 * Holds one follow-up record: a category index, a type index, a date in epoch-style long form, and
 * free text. The static tables give display names: TYPES row i lists the type names under
 * CATEGORIES[i], and rows exist only for indices 0 and 1. The natural ordering puts the newest
 * date first.
 */
package com.dorvimex.diabetopass.modele;

public class Suivi implements Comparable<Suivi> {
	
	public static final String[] CATEGORIES= {"Imageries","Biologie","Autres"};
	public static final String[][] TYPES ={{"Scanner","IRM","Autres"},{"Ur\u00e9mie",
		"Cr\u00e9atinin\u00e9mie",
		"Clairance de la cr\u00e9atinine",
		"Ionogramme sanguin",
		"Calc\u00e9mie",
		"Prot\u00e9inurie (Bandelette et 24h)",
		"Glyc\u00e9mie \u00e0 jeun",
		"Cholest\u00e9rol",
		"Triglyc\u00e9rides",
		"Transaminases",
		"Phosphatase alcalines",
		"gamma.GT",
		"Bilirubine",
		"H\u00e9maties",
		"Leucocytes",
		"H\u00e9moglobine",
		"Thrombocytes",
		"VGM",
		"CCMH",
		"TCMH",
		"VS",
		"CRP"
		}};
	
	private int id;
	private int categorie;
	private int type;
	private long date;
	private String texte;
	
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getCategorie() {
		return categorie;
	}
	
	public void setCategorie(int categorie) {
		this.categorie = categorie;
	}
	
	public long getDate() {
		return date;
	}
	
	public void setDate(long date) {
		this.date = date;
	}
	
	public String getTexte() {
		return texte;
	}
	
	public void setTexte(String texte) {
		this.texte = texte;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Orders by descending date. Example: date 200 against 100 returns -1, so the 200 record sorts
	 * first; equal dates return 0.
	 */
	@Override
	public int compareTo(Suivi another) {
		if(date < another.date) {
			return 1;
		}else if(date > another.date) {
			return -1;
		}else {
			return 0;
		}
	}
	
	
	

}
