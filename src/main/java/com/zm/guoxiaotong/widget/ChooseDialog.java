package com.zm.guoxiaotong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * A question with two answers, e.g. "删除评论?" with "否" / "是". Either button closes the dialog
 * after its listener method has run. The content is set in onCreate, so callers may still
 * request window features between construction and show().
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String leftText;
	private String rightText;
	private ButtonListener listener;

	public interface ButtonListener {
		void left();

		void right();
	}

	public ChooseDialog(String title, String leftText, String rightText, Context context, ButtonListener listener) {
		super(context, R.style.MyDialog);
		this.title = title;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_dialog);
		((TextView) findViewById(R.id.choose_dialog_title)).setText(title);
		TextView left = (TextView) findViewById(R.id.choose_dialog_left);
		TextView right = (TextView) findViewById(R.id.choose_dialog_right);
		left.setText(leftText);
		right.setText(rightText);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_dialog_left) {
			listener.left();
		} else {
			listener.right();
		}
		dismiss();
	}
}
