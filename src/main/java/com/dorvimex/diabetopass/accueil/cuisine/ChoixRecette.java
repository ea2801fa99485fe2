/*
 * Builds a recipe-picking screen for one of four categories and opens the chosen recipe's HTML
 * page. The category number comes in through setType, is stored in the saved-instance bundle, and
 * is read back by onCreateView, whose switch picks the header text and inflates twelve tiles, four
 * into each of three course containers. Every tile carries a TagRecette naming its HTML file and
 * sends its clicks to onClick, which either asks the Main activity to step back or builds a
 * VueHtml for that file and moves forward to it. When the view is torn down, onDestroyView calls
 * cleanMemory to release the images held by the twelve stored tiles.
 */
package com.dorvimex.diabetopass.accueil.cuisine;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvimex.diabetopass.FontsManager;
import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.VueHtml;

/**
 * Fragment that is its own click listener for the back control and for all twelve tiles, so one
 * onClick tells them apart by view id and then by tag.
 */
public class ChoixRecette extends Fragment implements OnClickListener {
	
	/**
	 * Category codes accepted by setType and matched by the switch in onCreateView. The same
	 * number is passed to Main.setTypeRecette when a recipe is opened. Any other value leaves the
	 * screen with no tiles.
	 */
	public static final int QUOTIDIEN = 1;
	public static final int FETE = 2;
	public static final int RESTAURANT = 3;
	public static final int VOYAGE = 4;
	
	/**
	 * Image views of the tiles in the current layout. Fields ending in E hold tiles added to the
	 * entree container, P those in plat, D those in dessert, and the digit gives the position from
	 * 1 to 4. Every pass of onCreateView through a known category overwrites all twelve, so
	 * cleanMemory reaches the tiles of the latest view.
	 */
	private MyImageView miv1E;
	private MyImageView miv2E;
	private MyImageView miv3E;
	private MyImageView miv4E;
	
	/**
	 * Tiles appended to the plat container, in display order.
	 */
	private MyImageView miv1P;	
	private MyImageView miv2P;	
	private MyImageView miv3P;	
	private MyImageView miv4P;
	
	/**
	 * Tiles appended to the dessert container, in display order.
	 */
	private MyImageView miv1D;	
	private MyImageView miv2D;	
	private MyImageView miv3D;	
	private MyImageView miv4D;
	
	/**
	 * Category currently shown. It stays zero until setType is called or a saved bundle restores
	 * it, and zero matches no case of the switch.
	 */
	private int type;
	
	/**
	 * Payload stored as a tile's view tag: the recipe title and the HTML file name that onClick
	 * hands to VueHtml. As a non-static inner class, each instance also keeps a reference to the
	 * enclosing fragment.
	 */
	private class TagRecette {		
		private String titre;
		private String html;
	}
	
