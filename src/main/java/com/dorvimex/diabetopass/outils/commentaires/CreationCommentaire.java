package com.dorvimex.diabetopass.outils.commentaires;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Fragment that creates or edits a comment event of type 1 with an optional photo. The photo is
 * stored in a private file whose name is the event's spe value.
 */
public class CreationCommentaire extends Fragment implements View.OnClickListener{
	
	private static final String KEY_BITMAP = "bitmap";
	
	private static final String KEY_ANNEE = "annee";

	private static final String KEY_MOIS = "mois";

	private static final String KEY_JOUR = "jour";
	
	private static final String KEY_SPE = "spe";
	
	private static final String TAG = "CreationCommentaire";

	private Evenement commentaire = new Evenement();
	
	private Camera camera;
	private FrameLayout frame;
	private Bitmap btp; 
	private SurfaceView surfaceView;
	
	private Button prendre;
	private Button supprimer;
	
	private EditText edit;
	

	/**
	 * Les données.
	 */
	public void setCommentaire (Evenement commentaire) {
		this.commentaire = commentaire;
		Log.w(TAG , commentaire.getSpe());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.commentaire_edit, container, false);    
		prendre = (Button) view.findViewById(R.id.commentaire_edit_prendre_photo);
		prendre.setOnClickListener(this);
    	supprimer = (Button) view.findViewById(R.id.commentaire_edit_supprimer_photo);  
    	supprimer.setOnClickListener(this);
    	edit = (EditText) view.findViewById(R.id.commentaire_edit_text);
    	
    	View enregistrer = view.findViewById(R.id.commentaire_edit_enregistrer);
    	enregistrer.setOnClickListener(this);
    	
