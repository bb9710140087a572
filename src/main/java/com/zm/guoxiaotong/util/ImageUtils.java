/*
 * Pixel helpers for sizes and avatars: a dp-to-px conversion, a stretch of a bitmap to exact
 * dimensions, and a cut of a bitmap's centred square into a circle.
 */
package com.zm.guoxiaotong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片尺寸与圆形头像工具
 */
public class ImageUtils {

	/** dp to px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 缩放到指定宽高 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale separately, so the aspect ratio is not kept: 200x100 to 50x50
		// scales by 0.25 and 0.5.
		matrix.postScale((float) width / w, (float) height / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/** 裁成圆形: the largest centred circle of the bitmap. */
	public static Bitmap switchToRound(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int left = (bitmap.getWidth() - size) / 2;
		// Example: a 300x200 bitmap gives size 200, left 50 and top 0, so its middle 200x200
		// square is used.
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(dst), paint);
		// SRC_IN keeps the bitmap only where the oval was drawn, so the corners stay transparent;
		// the oval therefore has to be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
