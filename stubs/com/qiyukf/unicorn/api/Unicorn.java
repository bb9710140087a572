/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn): plain. It keeps the user
 * info it is given; the service screen can't be had, so opening it only logs the request.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static synchronized void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "customer service not available in this build: " + title
                + (source == null ? "" : " (from " + source.sourceTitle + ")"));
    }
}
