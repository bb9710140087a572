package com.zm.guoxiaotong.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片: decodes each picture file off the UI thread (scaled down to at most about 1280 px),
 * then uploads them one by one through MyUploadImg.uploadPic, which answers the handler with 32
 * (obj = the uploaded url) or 33 (obj = the error text) and closes the dialog after the last one.
 */
public class UploadImageTask extends AsyncTask<Void, Void, List<Bitmap>> {

	private static final int MAX_SIDE = 1280;

	private CustomDialog dialog;
	private MyUploadImg uploadImg;
	private Handler handler;
	private ArrayList<String> imagePaths;

	public UploadImageTask(CustomDialog dialog, MyUploadImg uploadImg, Handler handler,
			ArrayList<String> imagePaths) {
		this.dialog = dialog;
		this.uploadImg = uploadImg;
		this.handler = handler;
		this.imagePaths = imagePaths;
	}

	@Override
	protected List<Bitmap> doInBackground(Void... voids) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (String path : imagePaths) {
			bitmaps.add(decode(path));
		}
		return bitmaps;
	}

	private Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(List<Bitmap> bitmaps) {
		// A picture that could not be read is still passed on: uploadPic then answers 33 for it.
		for (int i = 0; i < bitmaps.size(); i++) {
			uploadImg.uploadPic(imagePaths.get(i), bitmaps.get(i), handler, dialog, i, imagePaths);
		}
	}
}
