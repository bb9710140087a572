package com.zm.guoxiaotong.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * A confirmation shown as a dialog-styled Activity, started for a result. Extras: "msg" (the
 * question), "titleIsCancel" (true: no "提示" heading), "cancel" (true: also offer a cancel
 * button). OK finishes with RESULT_OK; cancel, back or a touch outside with
 * RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		TextView title = (TextView) findViewById(R.id.alert_title);
		TextView message = (TextView) findViewById(R.id.alert_message);
		View cancel = findViewById(R.id.alert_cancel);

		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			title.setVisibility(View.GONE);
		}
		message.setText(getIntent().getStringExtra("msg"));
		if (!getIntent().getBooleanExtra("cancel", false)) {
			cancel.setVisibility(View.GONE);
		}
		cancel.setOnClickListener(this);
		findViewById(R.id.alert_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alert_ok) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
