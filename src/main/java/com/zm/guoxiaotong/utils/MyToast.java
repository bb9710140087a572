package com.zm.guoxiaotong.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    /** Shows a short toast. */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
