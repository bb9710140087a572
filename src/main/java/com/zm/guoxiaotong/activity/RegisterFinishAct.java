/*
 * Confirmation screen shown after registration, with its back control hidden. The patriarch button
 * closes the activities tracked by ExitApplication, opens NavigationFragAct and finishes itself.
 * BtnPrincipal also has a listener but falls through to the default case and does nothing.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.ExitApplication;

/**
 * 完成
 */
public class RegisterFinishAct extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_finish);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setVisibility(View.GONE);
		findViewById(R.id.BtnPrincipal).setOnClickListener(this);
		findViewById(R.id.BtnPatriarch).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("注册成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnPatriarch:
			// Runs before starting the navigation screen so earlier screens are gone when it
			// opens.
			ExitApplication.getInstance().finsh();
			startActivity(new Intent(RegisterFinishAct.this, NavigationFragAct.class));
			finish();
			break;

		default:
			break;
		}
	}
}
