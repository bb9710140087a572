/*
 * Forwards to android.util.Log only while NimApplication.isDebug is set, so release runs log
 * nothing. The one-argument overloads use the fixed tag "lp", and the two-argument ones use the
 * caller's tag.
 */
package com.zm.guoxiaotong.utils;

import android.util.Log;

import com.zm.guoxiaotong.NimApplication;

public class MyLog {
    private static String tag = "lp";

    /**
     * Here the tag parameter hides the static field.
     */
    public static void d(String tag, String s) {
        if (NimApplication.isDebug) {
            Log.d(tag, s);
        }
    }

    public static void i(String tag, String s) {
        if (NimApplication.isDebug) {
            Log.i(tag, s);
        }
    }

    public static void d(String s) {
        if (NimApplication.isDebug) {
            Log.d(tag, s);
        }
    }


    public static void i(String s) {
        if (NimApplication.isDebug) {
            Log.i(tag, s);
        }
    }

    public static void e(String s) {
        if (NimApplication.isDebug) {
            Log.e(tag, s);
        }
    }

}
