package com.zm.guoxiaotong.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 数据校验与键盘工具
 */
public class DataUtil {

	/** 手机号码: 11 digits starting with 1. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 电话号码: a mobile number, or a landline with area code such as 0371-12345678. */
	public static boolean isPhone(String phone) {
		return phone != null
				&& Pattern.matches("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$", phone);
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
