/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): plain. The device's
 * registration id is made once and kept in the app's preferences; no account is bound to it; pausing
 * and resuming only record the state. No push ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "regId";

    private static boolean paused;

    private MiPushClient() {
    }

    public static synchronized String getRegId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).apply();
        }
        return regId;
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<String>();
    }

    public static synchronized void pausePush(Context context, String category) {
        paused = true;
    }

    public static synchronized void resumePush(Context context, String category) {
        paused = false;
    }
}
