package com.dorvimex.diabetopass.modele;

/**
 * Natural order is nom, then prenom. ContactDataSource sorts every list it returns with this
 * order.
 */
public class Contact implements Comparable<Contact>{
	private String nom;
	private String prenom;
	private String aderesse;
	private String tel;
	private String mail;
	private String nomSecretaire;
	private String telSecretaire;
	private String mailSecretaire;
	private String joursConsultation;
	private String refDossier;
	private String commentaire;
	private int specialite;
	private int _id;
	
	public Contact(){
		// The id stays -1 until setId is called. getContact and getAllContact set it from the _id
		// column.
		this._id = -1;
	}
	
	/**
	 * @return Nom
	 */
	public String getNom() {
		return nom;
	}
	
	/**
	 * @param Nom
	 */
	public void setNom(String nom) {
		this.nom = nom;
	}
	
	/**
	 * @return prenom
	 */
	public String getPrenom() {
		return prenom;
	}
	
	/**
	 * @param prenom
	 */
	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
	
	/**
	 * @return Adresse
	 */
	public String getAderesse() {
		return aderesse;
	}
	
	/**
	 * @param adresse
	 */
	public void setAderesse(String aderesse) {
		this.aderesse = aderesse;
	}
	
	/**
	 * @return Téléphone
	 */
	public String getTel() {
		return tel;
	}
	
	/**
	 * @param tel
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	/**
	 * @return Mail
	 */
	public String getMail() {
		return mail;
	}
	
	/**
	 * @param Mail
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}
	
	/**
	 * @return nom de du secrétaire
	 */
	public String getNomSecretaire() {
		return nomSecretaire;
	}
	
	/**
	 * @param nom de du secrétaire
	 */
	public void setNomSecretaire(String nomSecretaire) {
		this.nomSecretaire = nomSecretaire;
	}
	
	/**
	 * @return Tel du secrétaite
	 */
	public String getTelSecretaire() {
		return telSecretaire;
	}
	
	/**
	 * @param Tel
	 */
	public void setTelSecretaire(String telSecretaire) {
		this.telSecretaire = telSecretaire;
	}
	
	/**
	 * @return mail du secrétaire
	 */
	public String getMailSecretaire() {
		return mailSecretaire;
	}
	
	/**
	 * @param mail
	 */
	public void setMailSecretaire(String mailSecretaire) {
		this.mailSecretaire = mailSecretaire;
	}
	
	/**
	 * @return Jours de consultation
	 */
	public String getJoursConsultation() {
		return joursConsultation;
	}
	
	/**
	 * @param jours de consultations
	 */
	public void setJoursConsultation(String joursConsultation) {
		this.joursConsultation = joursConsultation;
	}
	
	/**
	 * @return ref du dossier
	 */
	public String getRefDossier() {
		return refDossier;
	}
	
	/**
	 * @param ref du dossier
	 */
	public void setRefDossier(String refDossier) {
		this.refDossier = refDossier;
	}
	/**
	 * @return type de contact
	 */
	public int getSpecialite() {
		return specialite;
	}
	
	/**
	 * @param specialite
	 */
	public void setSpecialite(int specialite) {
		this.specialite = specialite;
	}
	
	public int getId(){
		return this._id;
	}
	
	public void setId(int id){
		this._id = id;
	}
	
	@Override
	/**
	 * Permet de comparer 2 contacts
	 * l'ordre qu'il donne est celui du nom, puis du prenom
	 */
	public int compareTo(Contact c) {
		// Both contacts need a non-null nom, and a non-null prenom when the noms are equal, or
		// this throws NullPointerException. String.compareTo compares character codes and ignores
		// case rules, so "Zola" sorts before "albert".
		int comparaison = this.nom.compareTo(c.getNom());
		if(comparaison == 0){
			comparaison = this.prenom.compareTo(c.getPrenom());
		}
		return comparaison;
	}
	
	public String getCommentaire(){
		return this.commentaire;
	}
	
	public void setCommentaire(String com){
		this.commentaire = com;
	}

}
