package com.dorvimex.diabetopass;

/**
 * Page of tab 1: assets/html/diabete.html under the navigation bar of VueHtml. Back finishes Main.
 */
public class Diabete extends VueHtml {

	public Diabete() {
		setTitre("Le diabète");
		setNomFichierHtml("diabete.html");
	}
}
