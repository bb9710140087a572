package com.zm.guoxiaotong.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Dialog in the given style; callers set its content view, size its window and wire its
 * buttons themselves.
 */
public class MyDialogActivity extends Dialog {

    public MyDialogActivity(Context context, int theme) {
        super(context, theme);
    }
}
