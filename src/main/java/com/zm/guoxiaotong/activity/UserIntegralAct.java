/*
 * Sets up the my-points screen header with its title and a switch icon. Both header buttons play a
 * shake animation, and only back then closes the activity.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

/**
 * 我的积分界面
 *
 */
public class UserIntegralAct extends Activity implements View.OnClickListener {
	//布局控件数据
	private ImageView set;			//积分名次切换
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_integral);
		initViews();
	}

	private void initViews() {
		//头部
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("我的积分");
		// The header's set view is made visible and given the switchover image so that it works as
		// the ranking switch, and its clicks go to onClick.
		set = (ImageView) findViewById(R.id.set);
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.switchover);
		set.setOnClickListener(this);
		
		//数据
		initData();
	}

	private void initData() {
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The shake starts before finish(), so it plays while the activity closes.
			AnimUtils.shakeAnim(v);		//动画效果
			finish();
			break;

		case R.id.set:					//积分名次切换
			AnimUtils.shakeAnim(v);
			break;
			
		default:
			break;
		}
	}

}
