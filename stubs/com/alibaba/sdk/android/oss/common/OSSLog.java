/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.common.OSSLog): the SDK's log, written to
 * logcat under the tag OSS-Android-SDK.
 */
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {

    private static final String TAG = "OSS-Android-SDK";

    private OSSLog() {
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