	/**
	 * Call this before the view is created. A later call does not rebuild tiles already on screen;
	 * it only changes the number sent to Main on the next recipe click.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() { return type; }
	
	/**
	 * Inflates the layout, wires the back control, then fills the three containers with the chosen
	 * category's twelve recipes. Example: with type FETE (2) the header reads "Pour les fêtes",
	 * and the first entree tile shows "Croquant de poires et roquefort" and is tagged with
	 * croquant_de_poires_et_roquefort.html.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself, so the inflater must not attach it here as well.
		View view = inflater.inflate(R.layout.choix_recette, root, false);
		// A screen rebuilt by the system gets its category back from its saved state.
		if (savedInstanceState != null)
			type = savedInstanceState.getInt("type");
		
		// The back control shares onClick with the tiles. It is recognised there by its id, not by
		// a tag.
		View retour = view.findViewById(R.id.choix_recette_nav_bar_retour);
		retour.setOnClickListener(this);
		
		// Only the bold typeface from FontsManager is applied here, for every category. The switch
		// below sets the header text.
		TextView titre = (TextView)view.findViewById(R.id.choix_recette_nav_bar_titre);
		titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
		
		//Liste d'images		
		LinearLayout entree = (LinearLayout)view.findViewById(R.id.choix_recette_entree_ll);
		// One container per course, each receiving four tiles. addView appends each tile at the
		// end, so the order of the blocks below is the order on screen.
		LinearLayout plat = (LinearLayout)view.findViewById(R.id.choix_recette_plat_ll);
		LinearLayout dessert = (LinearLayout)view.findViewById(R.id.choix_recette_dessert_ll);
		
		// There is no default branch. An unknown type leaves the header text as the layout defines
		// it, adds no tiles and assigns none of the twelve fields, which is the case cleanMemory
		// guards against.
		switch(type) {
		
		// Each of the twelve blocks in a case follows the same steps: inflate a tile, set the
		// image and caption on its MyImageView, tag the tile root with a TagRecette, register this
		// fragment as listener, and append the tile to its container.
		case QUOTIDIEN:
			
			titre.setText("Au quotidien");
			
			// Passing the container as parent with attachToRoot false gives the tile that
			// container's layout parameters but returns the tile itself. With true, the inflater
			// would return the container, and the tag and listener set below would land on the
			// container instead.
			View image1E = inflater.inflate(R.layout.image, entree, false);	
			// The lookup runs inside the tile just inflated, so the id R.id.image, repeated in
			// every tile, resolves to this tile's own view.
			miv1E = (MyImageView)image1E.findViewById(R.id.image);	
			miv1E.setImageResource(R.drawable.fotolia_27534470);
			miv1E.setText("Courgettes farcies aux champignons");		
			// The title and the caption are written as separate literals. The caption is what the
			// user sees, while the click handler reads only the html field.
			TagRecette tag1E = new TagRecette();
			tag1E.titre = "Courgettes farcies aux champignons";
			tag1E.html="courgettes_farcies_champignons.html";
			// The tag goes on the tile root, not on the MyImageView, because the listener is
			// registered on the root and onClick reads the tag of the view that was clicked.
			image1E.setTag(tag1E);
			image1E.setOnClickListener(this);
			entree.addView(image1E);
			
			View image2E = inflater.inflate(R.layout.image, entree, false);	
			miv2E = (MyImageView)image2E.findViewById(R.id.image);	
			miv2E.setImageResource(R.drawable.fotolia_54977287);
			miv2E.setText("Salade de crevettes");		
			TagRecette tag2E = new TagRecette();
			tag2E.titre = "Salade de crevettes";
			tag2E.html="salade_crevettes.html";
			image2E.setTag(tag2E);
			image2E.setOnClickListener(this);
			entree.addView(image2E);
			
			View image3E = inflater.inflate(R.layout.image, entree, false);	
			miv3E = (MyImageView)image3E.findViewById(R.id.image);	
			miv3E.setImageResource(R.drawable.fotolia_43803723);
			miv3E.setText("Poivrons farcis au thon et fromage");		
			image3E.setOnClickListener(this);
			TagRecette tag3E = new TagRecette();
			tag3E.titre = "Poivrons farcis au thon et fromage";
			tag3E.html="poivrons_farcis_thon.html";
			image3E.setTag(tag3E);
			image3E.setOnClickListener(this);
			entree.addView(image3E);
			
			View image4E = inflater.inflate(R.layout.image, entree, false);	
			miv4E = (MyImageView)image4E.findViewById(R.id.image);	
			miv4E.setImageResource(R.drawable.fotolia_40840570);
			miv4E.setText("Soupe pomme de terre-haricots verts");		
			image4E.setOnClickListener(this);
			TagRecette tag4E = new TagRecette();
			tag4E.titre = "Soupe pomme de terre-haricots verts";
			tag4E.html="soupe_pomme_de_terre_haricots_verts.html";
			image4E.setTag(tag4E);	
			image4E.setOnClickListener(this);
			entree.addView(image4E);
			
			//Plat
			
			View image1P = inflater.inflate(R.layout.image, plat, false);	
			miv1P = (MyImageView)image1P.findViewById(R.id.image);	
			miv1P.setImageResource(R.drawable.fotolia_43000870);
			miv1P.setText("Paupiettes de poulet à la ricotta et au chèvre");		
			TagRecette tag1P = new TagRecette();
			tag1P.titre = "Paupiettes de poulet à la ricotta et au chèvre";
			tag1P.html="paupiettes_poulet_ricotta_chevre.html";
			image1P.setTag(tag1P);
			image1P.setOnClickListener(this);
			plat.addView(image1P);		
			
			View image2P = inflater.inflate(R.layout.image, plat, false);	
			miv2P = (MyImageView)image2P.findViewById(R.id.image);	
			miv2P.setImageResource(R.drawable.fotolia_30601666);
			miv2P.setText("Tomates farcies");		
			TagRecette tag2P = new TagRecette();
			tag2P.titre = "Tomates farcies";
			tag2P.html="tomates_farcies.html";
			image2P.setTag(tag2P);
			image2P.setOnClickListener(this);
			plat.addView(image2P);
			
			View image3P = inflater.inflate(R.layout.image, plat, false);	
			miv3P = (MyImageView)image3P.findViewById(R.id.image);	
			miv3P.setImageResource(R.drawable.fotolia_52678436);
			miv3P.setText("Cabillaud au fenouil");		
			image3P.setOnClickListener(this);
			TagRecette tag3P = new TagRecette();
			tag3P.titre = "Cabillaud au fenouil";
			tag3P.html="cabillaud_au_fenouil.html";
			image3P.setTag(tag3P);
			image3P.setOnClickListener(this);
			plat.addView(image3P);
			
			View image4P = inflater.inflate(R.layout.image, plat, false);	
			miv4P = (MyImageView)image4P.findViewById(R.id.image);	
			miv4P.setImageResource(R.drawable.fotolia_53029449);
			miv4P.setText("Boeuf sauté aux pistaches");		
			image4P.setOnClickListener(this);
			TagRecette tag4P = new TagRecette();
			tag4P.titre = "Boeuf sauté aux pistaches";
			tag4P.html="boeuf_saute_aux_pistaches.html";
			image4P.setTag(tag4P);	
			image4P.setOnClickListener(this);
			plat.addView(image4P);
			
			//Desserts
			
			View image1D = inflater.inflate(R.layout.image, dessert, false);	
			miv1D = (MyImageView)image1D.findViewById(R.id.image);	
			miv1D.setImageResource(R.drawable.fotolia_43550734);
			miv1D.setText("Riz au lait");		
			TagRecette tag1D = new TagRecette();
			tag1D.titre = "Riz au lait";
			tag1D.html="riz_au_lait.html";
			image1D.setTag(tag1D);
			image1D.setOnClickListener(this);
			dessert.addView(image1D);
			
			View image2D = inflater.inflate(R.layout.image, dessert, false);	
			miv2D = (MyImageView)image2D.findViewById(R.id.image);	
			miv2D.setImageResource(R.drawable.fotolia_41927143);		
			miv2D.setText("Biscuits aux chocolats");		
			TagRecette tag2D = new TagRecette();
			tag2D.titre = "Biscuits aux chocolats";
			tag2D.html="biscuits_aux_chocolats.html";
			image2D.setTag(tag2D);
			image2D.setOnClickListener(this);
			dessert.addView(image2D);		
			
			View image3D = inflater.inflate(R.layout.image, dessert, false);	
			miv3D = (MyImageView)image3D.findViewById(R.id.image);	
			miv3D.setImageResource(R.drawable.fotolia_47119438);
			miv3D.setText("Pomme au four");		
			image3D.setOnClickListener(this);
			TagRecette tag3D = new TagRecette();
			tag3D.titre = "Pomme au four";
			tag3D.html="pomme_au_four.html";
			image3D.setTag(tag3D);
			image3D.setOnClickListener(this);
			dessert.addView(image3D);
			
			View image4D = inflater.inflate(R.layout.image, dessert, false);	
			miv4D = (MyImageView)image4D.findViewById(R.id.image);	
			miv4D.setImageResource(R.drawable.fotolia_52707054);
			miv4D.setText("Milk-shake");		
			image4D.setOnClickListener(this);
			TagRecette tag4D = new TagRecette();
			tag4D.titre = "Milk-shake";
			tag4D.html="milk_shake.html";
			image4D.setTag(tag4D);	
			image4D.setOnClickListener(this);
			dessert.addView(image4D);
			
			// Each case ends with break. Falling through would append a second category's tiles to
			// the same containers and reassign the twelve fields to those tiles.
			break;
			
			
		// Same structure as the QUOTIDIEN branch, with the festive recipe set. File names are
		// literal strings, not computed from the captions, so renaming a file means editing its
		// string here.
		case FETE:
			
			titre.setText("Pour les fêtes");
			
			View image1EF = inflater.inflate(R.layout.image, entree, false);	
			miv1E = (MyImageView)image1EF.findViewById(R.id.image);	
			miv1E.setImageResource(R.drawable.fotolia_36177564);
			miv1E.setText("Croquant de poires et roquefort");		
			TagRecette tag1EF = new TagRecette();
			tag1EF.titre = "Croquant de poires et roquefort";
			tag1EF.html="croquant_de_poires_et_roquefort.html";
			image1EF.setTag(tag1EF);
			image1EF.setOnClickListener(this);
			entree.addView(image1EF);
			
			View image2EF = inflater.inflate(R.layout.image, entree, false);	
			miv2E = (MyImageView)image2EF.findViewById(R.id.image);	
			miv2E.setImageResource(R.drawable.fotolia_44691848);
			miv2E.setText("Salade de saumon et agrumes");		
			TagRecette tag2EF = new TagRecette();
			tag2EF.titre = "Salade de saumon et agrumes";
			tag2EF.html="salade_de_saumon_et_agrumes.html";
			image2EF.setTag(tag2EF);
			image2EF.setOnClickListener(this);
			entree.addView(image2EF);
			
			View image3EF = inflater.inflate(R.layout.image, entree, false);	
			miv3E = (MyImageView)image3EF.findViewById(R.id.image);	
			miv3E.setImageResource(R.drawable.fotolia_50285241);
			miv3E.setText("Salade d’épinards au bacon");		
			image3EF.setOnClickListener(this);
			TagRecette tag3EF = new TagRecette();
			tag3EF.titre = "Salade d’épinards au bacon";
			tag3EF.html="salade_pinards_au_bacon.html";
			image3EF.setTag(tag3EF);
			image3EF.setOnClickListener(this);
			entree.addView(image3EF);
			
			View image4EF = inflater.inflate(R.layout.image, entree, false);	
			miv4E = (MyImageView)image4EF.findViewById(R.id.image);	
			miv4E.setText("Potage de fenouil aux crevettes");
			miv4E.setImageResource(R.drawable.fotolia_54946774);
			image4EF.setOnClickListener(this);
			TagRecette tag4EF = new TagRecette();
			tag4EF.titre = "Potage de fenouil aux crevettes";
			tag4EF.html="potage_de_fenouil_aux_crevettes.html";
			image4EF.setTag(tag4EF);
			image4EF.setOnClickListener(this);
			entree.addView(image4EF);
			
			//Plat
			
			View image1PF = inflater.inflate(R.layout.image, plat, false);	
			miv1P = (MyImageView)image1PF.findViewById(R.id.image);	
			miv1P.setImageResource(R.drawable.fotolia_42003518);
			miv1P.setText("Calamars aux poivrons");				
			TagRecette tag1PF = new TagRecette();
			tag1PF.titre = "Calamars aux poivrons";
			tag1PF.html="calamar_aux_poivrons.html";
			image1PF.setTag(tag1PF);
			image1PF.setOnClickListener(this);
			plat.addView(image1PF);		
			
			View image2PF = inflater.inflate(R.layout.image, plat, false);	
			miv2P = (MyImageView)image2PF.findViewById(R.id.image);	
			miv2P.setImageResource(R.drawable.fotolia_44385149);
			miv2P.setText("Dinde au cidre");		
			TagRecette tag2PF = new TagRecette();
			tag2PF.titre = "Dinde au cidre";
			tag2PF.html="dinde_aux_cidre.html";
			image2PF.setTag(tag2PF);
			image2PF.setOnClickListener(this);
			plat.addView(image2PF);
			
			View image3PF = inflater.inflate(R.layout.image, plat, false);	
			miv3P = (MyImageView)image3PF.findViewById(R.id.image);	
			miv3P.setImageResource(R.drawable.fotolia_52125906);			
			miv3P.setText("Brochette de poisson mariné");		
			image3PF.setOnClickListener(this);
			TagRecette tag3PF = new TagRecette();
			tag3PF.titre = "Brochette de poisson mariné";
			tag3PF.html="brochette_de_poisson_marine.html";
			image3PF.setTag(tag3PF);
			image3PF.setOnClickListener(this);
			plat.addView(image3PF);
			
			View image4PF = inflater.inflate(R.layout.image, plat, false);	
			miv4P = (MyImageView)image4PF.findViewById(R.id.image);	
			miv4P.setImageResource(R.drawable.fotolia_43073379);			
			miv4P.setText("Saumon grillé en sauce à la mangue");		
			image4PF.setOnClickListener(this);
			TagRecette tag4PF = new TagRecette();
			tag4PF.titre = "Saumon grillé en sauce à la mangue";
			tag4PF.html="saumon_grille_en_sauce_a_la_mangue.html";
			image4PF.setTag(tag4PF);	
			image4PF.setOnClickListener(this);
			plat.addView(image4PF);
			
			//Desserts
			
			View image1DF = inflater.inflate(R.layout.image, dessert, false);	
			miv1D = (MyImageView)image1DF.findViewById(R.id.image);	
			miv1D.setImageResource(R.drawable.fotolia_46765758);
			miv1D.setText("Ananas rôti à la vanille");		
			TagRecette tag1DF = new TagRecette();
			tag1DF.titre = "Ananas rôti à la vanille";
			tag1DF.html="ananas_roti_a_la_vanille.html";
			image1DF.setTag(tag1DF);
			image1DF.setOnClickListener(this);
			dessert.addView(image1DF);
			
			View image2DF = inflater.inflate(R.layout.image, dessert, false);	
			miv2D = (MyImageView)image2DF.findViewById(R.id.image);	
			miv2D.setImageResource(R.drawable.fotolia_49699407);
			miv2D.setText("Gratin de poires");		
			TagRecette tag2DF = new TagRecette();
			tag2DF.titre = "Gratin de poires";
			tag2DF.html="gratin_de_poires.html";
			image2DF.setTag(tag2DF);
			image2DF.setOnClickListener(this);
			dessert.addView(image2DF);	
			
			View image3DF = inflater.inflate(R.layout.image, dessert, false);	
			miv3D = (MyImageView)image3DF.findViewById(R.id.image);	
			miv3D.setImageResource(R.drawable.fotolia_34942463);
			miv3D.setText("Soufflé au melon");		
			image3DF.setOnClickListener(this);
			TagRecette tag3DF = new TagRecette();
			tag3DF.titre = "Soufflé au melon";
			tag3DF.html="souffle_au_melon.html";
			image3DF.setTag(tag3DF);
			image3DF.setOnClickListener(this);
			dessert.addView(image3DF);			
			
			View image4DF = inflater.inflate(R.layout.image, dessert, false);	
			miv4D = (MyImageView)image4DF.findViewById(R.id.image);					
			miv4D.setText("Gâteau au chocolat");	
			miv4D.setImageResource(R.drawable.gateau_choco);
			image4DF.setOnClickListener(this);
			TagRecette tag4DF = new TagRecette();
			tag4DF.titre = "Gâteau au chocolat";
			tag4DF.html="gateau_au_chocolat.html";
			image4DF.setTag(tag4DF);	
			image4DF.setOnClickListener(this);
			dessert.addView(image4DF);
			
			break;	
			
			
		// Restaurant recipe set, built with the same twelve-block pattern and the same field
		// assignments.
		case RESTAURANT:			

			titre.setText("Au restaurant");
			
			View image1ER = inflater.inflate(R.layout.image, entree, false);	
			miv1E = (MyImageView)image1ER.findViewById(R.id.image);	
			miv1E.setText("Salade de canard à la pomme");	
			miv1E.setImageResource(R.drawable.fotolia_35510851);
			TagRecette tag1ER = new TagRecette();
			tag1ER.titre = "Salade de canard à la pomme";
			tag1ER.html="salade_de_canard_a_la_pomme.html";
			image1ER.setTag(tag1ER);
			image1ER.setOnClickListener(this);
			entree.addView(image1ER);
			
			View image2ER = inflater.inflate(R.layout.image, entree, false);	
			miv2E = (MyImageView)image2ER.findViewById(R.id.image);	
			miv2E.setImageResource(R.drawable.fotolia_53117628);
			miv2E.setText("Cailles aux champignons");		
			TagRecette tag2ER = new TagRecette();
			tag2ER.titre = "Cailles aux champignons";
			tag2ER.html="cailles_aux_champignons.html";
			image2ER.setTag(tag2ER);
			image2ER.setOnClickListener(this);
			entree.addView(image2ER);
			
			View image3ER = inflater.inflate(R.layout.image, entree, false);	
			miv3E = (MyImageView)image3ER.findViewById(R.id.image);	
			miv3E.setImageResource(R.drawable.fotolia_40422031);
			miv3E.setText("Salade de moules à l’orange");		
			image3ER.setOnClickListener(this);
			TagRecette tag3ER = new TagRecette();
			tag3ER.titre = "Salade de moules à l’orange ";
			tag3ER.html="salade_de_moules_a_l_orange.html";
			image3ER.setTag(tag3ER);
			image3ER.setOnClickListener(this);
			entree.addView(image3ER);
			
			View image4ER = inflater.inflate(R.layout.image, entree, false);	
			miv4E = (MyImageView)image4ER.findViewById(R.id.image);	
			miv4E.setImageResource(R.drawable.fotolia_41891920);
			miv4E.setText("Cappuccino d’avocat au citron vert");		
			image4ER.setOnClickListener(this);
			TagRecette tag4ER = new TagRecette();
			tag4ER.titre = "Cappuccino d’avocat au citron vert";
			tag4ER.html="cappuccino_d_avocat_au_citron_vert.html";
			image4ER.setTag(tag4ER);	
			image4ER.setOnClickListener(this);
			entree.addView(image4ER);
			
			//Plats
			
			View image1PR = inflater.inflate(R.layout.image, plat, false);	
			miv1P = (MyImageView)image1PR.findViewById(R.id.image);	
			miv1P.setImageResource(R.drawable.fotolia_42449913);
			miv1P.setText("Burger végétarien");				
			TagRecette tag1PR = new TagRecette();
			tag1PR.titre = "Burger végétarien";
			tag1PR.html="burger_vegetarien.html";
			image1PR.setTag(tag1PR);
			image1PR.setOnClickListener(this);
			plat.addView(image1PR);		
			
			View image2PR = inflater.inflate(R.layout.image, plat, false);	
			miv2P = (MyImageView)image2PR.findViewById(R.id.image);	
			miv2P.setImageResource(R.drawable.fotolia_28380760);
			miv2P.setText("Boulette de viande à la sauce aigre-douce");		
			TagRecette tag2PR = new TagRecette();
			tag2PR.titre = "Boulette de viande à la sauce aigre-douce";
			tag2PR.html="boulette_de_viande_a_la_sauce_aigre_douce.html";
			image2PR.setTag(tag2PR);
			image2PR.setOnClickListener(this);
			plat.addView(image2PR);
			
			View image3PR = inflater.inflate(R.layout.image, plat, false);	
			miv3P = (MyImageView)image3PR.findViewById(R.id.image);	
			miv3P.setImageResource(R.drawable.fotolia_44571239);			
			miv3P.setText("Côtes de Porc glacées aux prunes et au chou");		
			image3PR.setOnClickListener(this);
			TagRecette tag3PR = new TagRecette();
			tag3PR.titre = "Côtes de Porc glacées aux prunes et au chou";
			tag3PR.html="cotes_de_porc_glacees_aux_prunes_et_au_chou.html";
			image3PR.setTag(tag3PR);
			image3PR.setOnClickListener(this);
			plat.addView(image3PR);
			
			View image4PR = inflater.inflate(R.layout.image, plat, false);	
			miv4P = (MyImageView)image4PR.findViewById(R.id.image);	
			miv4P.setImageResource(R.drawable.fotolia_42865095);			
			miv4P.setText("Risotto de potiron à la sauge");		
			image4PR.setOnClickListener(this);
			TagRecette tag4PR = new TagRecette();
			tag4PR.titre = "Risotto de potiron à la sauge";
			tag4PR.html="risotto_de_potiron_a_la_sauge.html";
			image4PR.setTag(tag4PR);	
			image4PR.setOnClickListener(this);
			plat.addView(image4PR);
			
			
			//Desserts
			
			View image1DR = inflater.inflate(R.layout.image, dessert, false);	
			miv1D = (MyImageView)image1DR.findViewById(R.id.image);	
			miv1D.setImageResource(R.drawable.fotolia_41319277);
			miv1D.setText("Crème brûlée");		
			TagRecette tag1DR = new TagRecette();
			tag1DR.titre = "Crème brûlée";
			tag1DR.html="creme_brulee.html";
			image1DR.setTag(tag1DR);
			image1DR.setOnClickListener(this);
			dessert.addView(image1DR);
			
			View image2DR = inflater.inflate(R.layout.image, dessert, false);	
			miv2D = (MyImageView)image2DR.findViewById(R.id.image);	
			miv2D.setImageResource(R.drawable.fotolia_33062314);		
			miv2D.setText("Tiramisu");		
			TagRecette tag2DR = new TagRecette();
			tag2DR.titre = "Tiramisu";
			tag2DR.html="tiramisu.html";
			image2DR.setTag(tag2DR);
			image2DR.setOnClickListener(this);
			dessert.addView(image2DR);
			
			View image3DR = inflater.inflate(R.layout.image, dessert, false);	
			miv3D = (MyImageView)image3DR.findViewById(R.id.image);	
			miv3D.setImageResource(R.drawable.fotolia_51575150);
			miv3D.setText("Cheese-cake");		
			image3DR.setOnClickListener(this);
			TagRecette tag3DR = new TagRecette();
			tag3DR.titre = "Cheese-cake";
			tag3DR.html="cheese_cake.html";
			image3DR.setTag(tag3DR);
			image3DR.setOnClickListener(this);
			dessert.addView(image3DR);
			
			View image4DR = inflater.inflate(R.layout.image, dessert, false);	
			miv4D = (MyImageView)image4DR.findViewById(R.id.image);	
			miv4D.setImageResource(R.drawable.fotolia_40415524);
			miv4D.setText("Charlotte aux fraises");		
			image4DR.setOnClickListener(this);
			TagRecette tag4DR = new TagRecette();
			tag4DR.titre = "Charlotte aux fraises";
			tag4DR.html="charlotte_aux_fraises.html";
			image4DR.setTag(tag4DR);	
			image4DR.setOnClickListener(this);
			dessert.addView(image4DR);
			break;
			
			
		// Travel recipe set, built with the same pattern. It is the last known category, which is
		// why nothing is done after its break.
		case VOYAGE:			

			titre.setText("En voyage");
			
			View image1EV = inflater.inflate(R.layout.image, entree, false);	
			miv1E = (MyImageView)image1EV.findViewById(R.id.image);	
			miv1E.setImageResource(R.drawable.fotolia_8625676);
			miv1E.setText("Makis de chèvre");
			TagRecette tag1EV = new TagRecette();
			tag1EV.titre = "Makis de chèvre";
			tag1EV.html="makis_chevre.html";
			image1EV.setTag(tag1EV);
			image1EV.setOnClickListener(this);
			entree.addView(image1EV);
			
			View image2EV = inflater.inflate(R.layout.image, entree, false);	
			miv2E = (MyImageView)image2EV.findViewById(R.id.image);	
			miv2E.setImageResource(R.drawable.fotolia_42061598);
			miv2E.setText("Boulettes de Pendjab");		
			TagRecette tag2EV = new TagRecette();
			tag2EV.titre = "Boulettes de Pendjab";
			tag2EV.html="boulettes_de_pendjab.html";
			image2EV.setTag(tag2EV);
			image2EV.setOnClickListener(this);
			entree.addView(image2EV);
			
			View image3EV = inflater.inflate(R.layout.image, entree, false);	
			miv3E = (MyImageView)image3EV.findViewById(R.id.image);	
			miv3E.setImageResource(R.drawable.fotolia_55999986);
			miv3E.setText("Salade de légumes à la Grecque");		
			image3EV.setOnClickListener(this);
			TagRecette tag3EV = new TagRecette();
			tag3EV.titre = "Salade de légumes à la Grecque";
			tag3EV.html="salade_de_legumes_a_la_grecque.html";
			image3EV.setTag(tag3EV);
			image3EV.setOnClickListener(this);
			entree.addView(image3EV);
			
			View image4EV = inflater.inflate(R.layout.image, entree, false);	
			miv4E = (MyImageView)image4EV.findViewById(R.id.image);	
			miv4E.setImageResource(R.drawable.fotolia_33667173);
			miv4E.setText("Salade thaïlandaise au lait de coco");		
			image4EV.setOnClickListener(this);
			TagRecette tag4EV = new TagRecette();
			tag4EV.titre = "Salade thaïlandaise au lait de coco";
			tag4EV.html="salade_thailandaise_au_lait_de_coco.html";
			image4EV.setTag(tag4EV);	
			image4EV.setOnClickListener(this);
			entree.addView(image4EV);
			
			//Plats
			
			View image1PV = inflater.inflate(R.layout.image, plat, false);	
			miv1P = (MyImageView)image1PV.findViewById(R.id.image);	
			miv1P.setImageResource(R.drawable.fotolia_49637914);			
			miv1P.setText("Œuf brouillé à l’espagnol");	
			TagRecette tag1PV = new TagRecette();
			tag1PV.titre = "Œuf brouillé à l’espagnol";
			tag1PV.html="oeuf_brouille_a_l_espagnole.html";
			image1PV.setTag(tag1PV);
			image1PV.setOnClickListener(this);
			plat.addView(image1PV);		
			
			View image2PV = inflater.inflate(R.layout.image, plat, false);	
			miv2P = (MyImageView)image2PV.findViewById(R.id.image);	
			miv2P.setImageResource(R.drawable.fotolia_16701976);
			miv2P.setText("Moussaka");		
			TagRecette tag2PV = new TagRecette();
			tag2PV.titre = "Moussaka";
			tag2PV.html="moussaka.html";
			image2PV.setTag(tag2PV);
			image2PV.setOnClickListener(this);
			plat.addView(image2PV);
			
			View image3PV = inflater.inflate(R.layout.image, plat, false);	
			miv3P = (MyImageView)image3PV.findViewById(R.id.image);	
			miv3P.setImageResource(R.drawable.fotolia_49333341);
			miv3P.setText("Poulet à l’indienne");		
			image3PV.setOnClickListener(this);
			TagRecette tag3PV = new TagRecette();
			tag3PV.titre = "Poulet à l’indienne";
			tag3PV.html="poulet_a_l_indienne.html";
			image3PV.setTag(tag3PV);
			image3PV.setOnClickListener(this);
			plat.addView(image3PV);
			
			View image4PV = inflater.inflate(R.layout.image, plat, false);	
			miv4P = (MyImageView)image4PV.findViewById(R.id.image);	
			miv4P.setImageResource(R.drawable.fotolia_34277430);			
			miv4P.setText("Poulet à l’ananas");		
			image4PV.setOnClickListener(this);
			TagRecette tag4PV = new TagRecette();
			tag4PV.titre = "Poulet à l’ananas";
			tag4PV.html="poulet_a_l_ananas.html";
			image4PV.setTag(tag4PV);	
			image4PV.setOnClickListener(this);
			plat.addView(image4PV);			
			
			//Desserts
			
			View image1DV = inflater.inflate(R.layout.image, dessert, false);	
			miv1D = (MyImageView)image1DV.findViewById(R.id.image);	
			miv1D.setImageResource(R.drawable.fotolia_54661621);
			miv1D.setText("Yaourt exotique glacé");		
			TagRecette tag1DV = new TagRecette();
			tag1DV.titre = "Yaourt exotique glacé";
			tag1DV.html="yaourt_exotique_glace.html";
			image1DV.setTag(tag1DV);
			image1DV.setOnClickListener(this);
			dessert.addView(image1DV);
			
			View image2DV = inflater.inflate(R.layout.image, dessert, false);	
			miv2D = (MyImageView)image2DV.findViewById(R.id.image);	
			miv2D.setImageResource(R.drawable.fotolia_34896905);		
			miv2D.setText("Crème  Catalane");		
			TagRecette tag2DV = new TagRecette();
			tag2DV.titre = "Crème  Catalane";
			tag2DV.html="creme_catalane.html";
			image2DV.setTag(tag2DV);
			image2DV.setOnClickListener(this);
			dessert.addView(image2DV);		
			
			View image3DV = inflater.inflate(R.layout.image, dessert, false);	
			miv3D = (MyImageView)image3DV.findViewById(R.id.image);	
			miv3D.setImageResource(R.drawable.fotolia_29426015);
			miv3D.setText("Flan à la flamande");		
			image3DV.setOnClickListener(this);
			TagRecette tag3DV = new TagRecette();
			tag3DV.titre = "Flan à la flamande";
			tag3DV.html="flan_a_la_flamande.html";
			image3DV.setTag(tag3DV);
			image3DV.setOnClickListener(this);
			dessert.addView(image3DV);
			
			View image4DV = inflater.inflate(R.layout.image, dessert, false);	
			miv4D = (MyImageView)image4DV.findViewById(R.id.image);	
			miv4D.setImageResource(R.drawable.fotolia_39986050);
			miv4D.setText("Salade antillaise au rhum");		
			image4DV.setOnClickListener(this);
			TagRecette tag4DV = new TagRecette();
			tag4DV.titre = "Salade antillaise au rhum";
			tag4DV.html="salade_antillaise_au_rhum.html";
			image4DV.setTag(tag4DV);	
			image4DV.setOnClickListener(this);
			dessert.addView(image4DV);
			
			break;		
		}	
		
		return view;
	}
	
	/**
	 * Stores the category under the key "type", the same key onCreateView reads. A fragment
	 * recreated by the system therefore rebuilds the same twelve tiles instead of falling into the
	 * empty default.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The superclass writes its own state into outState first. The category is then added to
		// the same bundle.
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}
	
	/**
	 * Runs when the fragment's view hierarchy is discarded. The images are released before the
	 * superclass call, while the twelve fields still refer to the tiles of that hierarchy.
	 */
	@Override
	public void onDestroyView() {
		Log.i("TAG", "onDestroyView");
		this.cleanMemory();
		super.onDestroyView();
	}
	
