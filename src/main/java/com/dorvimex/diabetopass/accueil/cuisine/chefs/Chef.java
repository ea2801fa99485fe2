/*
 * Shows one chef's page from a ModeleChef: name, portrait, address, philosophy and three captioned
 * recipe images, and opens a recipe's HTML page when its image is tapped. The model must be set
 * through setModeleChef before the view is created, since onCreateView and onClick read it without
 * a null check. Image paths that start with the asset prefix are opened from the root of the APK
 * assets by their last path segment, and any other path is read from the file system. The back
 * arrow and the three recipe images all go through onClick.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.accueil.cuisine.MyImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Chef extends Fragment implements View.OnClickListener {
	
	/**
	 * Holds the chef shown by this fragment; it also supplies the HTML file names that onClick
	 * reads.
	 */
	private ModeleChef modeleChef;
	
	public void setModeleChef(ModeleChef modeleChef) {
		this.modeleChef = modeleChef;
	}
	
	public ModeleChef getModeleChef() {
		return modeleChef;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chef, root, false);
		
		// bouton retour
		View v = view.findViewById(R.id.chefs_nav_bar_retour);
		v.setOnClickListener(this);
		
		// recuperation des différents elements du layout
		TextView nomChef = (TextView)view.findViewById(R.id.chefs_nom);
		TextView navBarTitre = (TextView)view.findViewById(R.id.chefs_nav_bar_titre);
		ImageView imageChef = (ImageView)view.findViewById(R.id.chefs_image_view);
		TextView adresse = (TextView)view.findViewById(R.id.chefs_adresse);
		TextView philo = (TextView)view.findViewById(R.id.chefs_philo);
		MyImageView entree = (MyImageView)view.findViewById(R.id.chefs_entree_image);
		MyImageView plat = (MyImageView)view.findViewById(R.id.chefs_plat_image);
		MyImageView dessert = (MyImageView)view.findViewById(R.id.chefs_dessert_image);
		
		// listeners
		entree.setOnClickListener(this);
		plat.setOnClickListener(this);
		dessert.setOnClickListener(this);
		
		// The cast assumes the host activity is Main, which also serves as the context for the
		// shared typeface.
		Main main = (Main)getActivity();
		Typeface tf = FontsManager.getTypeface(main);
		philo.setTypeface(tf, Typeface.BOLD);
		navBarTitre.setTypeface(tf, Typeface.BOLD);
		adresse.setTypeface(tf, Typeface.BOLD);
		nomChef.setTypeface(tf, Typeface.BOLD);

		// mise a jour des champs
		nomChef.setText(modeleChef.getNom());
		navBarTitre.setText(modeleChef.getNom());
		// recuperation de l'image
		String nomImageChef = modeleChef.getCheminImage();
		// Only this prefix decides the branch; the asset name itself is taken from whatever
		// follows the last "/".
		if (nomImageChef.startsWith("file:///android_asset")) {
			AssetManager assetManager = getActivity().getAssets();
			try {
				InputStream inputStream = assetManager.open(nomImageChef.substring(nomImageChef.lastIndexOf("/") + 1));
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				imageChef.setImageBitmap(bitmap);
			} catch (IOException e) {
				// A missing or unreadable asset is only logged, so the portrait stays empty while
				// the rest of the page is still filled.
				e.printStackTrace();
			}
			// images recettes
			nomImageChef = modeleChef.getCheminImageEntree();
			try {
				InputStream inputStream = assetManager.open(nomImageChef.substring(nomImageChef.lastIndexOf("/") + 1));
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				// MyImageView.setImageBitmap scales this bitmap to the screen width and recycles
				// the one it receives, so the local bitmap must not be used again after this call.
				entree.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			nomImageChef = modeleChef.getCheminImagePlat();
			try {
				InputStream inputStream = assetManager.open(nomImageChef.substring(nomImageChef.lastIndexOf("/") + 1));
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				plat.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			nomImageChef = modeleChef.getCheminImageDessert();
			try {
				InputStream inputStream = assetManager.open(nomImageChef.substring(nomImageChef.lastIndexOf("/") + 1));
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				dessert.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			// TODO recuperation image url
			imageChef.setImageURI(Uri.parse(modeleChef.getCheminImage()));
			nomImageChef = modeleChef.getCheminImageEntree();
			try {
				// A missing file raises FileNotFoundException, which is an IOException, so the
				// catch below logs it and that image stays empty.
				InputStream inputStream = new FileInputStream(nomImageChef);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				entree.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			nomImageChef = modeleChef.getCheminImagePlat();
			try {
				InputStream inputStream = new FileInputStream(nomImageChef);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				plat.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			nomImageChef = modeleChef.getCheminImageDessert();
			try {
				InputStream inputStream = new FileInputStream(nomImageChef);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				dessert.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		adresse.setText(modeleChef.getAdresse());
		philo.setText(modeleChef.getPhilo());
		
		// recette entree
		entree.setText(modeleChef.getNomEntree());
		entree.setOnClickListener(this);
		// plat
		plat.setText(modeleChef.getNomPlat());
		plat.setOnClickListener(this);
		// dessert
		dessert.setText(modeleChef.getNomDessert());
		dessert.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Main main = (Main)getActivity();
		switch (v.getId()) {
			case R.id.chefs_nav_bar_retour:
				main.recule();
				break;
			
			// Each recipe image opens a VueHtml for that course's HTML file, and
			// main.setModeleChef stores this chef on the activity before the page is pushed.
			case R.id.chefs_entree_image:
				// il faut creer un fichier html representant la page
				VueHtml entree = new VueHtml();
				entree.setNomFichierHtml(modeleChef.getHtmlEntree());
				main.setModeleChef(modeleChef);
				main.avance(entree);
				break;
			
			case R.id.chefs_plat_image:
				// il faut creer un fichier html representant la page
				VueHtml plat = new VueHtml();
				plat.setNomFichierHtml(modeleChef.getHtmlPlat());
				main.setModeleChef(modeleChef);
				main.avance(plat);
				break;
				
			case R.id.chefs_dessert_image:
				// il faut creer un fichier html representant la page
				VueHtml dessert = new VueHtml();
				dessert.setNomFichierHtml(modeleChef.getHtmlDessert());
				main.setModeleChef(modeleChef);
				main.avance(dessert);
				break;
		}
	}
}
