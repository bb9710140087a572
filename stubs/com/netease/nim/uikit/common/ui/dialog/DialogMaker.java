/*
 * Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit.common.ui.dialog.DialogMaker): one shared
 * progress dialog with a message, shown over the given screen until dismissed.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {

    private static ProgressDialog progressDialog;
    private static Context dialogContext;

    private DialogMaker() {
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        if (progressDialog == null || dialogContext != context) {
            dismissProgressDialog();
            progressDialog = new ProgressDialog(context);
            dialogContext = context;
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            dialogContext = null;
        }
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
