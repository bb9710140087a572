/*
 * Shows the rule text from its layout under the title 学分规则; the back button is the only click
 * handled, and it closes the screen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * 学分规则: how points are earned (daily sign-in, tasks, per role), opened from 我的学分.
 */
public class ScoreRule extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rule);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("学分规则");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Other ids fall through, so any other view wired to this listener does nothing.
		case R.id.back:
			finish();
			break;
		}
	}
}
