/*
 * Hosts a five-tab bar above one frame layout and swaps fragments in that layout. The Accueil and
 * Calendrier tabs each keep a back stack of fragment class names. Screens call avance to go
 * forward, which pushes the class name onto the current tab's stack. The back key calls recule,
 * which pops and rebuilds the previous screen, and the tab icons reach changeTab through onClick.
 * Each screen is rebuilt from a class name with Fragment.instantiate, so the state it needs lives
 * in this activity's fields, filled by the public setters or saved from the outgoing fragment. At
 * startup the activity also checks its GCM registration.
 */
package com.dorvimex.diabetopass;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;
import com.dorvimex.diabetopass.accueil.Accueil;
import com.dorvimex.diabetopass.accueil.conseil.VueActivite;
import com.dorvimex.diabetopass.accueil.conseil.minuteur.ServiceMinuteur;
import com.dorvimex.diabetopass.accueil.cuisine.ChoixRecette;
import com.dorvimex.diabetopass.accueil.cuisine.chefs.Chef;
import com.dorvimex.diabetopass.accueil.cuisine.chefs.ModeleChef;
import com.dorvimex.diabetopass.accueil.quotidien.antecedant.AntecedantBDD;
import com.dorvimex.diabetopass.accueil.quotidien.antecedant.Antecedants;
import com.dorvimex.diabetopass.accueil.quotidien.examen.AfficheExamen;
import com.dorvimex.diabetopass.accueil.quotidien.examen.CreationExamen;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.AfficheMedicaux;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.CreationMedicaux;
import com.dorvimex.diabetopass.accueil.quotidien.suivi.Categorie;
import com.dorvimex.diabetopass.accueil.quotidien.suivi.SuiviView;
import com.dorvimex.diabetopass.accueil.quotidien.surveillance.ConstanteView;
import com.dorvimex.diabetopass.accueil.quotidien.surveillance.GererConstante;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.AfficheTraitement;
import com.dorvimex.diabetopass.accueil.quotidien.traitement.CreationTraitement;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.outils.calendrier.Time;
import com.dorvimex.diabetopass.outils.commentaires.CommentaireView;
import com.dorvimex.diabetopass.outils.commentaires.CreationCommentaire;

import java.io.File;
import java.util.Stack;

public class Main extends Activity implements OnClickListener {

    /**
     * Sender ID given to GCMRegistrar.register when the device has no registration ID yet.
     */
    private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
    private static final String TAG = "Main";
    /**
     * numeroTab always holds one of these values.
     */
    public static final int TAB_DIABETE = 1;
    public static final int TAB_ACCUEIL = 2;
    public static final int TAB_CALENDRIER = 3;
    public static final int TAB_AIDE = 4;
    public static final int TAB_CGU = 5;

    /**
     * Chef model saved from an outgoing Chef screen or set by setModeleChef, and handed to each
     * new Chef instance.
     */
    private ModeleChef modeleChef;

    /**
     * Event slot of the Accueil tab; the event-detail and event-creation screens built on that tab
     * receive this value.
     */
    private Evenement evenementAccueil;
    /**
     * Event slot used by every tab other than Accueil. It is read when such screens are rebuilt on
     * the Calendrier tab.
     */
    private Evenement evenementCal;
    /**
     * Event handed to CommentaireView and CreationCommentaire, set through setCommentaire.
     */
    private Evenement commentaire;
    private int activite;
    private int typeAntecedant;
    private int typeAllergieChir;
    /**
     * Shared by ConstanteView and GererConstante, which both receive it through setType.
     */
    private int type;
    /**
     * Read by both Categorie and SuiviView; SuiviView also gets typeSuivi with it.
     */
    private int categorie;
    private int typeRecette;
    private int typeSuivi;
    /**
     * Fragment currently attached to the frame; every transaction detaches it and replaces it with
     * the new one.
     */
    private Fragment fragmentCourant;
    private FragmentManager fragmentManager;
    /**
     * Inside changeTab this still names the tab being left, because it is only updated after that
     * method's transaction commits.
     */
    private int numeroTab;
    private ImageView diabete, accueil, cal, aide, cgu;
    /**
     * Each stack holds canonical class names, with the tab's root screen at the bottom and the
     * screen on show at the top.
     */
    private Stack<String> stackAccueil;
    private Stack<String> stackInfo;
    private Stack<String> stackCalendrier;
    /**
     * Title and HTML file name saved from a VueHtml screen on leaving it, so a rebuilt VueHtml
     * shows the same page.
     */
    private String titre;
    private String html;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Both checks run before the registration ID is read, so a device or manifest that cannot
        // use GCM is reported before any registration attempt.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String registrationId = GCMRegistrar.getRegistrationId(this);
        // GCMRegistrar returns an empty ID when the device is not registered, so registration is
        // requested here.
        if (registrationId.equals("")) {
          GCMRegistrar.register(this, PROJECT_ID);
        } else {
          Log.i(TAG, "registrationId present");
          // Only when the regId file is absent is the registration callback run again with the ID
          // already held.
          File regId = new File(getFilesDir(), "regId");
          if(!regId.exists()){
	          // The callback runs on a separate thread, so whatever it does stays off the UI
	          // thread during onCreate.
	          Thread thread = new Thread() {
	              @Override public void run() {
	            	  GCMIntentService gcm = new GCMIntentService();
	            	  gcm.onRegistered(Main.this, registrationId);
	              }
	          };
	          thread.start();
          }
        }

