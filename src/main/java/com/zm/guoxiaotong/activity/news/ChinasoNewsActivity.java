/*
 * Shows a paged news list in a pull-to-refresh ListView. initData sends userId and the page number
 * "p" through ChinasoNewsAsyncTask, which reports back to handler. Message 21 parses
 * "resultRequest" and appends the items; message 22 only stops the loading indicators. page
 * advances only when a response has items, and a pull-down resets it to 1 and clears the list.
 */
package com.zm.guoxiaotong.activity.news;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ChinasoNewsAdapter;
import com.zm.guoxiaotong.bean.ChinasoNewsBean;
import com.zm.guoxiaotong.parse.ChinasoNewsParser;
import com.zm.guoxiaotong.task.ChinasoNewsAsyncTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChinasoNewsActivity extends Activity implements View.OnClickListener {
	private PullToRefreshListView chinaso_news_list_pulllv;
	private ChinasoNewsAsyncTask chinasoNewsAsyncTask;
	private ChinasoNewsParser chinasoNewsParser;
	private ArrayList<ChinasoNewsBean> list_ChinasoNewsBean, list_ChinasoNewsBean_per;
	private ChinasoNewsAdapter chinasoNewsAdapter;
	private CustomDialog dialog;
	private ImageView back;
	private TextView titleName;
	/**
	 * Number of the next page to request; it starts at 1.
	 */
	private int page = 1;
	/**
	 * Once the first pull-down sets it, it never goes back to false, so later page-1 loads show no
	 * dialog.
	 */
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chinaso_news_list);
		initView();
		initPullToRefreshListView();
		initData();
		// Translucent status and navigation bars need API 19 or later.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		titleName = (TextView) findViewById(R.id.titleName);
		chinaso_news_list_pulllv = (PullToRefreshListView) findViewById(R.id.chinaso_news_list_pulllv);
		chinaso_news_list_pulllv.setOnRefreshListener(onRefreshListener);
		titleName.setText("国搜新闻");
		dialog = new CustomDialog(ChinasoNewsActivity.this, "正在加载国搜新闻列表...");

		chinasoNewsParser = new ChinasoNewsParser(this);
		list_ChinasoNewsBean = new ArrayList<ChinasoNewsBean>();
		list_ChinasoNewsBean_per = new ArrayList<ChinasoNewsBean>();
		// The adapter holds this list itself, so the list is changed in place and never
		// reassigned.
		chinasoNewsAdapter = new ChinasoNewsAdapter(ChinasoNewsActivity.this,list_ChinasoNewsBean);
		chinaso_news_list_pulllv.setAdapter(chinasoNewsAdapter);

		back.setOnClickListener(this);
	
	}


	/**
	 * pullToRefresh的属性
	 */
	private void initPullToRefreshListView() {
		// BOTH enables pull-down (header proxy true,false) and pull-up (footer proxy false,true)
		// with separate labels.
		chinaso_news_list_pulllv.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout label = chinaso_news_list_pulllv.getLoadingLayoutProxy(true, false);// 下拉刷新label的设置
		label.setPullLabel("下拉刷新");
		label.setReleaseLabel("松开刷新");
		label.setRefreshingLabel("正在刷新");
		label = chinaso_news_list_pulllv.getLoadingLayoutProxy(false, true);// 上拉加载label的设置
		label.setPullLabel("上拉加载更多新闻");
		label.setReleaseLabel("松开加载");
		label.setRefreshingLabel("正在加载");
	}

	/**
	 * 为pullToRefreshListView设置下拉刷新和上拉加载的两个接口监听事件
	 * 
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets to page 1 and empties the list before the request, so the refreshed page
			// replaces the old rows.
			page = 1;
			isRefresh = true;
			list_ChinasoNewsBean.clear();
			chinasoNewsAdapter.notifyDataSetChanged();
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// page already points past the last loaded page, because handler increments it after
			// each non-empty result.
			initData();
		}
	};

	/**
	 * 加载网络数据
	 */
	private void initData() {
		Map<String, String> pair_news = new HashMap<String, String>();
		pair_news.put("userId", Constants.Cache.USER_ID);
		pair_news.put("p", new StringBuilder(String.valueOf(page)).toString());
		// Only the very first load shows the blocking dialog; pulls rely on the list's own
		// indicator.
		if (!isRefresh && page == 1) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		// A new task per request, since an AsyncTask can execute only once.
		chinasoNewsAsyncTask = new ChinasoNewsAsyncTask(handler);
		chinasoNewsAsyncTask.execute(pair_news);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String result_info = msg.getData().getString("resultRequest");
				list_ChinasoNewsBean_per = chinasoNewsParser.parserStr(result_info);

				// An empty page keeps page unchanged, so the next pull-up asks for the same page
				// again. For example, after pages 1 and 2 page is 3, and an empty reply leaves it
				// at 3.
				if (list_ChinasoNewsBean_per.size() > 0) {
					list_ChinasoNewsBean.addAll(list_ChinasoNewsBean_per);
					page++;
				} else {
					Toast.makeText(ChinasoNewsActivity.this, "没有更多数据！",
							Toast.LENGTH_SHORT).show();
				}
				chinasoNewsAdapter.notifyDataSetChanged();
				// Ends the pull indicator only when a pull started this request.
				if (chinaso_news_list_pulllv.isRefreshing()) {
					chinaso_news_list_pulllv.onRefreshComplete();
				}
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				break;
			// Leaves the list and page unchanged and only stops the indicators.
			case 22:
				if (chinaso_news_list_pulllv.isRefreshing()) {
					chinaso_news_list_pulllv.onRefreshComplete();
				}
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}
}
