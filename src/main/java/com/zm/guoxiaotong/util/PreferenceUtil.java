package com.zm.guoxiaotong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zm.guoxiaotong.bean.UserBean;

/**
 * SharedPreferences "guoxiaotong" (the file WelcomeActivity and the send-range screens open
 * directly). The signed-in user is kept as Gson JSON under "userBean".
 */
public class PreferenceUtil {

	public static final String PREFERENCE_NAME = "guoxiaotong";
	private static final String KEY_USER = "userBean";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** Returns null when the key is not set. */
	public static String readString(Context context, String key) {
		return getSp(context).getString(key, null);
	}

	public static String readString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	/** Returns false when the key is not set. */
	public static boolean readBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static void remove(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

	/** 读取用户信息; null when no user has been written. */
	public static UserBean readUser(Context context) {
		String json = getSp(context).getString(KEY_USER, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json, UserBean.class);
	}

	/** 保存用户信息 */
	public static void writeUser(Context context, UserBean userBean) {
		getSp(context).edit().putString(KEY_USER, new Gson().toJson(userBean)).commit();
	}
}