	/**
	 * Releases the image held by each of the twelve tiles. onCreateView assigns all twelve fields
	 * for each of the four known categories and none for any other type.
	 */
	public void cleanMemory() {
		// Only the first field is checked. Every case assigns miv1E together with the other
		// eleven, and nothing sets them back to null, so a null here means no known category was
		// ever built. Calling release on any of the fields would then throw a
		// NullPointerException.
		if (miv1E == null)
			return;
		
		// release is called on all twelve tiles in container order. None of the fields is cleared
		// afterwards, so they keep pointing at the released views until the next onCreateView
		// reassigns them.
		miv1E.release();		
		miv2E.release();		
		miv3E.release();		
		miv4E.release();
		
		miv1P.release();	
		miv2P.release();	
		miv3P.release();
		miv4P.release();
		
		miv1D.release();	
		miv2D.release();	
		miv3D.release();	
		miv4D.release();
		
	}
	
	/**
	 * Single handler for the back control and every tile. The id check separates the back control;
	 * any other clicked view is treated as a tile and read through its TagRecette.
	 */
	@Override
	public void onClick(View v) {
		
		// The cast assumes the hosting activity is Main. Any other host throws ClassCastException
		// on the first click.
		Main main = (Main) getActivity();
		
		if(v.getId()==R.id.choix_recette_nav_bar_retour) {
			// Asks the activity to step back through its recule method. No tag is read on this
			// path.
			main.recule();
		}
		else {
			
			// Every other view registered with this listener is a tile tagged in onCreateView, so
			// the cast holds. A view given this listener without a TagRecette tag would fail here
			// with a null or wrong-type tag.
			TagRecette tag = (TagRecette)v.getTag();
			
			VueHtml html = new VueHtml();

			// Only the file name is passed to the new page; the title stored in the tag is not
			// given to VueHtml.
			html.setNomFichierHtml(tag.html);
			
			// The activity receives the current category number, for example 3 for RESTAURANT,
			// before avance is called with the recipe page.
			main.setTypeRecette(type);
			main.avance(html);
			
		}
		
	}
	
}
