/*
 * Shows the news settings layout and does nothing beyond inflating it.
 */
package com.zm.guoxiaotong.activity.news;

import android.app.Activity;
import android.os.Bundle;

import com.zm.guoxiaotong.R;

public class NewsSettingActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_setting);
	}
}
