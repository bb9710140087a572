package com.zm.guoxiaotong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具
 */
public class ToastUtil {

	private static Toast singleToast;
	private static Context toastContext;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One Toast is reused, so a new text replaces the one showing instead of queueing behind it.
	 */
	public static void showSingleToast(Context context, String text) {
		if (singleToast == null || toastContext != context.getApplicationContext()) {
			toastContext = context.getApplicationContext();
			singleToast = Toast.makeText(toastContext, text, Toast.LENGTH_SHORT);
		} else {
			singleToast.setText(text);
		}
		singleToast.show();
	}
}
