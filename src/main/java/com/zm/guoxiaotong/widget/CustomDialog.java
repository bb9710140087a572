package com.zm.guoxiaotong.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * Loading dialog: a spinner over the given message ("加载中..." and the like), shown while a
 * request runs and cancelled when it answers.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String message) {
		super(context, R.style.catDialog);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.custom_dialog_msg)).setText(message);
	}
}
