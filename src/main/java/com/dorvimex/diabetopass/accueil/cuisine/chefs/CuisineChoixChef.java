/*
 * Builds the list of chefs shown under the cooking section. Each folder under the app's private
 * "chefs" directory that passes the filter becomes a ModeleChef, filled from the JSON in its info
 * file. A built-in chef, whose pictures come from the app assets, always sits at index 0. The
 * array is sorted by update time and handed to ChefAdapter. The back button in the nav bar returns
 * control to Main.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CuisineChoixChef extends Fragment implements View.OnClickListener
{
	/**
	 * Starts as an empty array so the field is never null before onCreateView replaces it with the
	 * built list.
	 */
	private ModeleChef[] chefs = new ModeleChef[0];
	private ChefAdapter adapter;
	private ListView listView;
	
	/**
	 * A folder in "chefs" counts as a chef once it holds its info file, which maj.Update writes
	 * after the chef's other files.
	 */
	private static final FileFilter filter = new FileFilter()
	{
		@Override
		public boolean accept(File file)
		{
			// Entries whose names end in .css are skipped even when they hold an info file; any
			// other entry needs a regular file named info inside it.
			return !file.getName().endsWith(".css") && new File(file, "info").isFile();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.choix_chef, root, false);
		
		TextView titre = (TextView) view.findViewById(R.id.choix_chefs_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		titre.setText("Avec les grands chefs");
		View retour = view.findViewById(R.id.choix_chefs_nav_bar_retour);
		retour.setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.choix_chefs_list_view);
		
		// Chefs live under the app's private files directory; with no chefs folder the else branch
		// below shows the built-in chef alone.
		File file = new File(getActivity().getFilesDir(), "chefs");
		if (file.exists())
		{
			File[] chefsDossiers = file.listFiles(filter);
			int nombreDossiers = chefsDossiers.length;
			
			// There is one extra slot: index 0 holds the built-in chef and folder i goes to index
			// i + 1, so three folders give an array of four.
			chefs = new ModeleChef[nombreDossiers + 1];
			
			// The built-in chef's images point into the app assets, and its recipe entries are
			// bare file names rather than paths under the files directory.
			chefs[0] = new ModeleChef();
			chefs[0].setNom("Jean Exemple");
			chefs[0].setAdresse("Restaurant Exemple\nParc Exemple\n1, rue de l'Exemple\n00000 Ville Exemple.\nTél. : 00 00 00 00 00");
			chefs[0].setPhilo("Mes plats se nourrissent de mes rencontres, de mes voyages, du choc des cultures, mais aussi de la nature... Je cuisine mon époque");
			chefs[0].setHtmlEntree("pousses_d_artichauts_fondantes.html");
			chefs[0].setHtmlPlat("saint_pierre_et_jus_de_couscous_cube_de_pasteque_grille.html");
			chefs[0].setHtmlDessert("praline_a_l_ancienne_cassis_framboise.html");
			chefs[0].setCheminImageEntree("file:///android_asset/entree_eg.png");
			chefs[0].setCheminImagePlat("file:///android_asset/plat_eg.png");
			chefs[0].setCheminImageDessert("file:///android_asset/dessert_eg.png");
			chefs[0].setCheminImage("file:///android_asset/chef_exemple.png");
			chefs[0].setNomEntree("Pousses d'artichauts fondantes, yaourt de chèvre, feuilles de Belotta XXL, Bouillon melon gingembre et citron vert, caviar de poisson volants");
			chefs[0].setNomPlat("Saint-Pierre et jus de Couscous, cube de pastèque grillé");
			chefs[0].setNomDessert("Praliné à l'ancienne, Cassis, Framboise");
			// An update time of 0 puts this chef before any chef with a positive last_update once
			// the array is sorted.
			chefs[0].setDateUpdate(0L);

			for (int i = 0; i < nombreDossiers; i++)
			{
				chefs[i + 1] = new ModeleChef();
				// The folder name becomes the display name, with underscores turned into spaces:
				// le_chef shows as le chef.
				chefs[i + 1].setNom(chefsDossiers[i].getName().replace("_", " "));
				File info = new File(chefsDossiers[i], "info");
				try
				{
					FileInputStream fis = new FileInputStream(info);
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader reader = new BufferedReader(isr);
					String contenu = "";
					String ligne = "";
					while ((ligne = reader.readLine()) != null)
					{
						// Lines are joined with no separator, so line breaks in the file are
						// dropped before parsing; JSON parsing does not need them.
						contenu += ligne;
					}
					reader.close();
					isr.close();
					fis.close();
					JSONObject jsonObject = new JSONObject(contenu);
					String adresse = jsonObject.getString("addressName") + "\n";
					adresse += jsonObject.getString("addressStreet") + "\n";
					adresse += jsonObject.getString("addressZip") + " ";
					adresse += jsonObject.getString("addressCity") + "\n";
					adresse += "Tél. : " + jsonObject.getString("addressPhone");
					chefs[i + 1].setAdresse(adresse);
					chefs[i + 1].setNomEntree(jsonObject.getString("nomEntree"));
					chefs[i + 1].setNomPlat(jsonObject.getString("nomPlat"));
					chefs[i + 1].setNomDessert(jsonObject.getString("nomDessert"));
					// The recipe pages are the extensionless files entree, plat and dessert inside
					// the chef's folder.
					chefs[i + 1].setHtmlEntree(chefsDossiers[i].getAbsolutePath() + "/entree");
					chefs[i + 1].setHtmlPlat(chefsDossiers[i].getAbsolutePath() + "/plat");
					chefs[i + 1].setHtmlDessert(chefsDossiers[i].getAbsolutePath() + "/dessert");
					String adresseImage = jsonObject.getString("imageEntree");
					// Only the file name of the image reference is kept: "img/a.png" gives "a.png".
					String nomImage = adresseImage.substring(adresseImage.lastIndexOf("/") + 1);
					chefs[i + 1].setCheminImageEntree(chefsDossiers[i].getAbsolutePath() + "/images/" + nomImage);
					adresseImage = jsonObject.getString("imagePlat");
					nomImage = adresseImage.substring(adresseImage.lastIndexOf("/") + 1);
					chefs[i + 1].setCheminImagePlat(chefsDossiers[i].getAbsolutePath() + "/images/" + nomImage);
					adresseImage = jsonObject.getString("imageDessert");
					nomImage = adresseImage.substring(adresseImage.lastIndexOf("/") + 1);
					chefs[i + 1].setCheminImageDessert(chefsDossiers[i].getAbsolutePath() + "/images/" + nomImage);
					// The portrait is always images/chef inside the folder and is not read from
					// the JSON.
					chefs[i + 1].setCheminImage(chefsDossiers[i].getAbsolutePath() + "/images/chef");
					chefs[i + 1].setPhilo(jsonObject.getString("philosophy"));
					chefs[i + 1].setDateUpdate(jsonObject.getLong("last_update"));
				}
				catch (FileNotFoundException e)
				{
					// On any read or parse failure the entry keeps its name and whatever fields
					// were set before the failing key. The rest stay null, the update time stays
					// 0, and the loop moves on to the next folder.
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			chefs = new ModeleChef[1];
			chefs[0] = new ModeleChef();
			chefs[0].setNom("Jean Exemple");
			chefs[0].setAdresse("Restaurant Exemple\nParc Exemple\n1, rue de l'Exemple\n00000 Ville Exemple.\nTél. 00 00 00 00 00");
			chefs[0].setPhilo("Mes plats se nourrissent de mes rencontres, de mes voyages, du choc des cultures, mais aussi de la nature... Je cuisine mon époque");
			chefs[0].setHtmlEntree("pousses_d_artichauts_fondantes.html");
			chefs[0].setHtmlPlat("saint_pierre_et_jus_de_couscous_cube_de_pasteque_grille.html");
			chefs[0].setHtmlDessert("praline_a_l_ancienne_cassis_framboise.html");
			chefs[0].setCheminImageEntree("file:///android_asset/entree_eg.png");
			chefs[0].setCheminImagePlat("file:///android_asset/plat_eg.png");
			chefs[0].setCheminImageDessert("file:///android_asset/dessert_eg.png");
			chefs[0].setCheminImage("file:///android_asset/chef_exemple.png");
			chefs[0].setNomEntree("Pousses d'artichauts fondantes, yaourt de chèvre, feuilles de Belotta XXL, Bouillon melon gingembre et citron vert, caviar de poisson volants");
			chefs[0].setNomPlat("Saint-Pierre et jus de Couscous, cube de pastèque grillé");
			chefs[0].setNomDessert("Praliné à l'ancienne, Cassis, Framboise");

		}
		
		// Sorting uses ModeleChef.compareTo, oldest last_update first. The sort on objects is
		// stable, so chefs with equal times keep their folder order and the built-in chef stays
		// ahead of other zeros.
		Arrays.sort(chefs);
		
		// ChefAdapter is given the activity cast to Main, so this fragment must be hosted by Main
		// or the cast throws.
		adapter = new ChefAdapter((Main) getActivity(), chefs);
		listView.setAdapter(adapter);
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Only the back view in the nav bar is handled; clicks from any other view fall
			// through and do nothing.
			case R.id.choix_chefs_nav_bar_retour:
				Main main = (Main) getActivity();
				main.recule();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		// The list is hidden before the adapter's clean runs, while the view hierarchy still
		// exists.
		listView.setVisibility(View.GONE);
		adapter.clean();
		super.onDestroyView();
	}
}
