package com.dorvimex.diabetopass.accueil.quotidien.contacts;

/**
 * Specialty labels. A contact stores the index of its label (Contact.getSpecialite()).
 */
public class Adapter {

	public static final String[] specialite = { "Médecin généraliste", "Diabétologue",
			"Endocrinologue", "Cardiologue", "Ophtalmologue", "Néphrologue", "Podologue",
			"Dentiste", "Diététicien", "Infirmier", "Pharmacien", "Autre" };
}
