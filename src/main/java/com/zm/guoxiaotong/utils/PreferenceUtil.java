package com.zm.guoxiaotong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the newer screens. They live in the same SharedPreferences file as those of
 * util.PreferenceUtil, so both versions of the code read one store.
 */
public class PreferenceUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(com.zm.guoxiaotong.util.PreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static int readInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void writeInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
