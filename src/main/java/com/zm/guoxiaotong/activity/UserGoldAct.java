/*
 * Shows a screen titled 我的金币 with a back button that closes it and a visible switchover icon whose
 * tap only plays the shake animation.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

public class UserGoldAct extends Activity implements OnClickListener {

	private ImageView set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_gold);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("我的金币");
		set = (ImageView) findViewById(R.id.set);
		// The set icon is made visible and given the switchover image here before its click
		// listener is attached.
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.switchover);
		set.setOnClickListener(this);
		initData();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.set:
			// Tapping the icon only animates it; no other action follows.
			AnimUtils.shakeAnim(v);
			break;
		default:
			break;

		}

	}

}
