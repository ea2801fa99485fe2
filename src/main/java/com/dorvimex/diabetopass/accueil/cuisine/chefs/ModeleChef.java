/*
 * Holds the display data for one chef: the name, address, philosophy, the three course names with
 * their HTML pages and images, a portrait path, and the time of the last update. Instances are
 * filled through setters. Their natural order is that update time, which the sorting of the chef
 * list relies on.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

public class ModeleChef implements Comparable<ModeleChef>
{
	private String nom;
	private String nomEntree;
	private String nomPlat;
	private String nomDessert;
	/**
	 * This is either a bare file name or an absolute file path, depending on where the chef comes
	 * from; the same holds for the other two HTML fields.
	 */
	private String htmlEntree;
	private String htmlPlat;
	private String htmlDessert;
	private String philo;
	/**
	 * This is multi-line text; the list screen builds it with line breaks between the name,
	 * street, town and phone.
	 */
	private String adresse;
	private String cheminImageEntree;
	private String cheminImagePlat;
	private String cheminImageDessert;
	private String cheminImage;
	/**
	 * Only compareTo reads this value; no getter exposes it, and it stays 0 unless it is set.
	 */
	private long dateUpdate;
	
	public void setDateUpdate(long dateUpdate)
	{
		this.dateUpdate = dateUpdate;
	}

	public String getNom()
	{
		return nom;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public String getHtmlDessert()
	{
		return htmlDessert;
	}

	public void setHtmlDessert(String htmlDessert)
	{
		this.htmlDessert = htmlDessert;
	}

	public String getNomDessert()
	{
		return nomDessert;
	}

	public void setNomDessert(String nomDessert)
	{
		this.nomDessert = nomDessert;
	}

	public String getNomEntree()
	{
		return nomEntree;
	}

	public void setNomEntree(String nomEntree)
	{
		this.nomEntree = nomEntree;
	}

	public String getHtmlEntree()
	{
		return htmlEntree;
	}

	public void setHtmlEntree(String htmlEntree)
	{
		this.htmlEntree = htmlEntree;
	}

	public String getNomPlat()
	{
		return nomPlat;
	}

	public void setNomPlat(String nomPlat)
	{
		this.nomPlat = nomPlat;
	}

	public String getHtmlPlat()
	{
		return htmlPlat;
	}

	public void setHtmlPlat(String htmlPlat)
	{
		this.htmlPlat = htmlPlat;
	}

	public String getPhilo()
	{
		return philo;
	}

	public void setPhilo(String philo)
	{
		this.philo = philo;
	}

	public String getAdresse()
	{
		return adresse;
	}

	public void setAdresse(String adresse)
	{
		this.adresse = adresse;
	}

	public String getCheminImage()
	{
		return cheminImage;
	}

	public void setCheminImage(String cheminImage)
	{
		this.cheminImage = cheminImage;
	}

	public String getCheminImageEntree()
	{
		return cheminImageEntree;
	}

	public void setCheminImageEntree(String cheminImageEntree)
	{
		this.cheminImageEntree = cheminImageEntree;
	}

	public String getCheminImagePlat()
	{
		return cheminImagePlat;
	}

	public void setCheminImagePlat(String cheminImagePlat)
	{
		this.cheminImagePlat = cheminImagePlat;
	}

	public String getCheminImageDessert()
	{
		return cheminImageDessert;
	}

	public void setCheminImageDessert(String cheminImageDessert)
	{
		this.cheminImageDessert = cheminImageDessert;
	}

	/**
	 * The values are compared directly instead of subtracted, so large long values cannot overflow
	 * into a wrong int sign: 5 against 9 gives -1, 9 against 5 gives 1, and equal times give 0.
	 */
	@Override
	public int compareTo(ModeleChef another) {
		return (this.dateUpdate < another.dateUpdate ? -1 : (this.dateUpdate == another.dateUpdate ? 0 : 1));
	}
}
