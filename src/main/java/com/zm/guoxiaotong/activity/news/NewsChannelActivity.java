/*
 * Lets the user choose and order news channels in two drag-sortable grids: the upper grid holds
 * the channels shown as tabs and the lower grid holds the rest. Each grid is filled from a JSON
 * list stored in preferences per user id, or from built-in defaults, and channels already shown
 * are dropped from the lower list. Tapping a tile moves it to the other grid. The grids hold
 * NewsChannel objects made by toChannels, and the channelItems map turns them back into
 * NewsChannelItems when savaData stores both grids and returns the visible one with result code 1,
 * on the back button or the back key.
 */
package com.zm.guoxiaotong.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.NewsChannel;
import com.zm.guoxiaotong.bean.NewsChannelItem;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.DragSortGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻频道管理
 * 
 */
public class NewsChannelActivity extends Activity implements View.OnClickListener {
	private DragSortGridLayout dragLayout1; // 显示的频道
	private DragSortGridLayout dragLayout2; // 未显示的频道
	/**
	 * These hold the lists as loaded; after initData the grids, not these lists, hold the current
	 * state.
	 */
	private List<NewsChannelItem> drag1List;
	private List<NewsChannelItem> drag2List;
	/** DragSortGridLayout shows NewsChannels; each stands for the NewsChannelItem it was made from. */
	private Map<NewsChannel, NewsChannelItem> channelItems = new HashMap<NewsChannel, NewsChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_channel);
		initView();
		if (Build.VERSION.SDK_INT >= 19) {
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		dragLayout1 = (DragSortGridLayout) findViewById(R.id.dragLayout1);
		dragLayout2 = (DragSortGridLayout) findViewById(R.id.dragLayout2);
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		String cacheResultFromDrag1 = PreferenceUtil.readString(this, "newsChannel_dragLayout1" + Constants.Cache.USER_ID);
		drag1List = new Gson().fromJson(cacheResultFromDrag1, new TypeToken<List<NewsChannelItem>>(){}.getType());
		
		// An empty saved list is treated like a missing one, so the visible grid always starts
		// non-empty; the defaults match ChinasoNewsListActivity's fallback, so both screens agree
		// before anything is saved.
		if (drag1List==null || drag1List.size()==0) {
			drag1List = new ArrayList<NewsChannelItem>();
			drag1List.add(new NewsChannelItem("热搜", ""));
			drag1List.add(new NewsChannelItem("时政", "326864"));
			drag1List.add(new NewsChannelItem("国际", "326862"));
			drag1List.add(new NewsChannelItem("互联网", "326526"));
			drag1List.add(new NewsChannelItem("娱乐", "3275482"));
			drag1List.add(new NewsChannelItem("科技", "3271500"));
			drag1List.add(new NewsChannelItem("财经", "326866"));
			drag1List.add(new NewsChannelItem("教育", "3288738"));
			drag1List.add(new NewsChannelItem("体育", "3274700"));
			drag1List.add(new NewsChannelItem("军事", "326868"));
	    }
		// toChannels also records each wrapper in channelItems, and later taps and saves rely on
		// that record.
		dragLayout1.setItems(toChannels(drag1List));
		dragLayout1.setAllowDrag(true);
		
		String cacheResultFromDrag2 = PreferenceUtil.readString(this, "newsChannel_dragLayout2" + Constants.Cache.USER_ID);
		drag2List = new Gson().fromJson(cacheResultFromDrag2, new TypeToken<List<NewsChannelItem>>(){}.getType());
	
		// An empty saved lower list also falls back to the eight defaults, and the loop below then
		// removes any of them that are already visible.
		if (drag2List==null || drag2List.size()==0) {
			drag2List = new ArrayList<NewsChannelItem>();
			drag2List.add(new NewsChannelItem("山东", "3294094"));
			drag2List.add(new NewsChannelItem("河南", "3282640"));
			drag2List.add(new NewsChannelItem("美食", "3271036"));
			drag2List.add(new NewsChannelItem("旅游", "3287542"));
			drag2List.add(new NewsChannelItem("汽车", "3275480"));
			drag2List.add(new NewsChannelItem("法治", "326882"));
			drag2List.add(new NewsChannelItem("家居", "3275478"));
			drag2List.add(new NewsChannelItem("报刊", "325790"));
		}
		// Removal uses NewsChannelItem equality. For example, if '山东' was saved as visible and the
		// lower list falls back to defaults, '山东' is dropped here so it does not show in both
		// grids.
		for (NewsChannelItem newsChannel : drag1List) {
			if (drag2List.contains(newsChannel)) {
				drag2List.remove(newsChannel);
			}
		}
		dragLayout2.setItems(toChannels(drag2List));
		dragLayout1.setOnItemClickListener(new DragSortGridLayout.OnItemClickListener() {
			@Override
			public void onItemClick(View view, NewsChannel dragChannelItem) {
				// The '热搜' channel cannot leave the visible grid, so taps on its tile are ignored;
				// its name is read through the channelItems entry for the tapped NewsChannel.
				if (channelItems.get(dragChannelItem).getChannelName().equals("热搜")) {
					return;
				}
				// The tapped NewsChannel object itself is handed to the other grid, so its
				// channelItems entry still applies.
				dragLayout1.removeView(view);
				dragLayout2.addItem(dragChannelItem);
			}
		});
		dragLayout2.setOnItemClickListener(new DragSortGridLayout.OnItemClickListener() {
			@Override
			public void onItemClick(View view, NewsChannel dragChannelItem) {
				// Lower-grid tiles have no exception, so any of them can be moved up.
				dragLayout2.removeView(view);
				dragLayout1.addItem(dragChannelItem);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Saving comes before finish so the result is set before the activity closes.
			savaData();
			finish();
			break;
		default:
			break;
		}
	}
	
	private void savaData() {
		// Both grids are stored in their on-screen order with fastjson, while Gson reads them back
		// here and in ChinasoNewsListActivity, so NewsChannelItem's JSON form must suit both
		// libraries.
		PreferenceUtil.writeString(this, "newsChannel_dragLayout1" + Constants.Cache.USER_ID, JSON.toJSONString(toItems(dragLayout1.getSortedItems())));
		PreferenceUtil.writeString(this, "newsChannel_dragLayout2" + Constants.Cache.USER_ID, JSON.toJSONString(toItems(dragLayout2.getSortedItems())));
		Intent intent = new Intent();
		// Only the visible grid goes back to the caller, and result code 1 is the value
		// ChinasoNewsListActivity checks for.
		intent.putParcelableArrayListExtra("sortChannel", toItems(dragLayout1.getSortedItems()));
		setResult(1, intent);
	}
	
	private List<NewsChannel> toChannels(List<NewsChannelItem> items) {
		List<NewsChannel> channels = new ArrayList<NewsChannel>();
		for (NewsChannelItem item : items) {
			// Each item gets a fresh NewsChannel built from its name alone; the map entry is what
			// carries the channel id back out.
			NewsChannel channel = new NewsChannel(null, item.getChannelName());
			channelItems.put(channel, item);
			channels.add(channel);
		}
		return channels;
	}

	private ArrayList<NewsChannelItem> toItems(List<NewsChannel> channels) {
		ArrayList<NewsChannelItem> items = new ArrayList<NewsChannelItem>();
		for (NewsChannel channel : channels) {
			// Each channel is mapped back through channelItems, keeping the grid's order.
			items.add(channelItems.get(channel));
		}
		return items;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key saves just like the back button, and default key handling then
		// continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			savaData();
		}
		return super.onKeyDown(keyCode, event);
	}

}
