package com.dorvimex.diabetopass.accueil.cuisine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorvimex.diabetopass.FontsManager;

/**
 * ImageView that scales incoming bitmaps to the screen width and can draw a caption strip over the
 * bottom of the image.
 */
public class MyImageView extends ImageView {

	/**
	 * Static, so the display metrics are read once, on the first setImageBitmap call, and shared
	 * by every instance.
	 */
	private static DisplayMetrics metrics;
	
	private Bitmap bitmap;
	private String text;
	private Context context;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MyImageView(Context context,  AttributeSet attrs,
	          int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public MyImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setText(String text) {
		this.text = text;
	    invalidate();
	}
	
	/**
	 * On va dessiner le texte sur un bandeau occupant 30px a partir du bas de l'image
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With null text only the image is drawn, so setText(null) removes the caption.
		if (text != null) {
			// ajout d'un bandeau noir semi-transparent sous le texte
			int height = getHeight();
			int width = getWidth();
			// un peu cleaner avec un rectange
			Paint paintBandeau = new Paint();
			paintBandeau.setColor(Color.BLACK);
			paintBandeau.setAlpha(100);
			// The strip covers the bottom 30 px at alpha 100 of 255. With 20 px text on a baseline
			// at height-10, the glyphs stay inside the strip.
			canvas.drawRect(0, height-30, width, height, paintBandeau);
			// ajout du texte
			TextPaint paint = new TextPaint();
			paint.setTextSize(20);
			paint.setColor(Color.WHITE);
			paint.setTypeface(FontsManager.getTypeface(getContext()));
			CharSequence ellipsized = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
			canvas.drawText(ellipsized.toString(), 5, height-10, paint);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		Log.e("MyImageView", "btp height = "+bitmap.getHeight()+"; btp  width = "+bitmap.getWidth());
		if (metrics == null) {
			metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
		}
		// mise a l'echelle sur la largeur de l'ecran
		int width  = metrics.widthPixels;
		// Example: a 1080 px wide screen and a 540x300 bitmap give rapport 2.0, so the result is
		// 1080x600.
		float rapport = (float) width / (float) bitmap.getWidth();
		int height = (int) (bitmap.getHeight() * rapport);
		Log.e("MyImageView", "real height = "+height+"; real width = "+width);
		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		// The caller's bitmap is recycled here and must not be used after this call. A bitmap that
		// is already screen wide comes back as the scaled one itself and stays.
		if (this.bitmap != bitmap)
			bitmap.recycle();
		super.setImageBitmap(this.bitmap);
	}
	
	@Override
	public void setImageResource(int resId) {
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		super.setImageBitmap(bitmap);
	}
	
	public void release() {
		if (bitmap != null) {
			Log.w("MyImageView", "un bitmap recycle");
			// The drawable is cleared before recycling, so the view never draws a recycled bitmap.
			super.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}
	
}
