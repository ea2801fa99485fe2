/*
 * Shows one course of a chef's menu as an image tile. The caller fills the image path, title and
 * HTML name through the setters and supplies a width. onCreateView then loads the picture from the
 * assets or from a file, scales it to that width, keeps a centered band 100 dp high and shows the
 * title on it. Tapping the tile opens the course's HTML page through Main.
 */
package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;
import com.dorvimex.diabetopass.accueil.cuisine.MyImageView;

import java.io.IOException;
import java.io.InputStream;

public class FragmentRecetteChefs extends Fragment implements View.OnClickListener
{
	private static final String TAG = "FragmentRecetteChef";
	private String pathImage;
	private String titre;
	private MyImageView image;
	private String html;
	private int width;
	
	/**
	 * Each of the three course setters copies one course's image, name and HTML from the chef. One
	 * of them must run before onCreateView, since a null image path throws on startsWith.
	 */
	public void setModeleChefEntree(ModeleChef chef)
	{
		this.pathImage = chef.getCheminImageEntree();
		this.titre = chef.getNomEntree();
		this.html = chef.getHtmlEntree();
	}
	
	public void setModeleChefPlat(ModeleChef chef)
	{
		this.pathImage = chef.getCheminImagePlat();
		this.titre = chef.getNomPlat();
		this.html = chef.getHtmlPlat();
	}
	
	public void setModeleChefDessert(ModeleChef chef)
	{
		this.pathImage = chef.getCheminImageDessert();
		this.titre = chef.getNomDessert();
		this.html = chef.getHtmlDessert();
	}
	
	/**
	 * This is the target width in pixels for the scaled image. It must be positive before
	 * onCreateView, because createScaledBitmap rejects a zero width.
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public void setTitre(String titre)
	{
		this.titre = titre;
	}
	
	public void setHtml(String html)
	{
		this.html = html;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{
		Log.e(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.case_chef_case_recette, root, false);
		
		image = (MyImageView) view.findViewById(R.id.case_chef_case_recette_image);
		image.setOnClickListener(this);
		
		// This converts 100 dp to pixels; on a screen of density 2 it gives 200.
		int height = (int) dipToPixels(getActivity(), 100);
		Log.e(TAG, "height = " + height);
		
		Log.w(TAG, pathImage);
		Bitmap btp = null;
		if (pathImage.startsWith("file:///android_asset"))
		{
			String nom = pathImage.substring(pathImage.lastIndexOf("/") + 1);
			try
			{
				InputStream input = getActivity().getAssets().open(nom);
				btp = BitmapFactory.decodeStream(input);
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Any other path is a file on disk. decodeFile returns null when the file is missing
			// or unreadable, which leaves the tile without an image or title.
			btp = BitmapFactory.decodeFile(pathImage);
		}
		Log.i(TAG, pathImage);
		if (btp != null)
		{
			int initialWidth = btp.getWidth();
			int initialHeight = btp.getHeight();
			// The height keeps the aspect ratio with integer math: a 1200 x 900 image at width 600
			// gives 600 x 900 / 1200 = 450.
			Bitmap scale = Bitmap.createScaledBitmap(btp, width,
					width * initialHeight / initialWidth, true);
			// Keeps a band of the given height centered vertically: (450 - 200) / 2 = 125, rows
			// 125 to 324. A scaled image lower than the band is kept whole.
			Bitmap crop = Bitmap.createBitmap(scale, 0,
					Math.max(0, (scale.getHeight() - height) / 2), width, Math.min(height, scale.getHeight()));
			image.setImageBitmap(crop);
			image.setText(titre);
			
			// Only crop stays in use; the source and the scaled copy are freed unless crop is one of them.
			if (btp != crop)
				btp.recycle();
			if (scale != crop)
				scale.recycle();
		}
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		Main main = (Main) getActivity();
		// The page opened is whichever HTML name the last setter call left in the field.
		VueHtml html = new VueHtml();
		html.setNomFichierHtml(this.html);
		main.avance(html);
	}
	
	/**
	 * Converts density-independent pixels to pixels using the screen's display metrics.
	 */
	public static float dipToPixels(Context context, float dipValue)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	@Override
	public void onDestroyView() {
		image.release();
		super.onDestroyView();
	}
}
