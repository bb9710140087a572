/*
 * Pages through three fixed slogans in a ViewPager; the start button opens LoginAct and closes
 * this screen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * 引导页: shown on the first start, then the login screen.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/**
	 * Each entry is one page, because getCount takes its size from this array: adding a string
	 * adds a page.
	 */
	private static final String[] PAGES = {"家校沟通，随时随地", "通知、作业、分享一手掌握", "发现身边的精彩"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so a plain identity
				// check matches them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a centred TextView built in code rather than inflated. It is added
				// to the container and returned as the page's key.
				TextView page = new TextView(GuideActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(20);
				page.setText(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginAct.class));
		// Finishing here means Back on the login screen does not return to the guide.
		finish();
	}
}
