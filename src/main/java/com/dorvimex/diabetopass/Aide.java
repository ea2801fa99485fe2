package com.dorvimex.diabetopass;

/**
 * Page of tab 4: assets/html/aide.html under the navigation bar of VueHtml. Back finishes Main.
 */
public class Aide extends VueHtml {

	public Aide() {
		setTitre("Aide");
		setNomFichierHtml("aide.html");
	}
}
