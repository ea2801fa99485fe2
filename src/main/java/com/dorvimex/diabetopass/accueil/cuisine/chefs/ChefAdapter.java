/*
 * Feeds a list of chef rows, each showing a chef's image, the chef's name, and a pager of three
 * recipe fragments for starter, main course and dessert. getView decodes each chef's image once
 * and keeps it in bitmaps by position, so rebuilding a row reuses the decoded bitmap. clean
 * releases those bitmaps and empties the image views last built for each position, after which a
 * later getView decodes the image again. The cache arrays are sized from the chefs given to the
 * constructor.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChefAdapter extends BaseAdapter {
	
	private final static String TAG = "ChefAdapter";
	/**
	 * Static, so this counter is shared by every adapter instance and keeps growing across all
	 * getView calls.
	 */
	private static int ID = 1;
	
	private Main main;
	private ModeleChef[] chefs;
	private LayoutInflater inflater;

	/**
	 * Keeps the image view from the most recent getView at each position, so clean can detach its
	 * bitmap.
	 */
	private ImageView[] views;
	// une indication de si il faut vider un ImageView ou non
	private boolean[] clean;
	/**
	 * Holds decoded images by position; an entry stays null after a failed decode and is retried
	 * on the next getView.
	 */
	private Bitmap[] bitmaps;
	private PagerAdapter[] adapters;

	
	public ChefAdapter(Main main, ModeleChef[] chefs) {
		this.inflater = LayoutInflater.from(main);
		this.chefs = chefs;
		this.main = main;
		clean = new boolean[chefs.length];
		views = new ImageView[chefs.length];
		bitmaps = new Bitmap[chefs.length];
		adapters = new PagerAdapter[chefs.length];
	}

	/**
	 * @param chefs the chefs to set
	 */
	public void setChefs(ModeleChef[] chefs) {
		this.chefs = chefs;
	}
	
	@Override
	public int getCount() {
		return chefs.length;
	}

	@Override
	public Object getItem(int position) {
		return chefs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.w(TAG, "getView : position = "+position);
		// convertView is ignored, so each call inflates a fresh row and builds a new pager.
		View view = inflater.inflate(R.layout.case_chef, parent, false);
		// recuperation de l'ImageView
		views[position] = (ImageView)view.findViewById(R.id.case_chef_button);
		if (chefs[position].getCheminImage().startsWith("file:///android_asset/")) {
			// chemin sur apk
			AssetManager assetManager = main.getAssets();
			InputStream inputStream;
			try {
				if (bitmaps[position] == null) {
					// As in Chef, only the file name after the last "/" is opened from the asset
					// root.
					inputStream = assetManager.open(chefs[position].getCheminImage().substring(chefs[position].getCheminImage().lastIndexOf("/") + 1));
					bitmaps[position] = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
				views[position].setImageBitmap(bitmaps[position]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// chemin sur carte sd
			// on va verifier que le bitmap n'a pas encore ete cree
			if (bitmaps[position] == null) {
				// decodeFile returns null when the file can't be decoded, which leaves the slot
				// null so the next call tries again.
				bitmaps[position] = BitmapFactory.decodeFile(chefs[position].getCheminImage());
			}
			views[position].setImageBitmap(bitmaps[position]);
		}
		views[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the image pushes a Chef page for this position's model, which is set
				// before avance because Chef reads it in onCreateView.
				Chef chef = new Chef();
				chef.setModeleChef(chefs[position]);
				main.avance(chef);
			}
		});
		
		TextView textView = (TextView)view.findViewById(R.id.case_chef_text_view);
		textView.setText(chefs[position].getNom());
		
		// pager
		ViewPager pager = (ViewPager)view.findViewById(R.id.case_chef_view_pager);
		// pager adapter
		Log.e(TAG, "width = "+parent.getWidth());
		// Each recipe page is made narrower than the list by this margin: if espace came to 240
		// pixels in a parent 1080 pixels wide, every page would get a width of 840.
		int espace = (int)FragmentRecetteChefs.dipToPixels(main, 80);
		// rapport avec la taille de la vue
		// ouai je vais avoir besoin de 3 fragments
		ArrayList<FragmentRecetteChefs> chefsFragments = new ArrayList<FragmentRecetteChefs>(3);
		FragmentRecetteChefs entree = new FragmentRecetteChefs();
		FragmentRecetteChefs plat = new FragmentRecetteChefs();
		FragmentRecetteChefs dessert = new FragmentRecetteChefs();
		// recettes
		entree.setModeleChefEntree(chefs[position]);
		plat.setModeleChefPlat(chefs[position]);
		dessert.setModeleChefDessert(chefs[position]);
		// ajout
		chefsFragments.add(entree);
		chefsFragments.add(plat);
		chefsFragments.add(dessert);
		// largeur
		chefsFragments.get(0).setWidth(parent.getWidth() - espace);
		chefsFragments.get(1).setWidth(parent.getWidth() - espace);
		chefsFragments.get(2).setWidth(parent.getWidth() - espace);
		// adapter
		adapters[position] = new PagerAdapter(main.getFragmentManager(), chefsFragments);
		// chaque ViewPager recoit un id distinct
		pager.setId(ID);
		ID++;
		pager.setAdapter(adapters[position]);

		return view;
	}
	
	/**
	 * Enlève les références aux bitmaps dans les ImageView, et detruit les bitmaps.
	 */
	public void clean() {
		int l = bitmaps.length;
		for (int i=0; i<l; i++) {
			Log.i(TAG, "clean : i = "+i);
			if (views[i] != null) {
				// The view is detached from its bitmap before the bitmap is recycled, so it never
				// draws a recycled bitmap.
				views[i].setImageBitmap(null);
				views[i].setVisibility(View.GONE);
			}
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}
}
