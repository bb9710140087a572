/*
 * onDraw turns the current drawable into a bitmap. When the thickness is above 0, it fills a
 * circle of radius half the smaller side with the ring colour. On top it draws a circular crop of
 * the image's centre square whose radius is smaller by the thickness, which leaves a ring that
 * wide showing. A new cropped bitmap is made on every draw.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: draws its image cropped to a circle inside a coloured ring. The ring is
 * borderThickness pixels wide and borderInsideColor coloured; thickness 0 (the default) draws no
 * ring.
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int borderInsideColor = 0;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorderThickness(int borderThickness) {
		this.borderThickness = borderThickness;
		invalidate();
	}

	public void setBorderInsideColor(int borderInsideColor) {
		this.borderInsideColor = borderInsideColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn when there is no drawable or before the view has a size.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			// Falls back to ImageView's own drawing when no bitmap can be made.
			super.onDraw(canvas);
			return;
		}
		// Example: a 100x80 view with thickness 4 has outer radius 40 and image radius 36, so the
		// image is drawn at (14, 4).
		int outerRadius = Math.min(width, height) / 2;
		int imageRadius = outerRadius - borderThickness;
		// A thickness of half the smaller side or more leaves no room for the image, and then the
		// ring is skipped too.
		if (imageRadius <= 0) {
			return;
		}
		if (borderThickness > 0) {
			Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
			ring.setColor(borderInsideColor);
			canvas.drawCircle(width / 2f, height / 2f, outerRadius, ring);
		}
		Bitmap round = getCroppedRoundBitmap(bitmap, imageRadius);
		canvas.drawBitmap(round, width / 2f - imageRadius, height / 2f - imageRadius, null);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Uses the intrinsic size when the drawable has one, and the view's size otherwise.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns a new square bitmap of side 2 * radius: the centre square of bmp, scaled to fit and
	 * cut to a circle (transparent outside it).
	 */
	public Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
		int diameter = radius * 2;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int side = Math.min(w, h);
		// Takes the centre square of the source. Example: a 200x100 bitmap gives side 100 and src
		// (50, 0, 150, 100).
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		Rect dst = new Rect(0, 0, diameter, diameter);

		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque circle is drawn first; with SRC_IN the bitmap then shows only where that
		// circle is, and stays transparent outside it.
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);
		return output;
	}
}
