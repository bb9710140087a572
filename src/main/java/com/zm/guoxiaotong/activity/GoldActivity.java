/*
 * Shows a user's gold reward records in a pull-to-refresh list. The list is filled first from a
 * cached page-one response kept in preferences, then from a POST to the server. initData loads the
 * cache, sends the first request, and wires two gestures to fresh AsyncGoldTask runs: pull-down
 * resets to page 1 and pull-up asks for the next page. Each run's onPostExecute passes the body to
 * parseResult, which replaces the adapter data on page 1 or appends to loadMoreList on later
 * pages. pageNo is shared by all of them: it is advanced before a request is sent and stepped back
 * when a later page fails.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MyGoldAdapter;
import com.zm.guoxiaotong.bean.GoldBean;
import com.zm.guoxiaotong.bean.GoldPointBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldActivity extends Activity {

	private TextView tv_gold_no;
	private TextView tv_gld;
	private TextView tv_total_gold;
	private TextView tv_gold_kind;

	private PullToRefreshListView lv_gold;

	private MyGoldAdapter myGoldAdapter;

	private CustomDialog registerDialog;

	private String userId;

	/**
	 * Page being requested, starting at 1; page 1 replaces the list and is the only page written
	 * to the cache, while later pages are appended.
	 */
	int pageNo = 1;

	private List<GoldPointBean> list;

	private List<GoldPointBean> pointBeanList;

	private GoldBean goldList;

	/**
	 * Holds every row shown since the last page-1 parse; it is seeded with page one's rows on the
	 * first pull-up and cleared whenever page 1 is parsed again.
	 */
	private List<GoldPointBean> loadMoreList = new ArrayList<GoldPointBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gold_record);

		initView();

		initData();
	}

	private void initView() {
		tv_gold_no = (TextView) findViewById(R.id.tv_gold_no);
		tv_gld = (TextView) findViewById(R.id.tv_gold);
		tv_total_gold = (TextView) findViewById(R.id.tv_total_gold);
		tv_gold_kind = (TextView) findViewById(R.id.tv_gold_kind);

		lv_gold = (PullToRefreshListView) findViewById(R.id.lv_gold);

		lv_gold.setMode(Mode.BOTH);// 默认可以下拉刷新,上拉加载

		// 下拉刷新的标签
		ILoadingLayout startLabels = lv_gold.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 下拉刷新过程中的提示
		startLabels.setRefreshingLabel("正在载入...");// 正在刷新过程中的提示
		startLabels.setReleaseLabel("放开刷新...");// 下拉刷新到一定距离，正在刷新之前提示

		// 上拉加载的标签
		ILoadingLayout endLabels = lv_gold.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 上拉加载过程中的提示
		endLabels.setRefreshingLabel("正在载入...");// 正在加载过程中的提示
		endLabels.setReleaseLabel("放开加载...");// 上拉加载到一定距离，正在加载之前提示

		// Only the network state at creation sets this label; parseResult never changes it.
		if (NetWorkUtil.isNetworkAvailable(GoldActivity.this)) {
			tv_gold_no.setVisibility(View.GONE);
		} else {
			tv_gold_no.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Lets only the first request show the loading dialog; onPostExecute clears it, so later pulls
	 * show just the list's own indicator.
	 */
	private boolean isFirstIn = true;

	private void initData() {
		registerDialog = new CustomDialog(this, "正在加载中...");
		registerDialog.setCanceledOnTouchOutside(false);
		 list = new ArrayList<GoldPointBean>();
		myGoldAdapter = new MyGoldAdapter(this, list);
		lv_gold.setAdapter(myGoldAdapter);

		// 读取本地缓存
		// 如果读取到缓存, parseResult
		String readResult = PreferenceUtil.readString(this,
				"gold_details" + Constants.Cache.USER_ID);
		Log.d("jifeng", "readResult=" + readResult);
		// The cached body is parsed while pageNo is still 1, so it replaces rather than appends
		// and the list has rows before the request returns.
		if (!TextUtils.isEmpty(readResult)) {
			parseResult(readResult);
		}

		// 联网获取数据
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Constants.Cache.USER_ID + "");
		Log.i("feng", "Cache.USER_ID" + Constants.Cache.USER_ID);
		param.put("pageNum", pageNo + "");// 页码->首页
		param.put("pageSize", 10 + "");// 页大小
		param.put("rewardType", 1 + "");
		new AsyncGoldTask().execute(param);

		// 给ListView设置刷新事件
		lv_gold.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新数据
				pageNo = 1;
				Map<String, String> param = new HashMap<String, String>();
				Log.d("feng", "userId:" + Constants.Cache.USER_ID);
				param.put("userId", Constants.Cache.USER_ID + "");
				param.put("pageNum", pageNo + "");
				param.put("pageSize", 10 + "");// 页大小
				param.put("rewardType", 1 + "");
				new AsyncGoldTask().execute(param);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				if (pageNo == 1 && loadMoreList.isEmpty()) {
					// On the first pull-up, loadMoreList is seeded with page one's rows so the
					// next page lands after them; e.g. 10 rows from page 1 plus 10 from page 2
					// give the adapter 20.
					if(list!=null){
						loadMoreList.addAll(list);
					}
				}
				// Advanced before sending; a failed later page steps it back, so the next pull-up
				// asks for the same page again.
				pageNo++;
				Map<String, String> param = new HashMap<String, String>();
				param.put("userId", Constants.Cache.USER_ID + "");
				param.put("pageNum", pageNo + "");// 页码
				param.put("pageSize", 10 + "");// 页大小
				param.put("rewardType", 1 + "");
				new AsyncGoldTask().execute(param);
			}

		});
	}

	private void parseResult(String readResult) {
		// Creates a task only to reach its parseResult; the task is never executed, so no dialog
		// or network call happens.
		new AsyncGoldTask().parseResult(readResult);
	}

	class AsyncGoldTask extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			if (isFirstIn) {
				registerDialog.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				String url = "http://api.campus-service.example:8888/csCampus/task/goldsList1.page";
				// Any exception leaves result null, which onPostExecute reports as a failed
				// connection.
				result = NetWorkUtil.doPost(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("fengLIANG", "联网拿到result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}

			isFirstIn = false;

			// 关闭下拉刷新和上拉加载
			lv_gold.onRefreshComplete();

			Log.d("feng", "联网拿到result:" + result);
			if (!TextUtils.isEmpty(result)) {
				parseResult(result);

				// 更新缓存
				if (pageNo == 1) {
					PreferenceUtil.writeString(GoldActivity.this,
							"gold_details"
									+ Constants.Cache.USER_ID, result);
				}

			} else {
				// A failed later page rolls pageNo back, e.g. from 3 to 2; a failed page 1 stays
				// at 1.
				if (pageNo > 1) {
					pageNo--;
				}
				ToastUtil.showToast(GoldActivity.this, "网络连接失败");
			}

		}

		private void parseResult(String result) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				// Bodies whose code is not "0" change nothing: the list, total and pageNo stay as
				// they were.
				if (code.equals("0")) {

					goldList = new Gson().fromJson(result, GoldBean.class);

					list = goldList.getPointBean();
					 if(goldList != null){
					 tv_total_gold.setText(goldList.getCoins()+"");
					 }
					// 设置适配器
					Log.d("feng", String.valueOf(list));
					// A null list means no rows: page 1 only toasts, while a later page also steps
					// pageNo back.
					if (list == null) {
						if (pageNo == 1) {
							ToastUtil.showToast(GoldActivity.this, "没有数据");
						} else {
							pageNo--;
							ToastUtil
									.showToast(GoldActivity.this, "没有更多数据了");
						}

					} else {
						if (pageNo == 1) {
							myGoldAdapter.refresh(list);// 覆盖数据源
							loadMoreList.clear();// 清除加载更多的数据源
						} else {
							// The whole accumulated list goes to the adapter, so it always holds
							// every row loaded since the last page-1 parse.
							loadMoreList.addAll(list);
							myGoldAdapter.refresh(loadMoreList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