        //initialisation des tabs
        stackAccueil = new Stack<String>();
        stackAccueil.push(Accueil.class.getCanonicalName());

        stackCalendrier = new Stack<String>();
        stackCalendrier.push(Time.class.getCanonicalName());

        // Starts empty; avance pushes onto it on the Aide tab, and nothing here pops it.
        stackInfo = new Stack<String>();

        fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The class name given here is the same one pushed as the root of stackAccueil, so the
        // first screen and the stack agree.
        fragmentCourant = Fragment.instantiate(this, "com.dorvimex.diabetopass.accueil.Accueil");
        // Matches the fragment added below.
        numeroTab = TAB_ACCUEIL;
        ft.add(R.id.main_frame_layout, fragmentCourant);
        ft.commit();

        diabete = (ImageView) findViewById(R.id.main_tab_bar_diabete);
        diabete.setOnClickListener(this);
        accueil = (ImageView) findViewById(R.id.main_tab_bar_accueil);
        accueil.setOnClickListener(this);
        cal = (ImageView) findViewById(R.id.main_tab_bar_calendrier);
        cal.setOnClickListener(this);
        aide = (ImageView) findViewById(R.id.main_tab_bar_aide);
        aide.setOnClickListener(this);
        cgu = (ImageView) findViewById(R.id.main_tab_bar_cgu);
        cgu.setOnClickListener(this);

