package com.zm.guoxiaotong.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Utils {

    /** Turns the line breaks of a server text ("<br>", as the app sends them) into real ones. */
    public static String changeLine(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("<br>", "\n");
    }

    /** The versionCode of the installed app, 0 if it can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The phone's model name. */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
