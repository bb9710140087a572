/*
 * Thin wrapper: showToast forwards to ToastUtil.showToast, a new short toast per call.
 */
package com.zm.guoxiaotong.utils;

import android.content.Context;

import com.zm.guoxiaotong.util.ToastUtil;

public class MyToast {

    /** Shows a short toast. */
    public static void showToast(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
