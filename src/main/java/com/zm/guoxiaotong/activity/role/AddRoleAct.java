/*
 * Shows a role menu whose three buttons each open a separate activity for adding a student, parent
 * or principal account. Back shakes the button and finishes.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

/**
 * 添加角色
 */
public class AddRoleAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_role);
		initViews();
	}

	private void initViews(){
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("添加角色");
		findViewById(R.id.BtnAddStudent).setOnClickListener(this);
		findViewById(R.id.BtnAddPatriarch).setOnClickListener(this);
		findViewById(R.id.BtnAddPrincipal).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				AnimUtils.shakeAnim(v);
				finish();
				break;
			case R.id.BtnAddStudent:
				// 添加学生账号
				startActivity(new Intent(this, AddMyRoleAct.class));
				break;
			case R.id.BtnAddPatriarch:
				// 添加家长账号
				startActivity(new Intent(this, AddPatriarchAct.class));
				break;
			// AddPrincipalAct2 is started without extras, so the school is chosen there from
			// scratch.
			case R.id.BtnAddPrincipal:
				// 添加校长账号
				startActivity(new Intent(this, AddPrincipalAct2.class));
				break;
		}
	}

}
