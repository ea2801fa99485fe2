/*
 * Decodes the captured camera bytes, rotates the image by 90 degrees to match the 90-degree
 * display orientation the fragment sets, and passes the result to the fragment, which shows it and
 * keeps it for saving.
 */
package com.dorvimex.diabetopass.outils.commentaires;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public class MyPictureCallback implements Camera.PictureCallback {
	
	private CreationCommentaire fragment;
	
	protected MyPictureCallback (CreationCommentaire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap btp = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Transformation.
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		btp = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(), matrix, true);
		// Le format utilisé.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		btp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		data = stream.toByteArray();
		// setBitmap replaces the camera preview in the frame with an ImageView and reveals the
		// delete button.
		fragment.setBitmap(btp);
	}

}