        // Keeps the soft keyboard hidden when the activity's window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back is routed entirely through recule, with no call to super. Leaving the app therefore
        // happens only when recule calls finish.
        recule();
    }

    @Override
    protected void onStop() {
        // Only forwards to super; no tab state is saved on stop.
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // A creation screen blocks the tab change (see changeTab): icons and stacks stay as they are.
        if(fragmentCourant instanceof CreationExamen || fragmentCourant instanceof CreationTraitement || fragmentCourant instanceof CreationMedicaux) return;
        // Switches the icon of the tab being left to its off image before the pressed tab's icon
        // is lit.
        switch(numeroTab){
            case TAB_DIABETE:
                diabete.setImageResource(R.drawable.diabete_off);
                break;
            case TAB_ACCUEIL:
                accueil.setImageResource(R.drawable.accueil_gris);
                break;
            case TAB_CALENDRIER:
                cal.setImageResource(R.drawable.calendrier_off);
                break;
            case TAB_AIDE:
                aide.setImageResource(R.drawable.aide_off);
                break;
            case TAB_CGU:
                cgu.setImageResource(R.drawable.cgu_off);
                break;
        }
        switch(v.getId()){
            case R.id.main_tab_bar_diabete:
                diabete.setImageResource(R.drawable.diabete_on);
                changeTab(TAB_DIABETE);
                break;
            case R.id.main_tab_bar_accueil:
                accueil.setImageResource(R.drawable.accueil_on);
                // Pressing Accueil while already on Accueil unwinds its stack to the root. For
                // example, a stack of Accueil, X and Y becomes just Accueil, so changeTab rebuilds
                // the home screen.
                if(numeroTab == TAB_ACCUEIL)
	            	while(stackAccueil.size()>1) stackAccueil.pop();
                changeTab(TAB_ACCUEIL);
                break;
            case R.id.main_tab_bar_calendrier:
                cal.setImageResource(R.drawable.calendrier_on);
                changeTab(TAB_CALENDRIER);
                break;
            case R.id.main_tab_bar_aide:
                aide.setImageResource(R.drawable.aide_on);
                changeTab(TAB_AIDE);
                break;
            case R.id.main_tab_bar_cgu:
                cgu.setImageResource(R.drawable.cgu_on);
                changeTab(TAB_CGU);
                break;
        }
    }

    private void changeTab(int numeroTab){
        // Before leaving, data the outgoing screen holds is copied into fields, because the next
        // instance of that screen will be a fresh object built from its class name.
        if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(AfficheExamen.class.getCanonicalName())){
        	// The event goes into the slot of the tab being left: Accueil uses the Accueil slot and
        	// every other tab uses the Calendrier slot.
        	if(this.numeroTab == TAB_ACCUEIL)
	        	evenementAccueil = ((AfficheExamen) fragmentCourant).getEvenement();
        	else
	        	evenementCal = ((AfficheExamen) fragmentCourant).getEvenement();
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(CreationExamen.class.getCanonicalName())){
        	// pas de changement d'onglet pendant une creation
        	return;
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(AfficheTraitement.class.getCanonicalName())){
        	if(this.numeroTab == TAB_ACCUEIL)
        		evenementAccueil = ((AfficheTraitement) fragmentCourant).getEvenement();
        	else
        		evenementCal = ((AfficheTraitement) fragmentCourant).getEvenement();
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(CreationTraitement.class.getCanonicalName())){
        	return;
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(AfficheMedicaux.class.getCanonicalName())){
	        if(this.numeroTab == TAB_ACCUEIL)
	        	evenementAccueil = ((AfficheMedicaux) fragmentCourant).getEvenement();
	        else
	        	evenementCal = ((AfficheMedicaux) fragmentCourant).getEvenement();
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(VueHtml.class.getCanonicalName())){
            // Kept so that coming back to this tab rebuilds the same HTML page.
            titre = ((VueHtml) fragmentCourant).getTitre();
            html = ((VueHtml) fragmentCourant).getNomFichierHmtl();
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(CreationMedicaux.class.getCanonicalName())){
        	return;
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(ChoixRecette.class.getCanonicalName())){
        	// Kept so that a rebuilt ChoixRecette shows the same recipe type.
        	typeRecette = ((ChoixRecette)fragmentCourant).getType();
        }else if(fragmentCourant.getClass().getCanonicalName().equalsIgnoreCase(Chef.class.getCanonicalName())){
        	modeleChef = ((Chef)fragmentCourant).getModeleChef();
        }
        // Diabete, Aide and CGU always open their single screen. Accueil and Calendrier reopen
        // whatever class sits on top of their stack.
        Fragment fragment = null;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        switch(numeroTab){
            case TAB_DIABETE:
                fragment = Fragment.instantiate(this, Diabete.class.getCanonicalName());
                break;
            case TAB_ACCUEIL:
                fragment = Fragment.instantiate(this, stackAccueil.peek());
                break;
            case TAB_CALENDRIER:
                fragment = Fragment.instantiate(this, stackCalendrier.peek());
                break;
            case TAB_AIDE:
                fragment = Fragment.instantiate(this, Aide.class.getCanonicalName());
                break;
            case TAB_CGU:
                fragment = Fragment.instantiate(this, CGU.class.getCanonicalName());
                break;
        }
        // The new instance comes from the no-argument constructor, so each screen type gets its
        // saved field values through setters before it is added. Here the event slot is chosen by
        // the tab being entered (the parameter), while the saving above used the tab being left.
        if(fragment.getClass().getCanonicalName().equalsIgnoreCase(ConstanteView.class.getCanonicalName())){
            ((ConstanteView) fragment).setType(type);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(GererConstante.class.getCanonicalName())){
            ((GererConstante) fragment).setType(type);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CommentaireView.class.getCanonicalName())){
            ((CommentaireView) fragment).setCommentaire(commentaire);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CreationCommentaire.class.getCanonicalName())){
            ((CreationCommentaire) fragment).setCommentaire(commentaire);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheExamen.class.getCanonicalName())){
            // These log lines only trace which event slot is handed to the rebuilt AfficheExamen.
            Log.w(TAG, "on aurait du foutre l'evenenement");
            if(numeroTab == TAB_ACCUEIL){
                Log.w(TAG, "celui de l'accueil");
            	((AfficheExamen) fragment).setEvenement(evenementAccueil);
            }else{
                Log.w(TAG, "celui du cal");
            	((AfficheExamen) fragment).setEvenement(evenementCal);
            }
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CreationExamen.class.getCanonicalName())){
            if(numeroTab == TAB_ACCUEIL)
            	((CreationExamen) fragment).setEvenement(evenementAccueil);
            else
            	((CreationExamen) fragment).setEvenement(evenementCal);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheTraitement.class.getCanonicalName())){
        	if(numeroTab == TAB_ACCUEIL)
        		((AfficheTraitement) fragment).setEvenement(evenementAccueil);
        	else
        		((AfficheTraitement) fragment).setEvenement(evenementCal);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CreationTraitement.class.getCanonicalName())){
        	if(numeroTab == TAB_ACCUEIL)
        		((CreationTraitement) fragment).setEvenement(evenementAccueil);
        	else
        		((CreationTraitement) fragment).setEvenement(evenementCal);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CreationMedicaux.class.getCanonicalName())){
        	if(numeroTab == TAB_ACCUEIL)
        		((CreationMedicaux) fragment).setEvenement(evenementAccueil);
        	else
        		((CreationMedicaux) fragment).setEvenement(evenementCal);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheMedicaux.class.getCanonicalName())){
            if(numeroTab == TAB_ACCUEIL)
                ((AfficheMedicaux) fragment).setEvenement(evenementAccueil);
            else
                ((AfficheMedicaux) fragment).setEvenement(evenementCal);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Categorie.class.getCanonicalName())){
            ((Categorie) fragment).setCategorie(categorie);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(SuiviView.class.getCanonicalName())){
            ((SuiviView) fragment).setCategorieType(categorie, typeSuivi);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AntecedantBDD.class.getCanonicalName())){
            ((AntecedantBDD) fragment).setTypeAntecedant(typeAntecedant);
            // When typeAntecedant is ALLERGIES, the shared value goes to setTypeAllergie. Otherwise it
            // goes to setTypeChir.
            if(typeAntecedant == AntecedantBDD.ALLERGIES)
                ((AntecedantBDD) fragment).setTypeAllergie(typeAllergieChir);
            else
                ((AntecedantBDD) fragment).setTypeChir(typeAllergieChir);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(VueHtml.class.getCanonicalName())){
            ((VueHtml) fragment).setTitre(titre);
            ((VueHtml) fragment).setNomFichierHtml(html);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Antecedants.class.getCanonicalName())){
            ((Antecedants) fragment).setType(typeAntecedant);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(ChoixRecette.class.getCanonicalName())){
        	((ChoixRecette) fragment).setType(typeRecette);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Chef.class.getCanonicalName())){
        	((Chef) fragment).setModeleChef(modeleChef);
        }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(VueActivite.class.getCanonicalName())){
        	((VueActivite) fragment).setActivite(activite);
        }
        // Adding the new fragment and detaching the old one in one transaction swaps them together
        // with the fade animation. Detach keeps the old fragment in the manager and only tears
        // down its view.
        ft.add(R.id.main_frame_layout, fragment);
        ft.detach(fragmentCourant);
        ft.commit();
        // The field is updated after the swap, so the next onClick dims the right icon and the
        // next avance pushes onto the new tab's stack.
        this.numeroTab = numeroTab;
        fragmentCourant = fragment;
    }


    /**
     * Goes back one screen on the current tab by popping its stack, then rebuilds the new top
     * entry and feeds it the matching saved fields. numeroTab is not changed.
     */
    public void recule(){
        Fragment fragment = null;
        // Diabete, Aide and CGU keep no history here, so back from any of them closes the
        // activity.
        switch(numeroTab){
            case TAB_DIABETE:
                finish();
                return;
            case TAB_ACCUEIL:
                // The popped entry is the screen on show. If it was the root, for example when the
                // stack held only Accueil, the stack is now empty and the activity finishes.
                stackAccueil.pop();
                if(stackAccueil.isEmpty()) {
                    finish();
                    return;
                }
                // The previous screen is a new instance, so the saved fields are handed to it
                // below.
                fragment =  Fragment.instantiate(this, stackAccueil.peek());
                Log.i(TAG, stackAccueil.peek());
                if(fragment.getClass().getCanonicalName().equalsIgnoreCase(ConstanteView.class.getCanonicalName())){
                	((ConstanteView) fragment).setType(type);
                	((ConstanteView) fragment).setRecule(true);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(GererConstante.class.getCanonicalName())){
                	((GererConstante) fragment).setType(type);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheTraitement.class.getCanonicalName())){
                	// With no event held, the detail screen is skipped. A second pop drops it, and
                	// the screen below it is built instead.
                	if(evenementAccueil == null) {
                        stackAccueil.pop();
                        fragment = Fragment.instantiate(this, stackAccueil.peek());
                    } else
                		((AfficheTraitement) fragment).setEvenement(evenementAccueil);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheExamen.class.getCanonicalName())){
                    if(evenementAccueil == null){
                        stackAccueil.pop();
                        fragment = Fragment.instantiate(this, stackAccueil.peek());
                    }else
                        ((AfficheExamen) fragment).setEvenement(evenementAccueil);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheMedicaux.class.getCanonicalName())){
                    // Inside this case numeroTab is TAB_ACCUEIL, so the Accueil event is the one passed.
                    // A deleted appointment leaves no event, so its page is popped as above.
                    if(evenementAccueil == null){
                        stackAccueil.pop();
                        fragment = Fragment.instantiate(this, stackAccueil.peek());
                    }else if(numeroTab == TAB_ACCUEIL)
                        ((AfficheMedicaux) fragment).setEvenement(evenementAccueil);
                    else
                        ((AfficheMedicaux) fragment).setEvenement(evenementCal);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Categorie.class.getCanonicalName())){
                    ((Categorie) fragment).setCategorie(categorie);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(ChoixRecette.class.getCanonicalName())){
                	((ChoixRecette) fragment).setType(typeRecette);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Chef.class.getCanonicalName())){
                	((Chef) fragment).setModeleChef(modeleChef);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(Antecedants.class.getCanonicalName())){
                    ((Antecedants) fragment).setType(typeAntecedant);
                }

                // Falls through to the shared transaction below with the rebuilt fragment.
                break;
            case TAB_AIDE:
                finish();
                return;
            case TAB_CGU:
                finish();
                return;
            case TAB_CALENDRIER:
                // Same pop-or-finish rule as Accueil, applied to the Calendrier stack.
                stackCalendrier.pop();
                if(stackCalendrier.isEmpty()) {
                    finish();
                    return;
                }
                fragment =  Fragment.instantiate(this, stackCalendrier.peek());
                // On this tab, event screens read evenementCal, and an empty slot skips the event
                // page with a second pop.
                if(fragment.getClass().getCanonicalName().equalsIgnoreCase(CommentaireView.class.getCanonicalName())){
                    ((CommentaireView) fragment).setCommentaire(commentaire);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheTraitement.class.getCanonicalName())){
                	if(evenementCal == null){
                		stackCalendrier.pop();
                		fragment = Fragment.instantiate(this, stackCalendrier.peek());
                	}else
                		((AfficheTraitement) fragment).setEvenement(evenementCal);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheExamen.class.getCanonicalName())){
                    if(evenementCal == null){
                        stackCalendrier.pop();
                        fragment = Fragment.instantiate(this, stackCalendrier.peek());
                    }else
                        ((AfficheExamen) fragment).setEvenement(evenementCal);
                }else if(fragment.getClass().getCanonicalName().equalsIgnoreCase(AfficheMedicaux.class.getCanonicalName())){
                    if(evenementCal == null){
                        stackCalendrier.pop();
                        fragment = Fragment.instantiate(this, stackCalendrier.peek());
                    }else
                        ((AfficheMedicaux) fragment).setEvenement(evenementCal);
                }
                break;
        }
        // Uses slide-left/right animations, the reverse of avance. Nothing is pushed here, so the
        // stack and the shown screen stay in step.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
        ft.add(R.id.main_frame_layout, fragment);
        ft.detach(fragmentCourant);
        ft.commit();

        // numeroTab is left as it is, because back never leaves the current tab.
        fragmentCourant = fragment;
    }

    /**
     * Opens the named fragment class as a new screen and records that name on the current tab's
     * stack. On Diabete and CGU nothing is recorded, so back from there still finishes the
     * activity. Unlike changeTab and recule, no stored field is handed to the new instance.
     */
    public void avance(String nomClasse){
        // Fragment.instantiate needs a public no-argument constructor in the named class.
        Fragment frag = Fragment.instantiate(this, nomClasse);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
        ft.add(R.id.main_frame_layout, frag);
        ft.detach(fragmentCourant);
        ft.commit();
        fragmentCourant = frag;
        // The name is pushed after the commit, while numeroTab still names this tab; recule and
        // changeTab later rebuild from that name.
        switch(numeroTab){
            case TAB_ACCUEIL:
                stackAccueil.push(nomClasse);
                break;
            case TAB_CALENDRIER:
                stackCalendrier.push(nomClasse);
                break;
            case TAB_AIDE:
                stackInfo.push(nomClasse);
                break;
        }
    }

    /**
     * Shows a fragment the caller built and configured. Only its class name goes on the stack, so
     * when recule or changeTab rebuilds it later it gets just the values held in this activity's
     * fields.
     */
    public void avance(Fragment fragment){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
        ft.add(R.id.main_frame_layout, fragment);
        ft.detach(fragmentCourant);
        ft.commit();
        fragmentCourant = fragment;
        switch(numeroTab){
            case TAB_ACCUEIL:
                stackAccueil.push(fragment.getClass().getCanonicalName());
                break;
            case TAB_CALENDRIER:
                stackCalendrier.push(fragment.getClass().getCanonicalName());
                break;
            case TAB_AIDE:
                stackInfo.push(fragment.getClass().getCanonicalName());
                break;
        }
    }

    /**
     * Shared value read by both ConstanteView and GererConstante when they are rebuilt.
     */
    public void setType(int type){
        this.type = type;
    }

    public void setTypeRecette(int typeRecette){
    	this.typeRecette = typeRecette;
    }

    public void setModeleChef(ModeleChef modele){
    	this.modeleChef = modele;
    }
    
    /**
     * The value is stored even when null; the null case is only logged as an error.
     */
    public void setCommentaire(Evenement c){
    	Log.i(TAG, "on a fait appel a setCommentaire");
    	if(c==null) Log.e(TAG, "mais le commentaire etait null");
        this.commentaire = c;
    }

    /**
     * Stores the event in the slot of the current tab. On tabs other than Accueil and Calendrier, the
     * call has no effect.
     */
    public void setEvenement(Evenement e){
    	// Example: called while on Calendrier, this fills evenementCal. A later changeTab or
    	// recule to an event screen on that tab then receives it.
    	if(numeroTab == TAB_ACCUEIL){
            Log.w(TAG, "venement accueil mis");
            evenementAccueil = e;
        }else if(numeroTab == TAB_CALENDRIER){
            Log.w(TAG, "venement cal mis");
            evenementCal = e;
        }
    }

    /**
     * Read when Categorie or SuiviView is rebuilt.
     */
    public void setCategorie(int categorie){
        this.categorie = categorie;
    }

    /**
     * Passed to SuiviView along with categorie when that screen is rebuilt.
     */
    public void setTypeSuivi(int type){
        this.typeSuivi = type;
    }

    /**
     * Read by both Antecedants and AntecedantBDD. In AntecedantBDD it also decides which setter
     * gets typeAllergieChir.
     */
    public void setTypeAntecedant(int type){
        this.typeAntecedant = type;
    }
    
    /**
     * One value serves two meanings, chosen in changeTab by typeAntecedant.
     */
    public void setTypeAllergieChir(int type){
    	this.typeAllergieChir = type;
    }
    
    /**
     * Starts ServiceMinuteur with the duration and name as extras. The keys "time" and "nom" must
     * match the ones the service reads.
     */
    public void startServiceMinuteur(long time, String nom){
     	Intent serviceIntent = new Intent(this, ServiceMinuteur.class);
     	serviceIntent.putExtra("time", time);
     	serviceIntent.putExtra("nom", nom);
     	Log.e("main", "start service");
     	startService(serviceIntent);
    }

	/**
	 * Read only when changeTab builds a VueActivite.
	 */
	public void setActivtie(int activite) {
		this.activite = activite;
	}

}
