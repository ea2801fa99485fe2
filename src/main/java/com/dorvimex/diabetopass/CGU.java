package com.dorvimex.diabetopass;

/**
 * Page of tab 5: assets/html/cgu.html under the navigation bar of VueHtml. Back finishes Main.
 */
public class CGU extends VueHtml {

	public CGU() {
		setTitre("Conditions générales d'utilisation");
		setNomFichierHtml("cgu.html");
	}
}