    	/*
    	 * Si sauve instance on recharge les données.
    	 */
    	if (savedInstanceState != null) {
    		if (savedInstanceState.containsKey(KEY_BITMAP)) {
    			btp = savedInstanceState.getParcelable(KEY_BITMAP);
    		}
    	}
    	// Values restored after a rotation take precedence over the event passed to
    	// setCommentaire. The text is not restored here.
    	if (savedInstanceState != null) { 
    		commentaire.setType(Evenement.COMMENTAIRE);
    		commentaire.setSpe(savedInstanceState.getString(KEY_SPE));
    		commentaire.setAnnee(savedInstanceState.getInt(KEY_ANNEE));
    		commentaire.setMois(savedInstanceState.getInt(KEY_MOIS));
    		commentaire.setJour(savedInstanceState.getInt(KEY_JOUR));
    	} else if (commentaire.getSpe() == null) {
			Calendar cal = Calendar.getInstance();
			commentaire.setType(Evenement.COMMENTAIRE);
    		// The creation time in milliseconds, as decimal text, becomes spe. It therefore also
    		// names the photo file that onPause and the save button write.
    		commentaire.setSpe("" + cal.getTimeInMillis());
    		commentaire.setAnnee(cal.get(Calendar.YEAR));
    		// Ne pas oublier que les mois commencent par zéro !
    		commentaire.setMois(cal.get(Calendar.MONTH));
    		commentaire.setJour(cal.get(Calendar.DAY_OF_MONTH));
    	} else {
    		edit.setText(commentaire.getNom());
	    		// Chargement de l'image.
	    	try { 
	    		// A missing file only logs and leaves btp null, so onResume shows the camera
	    		// preview instead of an image.
	    		FileInputStream fileInputStream = getActivity().openFileInput(commentaire.getSpe());
	    		btp = BitmapFactory.decodeStream(fileInputStream);
	    		fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
		return view;
    }

	/**
	 * On sauve les éléments en cas de rotation.
	 */
	@Override
    public void onSaveInstanceState (Bundle bundle) {
		// A null bitmap is stored too, so the key is present on restore and btp comes back null.
		bundle.putParcelable(KEY_BITMAP, btp);
		bundle.putInt(KEY_ANNEE, commentaire.getAnnee());
		bundle.putInt(KEY_MOIS, commentaire.getMois());
		bundle.putInt(KEY_JOUR, commentaire.getJour());
		bundle.putString(KEY_SPE, commentaire.getSpe());
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	frame = (FrameLayout) getView().findViewById(R.id.commentaire_edit_frame);
		// Open the default i.e. the first rear facing camera.
    	camera = Camera.open();
    	// The preview is rotated 90 degrees to match the rotation MyPictureCallback applies to the
    	// captured image.
    	camera.setDisplayOrientation(90);
    	// onResume runs again after each pause, so the frame is cleared first to avoid stacking a
    	// second preview or image.
    	frame.removeAllViews();
    	if (btp == null) {
			surfaceView = new CameraPreview(getActivity(), camera);
			frame.addView(surfaceView);

	    	/*
	    	 * Ou bien on affiche rien.
	    	 */
	    	frame.setVisibility(View.GONE);
    	} else {
    		// On active le bouton reset.
    		prendre.setVisibility(View.INVISIBLE);
	    	setBitmap(btp);
    	}
     }
	
    @Override
    public void onPause() {
		super.onPause();
		// When the activity is paused, release the camera.
		if (camera != null) {
			camera.release();
			camera = null;
        }
		/*
		 * Sauvegarde du bitmap eventuel.
		 */
		if (btp != null) {
			// Save photos !
			try { 
				Log.w(TAG ,"on a sauve le bitmap");
				FileOutputStream fos = getActivity().openFileOutput(commentaire.getSpe(), Context.MODE_PRIVATE);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				btp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] data = stream.toByteArray();
				fos.write(data);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.commentaire_edit_prendre_photo:
    		// The first tap only reveals the preview. The second tap captures.
    		if (frame.getVisibility() == View.GONE) {
    			frame.setVisibility(View.VISIBLE);
    		} else {
    			camera.takePicture(null, null, new MyPictureCallback(this));
    			// Hidden so a second capture cannot start before the callback delivers the image.
    			prendre.setVisibility(View.GONE);
    		}
	    	break;
    	case R.id.commentaire_edit_supprimer_photo:
    		// On recréé la surfaceView ( autorisation du stream video )
    		frame.removeAllViews();
    		surfaceView = new CameraPreview(getActivity(), camera);
			frame.removeAllViews();
			frame.addView(surfaceView);
	    	
			/*
	    	 * Ou bien on affiche rien.
	    	 */
	    	frame.setVisibility(View.GONE);
			// Le recycling de l'image
			btp.recycle();
			// The bitmap's pixels are freed by recycle, so the field is cleared to keep it from
			// being drawn or saved again.
			btp = null;
			prendre.setVisibility(View.VISIBLE);
			supprimer.setVisibility(View.INVISIBLE);
			break;
    	case R.id.commentaire_edit_enregistrer:
    		// The host activity must be Main, or this cast throws.
    		Main activity = (Main)getActivity();
    		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    		String commentaireSaisie = edit.getText().toString();
    		// Empty text shows a warning and nothing is saved; the screen stays open.
    		if (commentaireSaisie.length() == 0) {
    			Toast.makeText(activity, "Vous devez sasir du texte.", Toast.LENGTH_SHORT).show();
    			break;
    		} else { 
    			// Avec du texte, on retourne ensuite à l'activité qui a appelé notre éditeur.
    			commentaire.setNom(commentaireSaisie);
    		}
    		/*
    		 * Opération réalisée durant l'update.
    		 */
    		EvenementDataSource ancien = new EvenementDataSource(activity);
    		// The stored row and its photo file are deleted only now, on save. The photo is written
    		// again below and creeEvenement inserts the row, and the steps together act as the update.
    		ancien.open();
    		ancien.supprimeCommentaire(commentaire);
    		ancien.close();
    		if (btp != null) {
    			// Save photos !
    			try { 
    				FileOutputStream fos = activity.openFileOutput(commentaire.getSpe(), Context.MODE_PRIVATE);
    				ByteArrayOutputStream stream = new ByteArrayOutputStream();
    				btp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    				byte[] data = stream.toByteArray();
    				fos.write(data);
    				fos.close();
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    				// If the write fails, the handler leaves without storing the event or
    				// navigating away.
    				break;
    			} catch (IOException e) {
    				e.printStackTrace();
    				break;
    			}
    		}
        	EvenementDataSource dataSource = new EvenementDataSource(activity);
        	dataSource.open();
        	// A new note takes a free id, as the other creation screens do; an edited one keeps its own.
        	if (!commentaire.hasId()) {
        		commentaire.setId(dataSource.genereId());
        	}
        	dataSource.creeEvenement(commentaire);
        	dataSource.close();
    		activity.recule();
	    	break;
		}
		
	}
	
	/**
	 * Replaces the frame content with the image and shows the delete button. It is called from
	 * onResume and from the picture callback.
	 */
	protected void setBitmap (Bitmap btp) {
		frame.removeAllViews();
		ImageView imageView = new ImageView(getActivity());
		frame.addView(imageView);
		imageView.setImageBitmap(btp);
		this.btp = btp;
		supprimer.setVisibility(View.VISIBLE);
	}

}
