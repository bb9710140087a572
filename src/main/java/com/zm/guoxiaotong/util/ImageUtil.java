package com.zm.guoxiaotong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩与拍照文件
 */
public class ImageUtil {

	/**
	 * 质量压缩: lowers the JPEG quality in steps of 10 until the image is at most 100 KB (or the
	 * quality reaches 10), and returns the decoded result.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/** 拍照输出文件: a new time-stamped .jpg in <sd>/Guoxiaotong/Cache. */
	public static File getOutFile() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Guoxiaotong/Cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
