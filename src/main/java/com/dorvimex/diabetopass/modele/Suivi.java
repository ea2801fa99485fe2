package com.dorvimex.diabetopass.modele;

/**
 * One follow-up entry, dated by a long value. Its natural ordering puts the newest first.
 */
public class Suivi implements Comparable<Suivi> {
	
	public static final String[] CATEGORIES= {"Imageries","Biologie","Autres"};
	public static final String[][] TYPES ={{"Scanner","IRM","Autres"},{"Ure\u00c3\u00c5mie",
		"Cre\u00c3\u00c5a(nine\u00c3\u00c5mie",
		"Clairance de la cre\u00c3\u00c5anine",
		"Ionogramme sanguin",
		"Calce\u00c3\u00c5mie",
		"Prote\u00c3\u00c5inurie (Bandeleae et 24h)",
		"Glyce\u00c3\u00c5mie \u221a\u2020 jeun",
		"Choleste\u00c3\u00c5rol",
		"Triglyce\u00c3\u00c5rides",
		"Transaminases",
		"Phosphatase alcalines",
		"gamma.GT",
		"Bilirubine",
		"He\u00c3\u00c5maties",
		"Leucocytes",
		"He\u00c3\u00c5moglobine",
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
	 * Sorts by descending date: a larger date comes first. For example, dates 200 and 100 order as
	 * 200, 100. Comparing instead of subtracting avoids truncating a long difference to int.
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
