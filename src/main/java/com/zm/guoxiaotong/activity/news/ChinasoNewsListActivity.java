/*
 * Shows the user's news channels as swipeable pages under a tab strip. The channel list is read as
 * JSON from preferences under a key ending in the current user id, with a built-in list of ten
 * channels used when nothing is stored. That list feeds IndicatorAdapter, whose ViewPager is then
 * bound to the TabPageIndicator. The edit button opens NewsChannelActivity for a result, and a
 * result code of 1 brings back the new visible list, which replaces the adapter data and returns
 * the indicator to the first tab.
 */
package com.zm.guoxiaotong.activity.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.IndicatorAdapter;
import com.zm.guoxiaotong.bean.NewsChannelItem;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChinasoNewsListActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Channels shown as tabs, in tab order; the whole list is replaced when NewsChannelActivity
	 * returns.
	 */
	private List<NewsChannelItem> sortChannelList;
	
	private RelativeLayout bar;
	
    private TabPageIndicator pageIndicator;
	private ViewPager viewpager;
	private IndicatorAdapter indicatorAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chinasonews_list);
		initView();
		// The translucent status and navigation flags are only requested on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initView() {
		findViewById(R.id.editChannel).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("国搜新闻");
		pageIndicator = (TabPageIndicator) findViewById(R.id.pageIndicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// NewsChannelActivity writes its visible grid under this same key, so edits made there
		// survive relaunches; the user id suffix keeps one saved order per user.
		String cacheResultFromDrag1 = PreferenceUtil.readString(this, "newsChannel_dragLayout1" + Constants.Cache.USER_ID);
		sortChannelList = new Gson().fromJson(cacheResultFromDrag1, new TypeToken<List<NewsChannelItem>>(){}.getType());
		// Gson returns null for a missing preference; null and an empty list both fall back to the
		// defaults, so the pager never starts with zero pages.
		if (sortChannelList==null || sortChannelList.size()==0) {
			sortChannelList = new ArrayList<NewsChannelItem>();
			sortChannelList.add(new NewsChannelItem("热搜", ""));
			sortChannelList.add(new NewsChannelItem("时政", "326864"));
			sortChannelList.add(new NewsChannelItem("国际", "326862"));
			sortChannelList.add(new NewsChannelItem("互联网", "326526"));
			sortChannelList.add(new NewsChannelItem("娱乐", "3275482"));
			sortChannelList.add(new NewsChannelItem("科技", "3271500"));
			sortChannelList.add(new NewsChannelItem("财经", "326866"));
			sortChannelList.add(new NewsChannelItem("教育", "3288738"));
			sortChannelList.add(new NewsChannelItem("体育", "3274700"));
			sortChannelList.add(new NewsChannelItem("军事", "326868"));
		}
		indicatorAdapter = new IndicatorAdapter(this, getSupportFragmentManager(), sortChannelList);
        viewpager.setAdapter(indicatorAdapter);
        // The adapter is set first so that the indicator bound here finds the pager already
        // populated.
        pageIndicator.setViewPager(viewpager);
        // The listener is set on the indicator, and all three callbacks are empty.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
			}
        });
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editChannel:
			Intent intent = new Intent(this, NewsChannelActivity.class);
			// Request code 0 is the one onActivityResult matches.
			startActivityForResult(intent, 0);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 together with result code 1, which NewsChannelActivity sets when it
		// saves, triggers a reload; any other result leaves the tabs as they were.
		if (requestCode==0 && resultCode==1) {
			sortChannelList = data.getParcelableArrayListExtra("sortChannel");
			indicatorAdapter.refresh(sortChannelList);
			// The adapter is refreshed first and the indicator then rebuilds its tabs from it;
			// selecting page 0 resets the highlighted tab because the list may have shrunk or been
			// reordered.
			pageIndicator.notifyDataSetChanged();
			pageIndicator.onPageSelected(0);
		}
	}

}
