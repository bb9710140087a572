/*
 * Shows a user's gold point log in a pull-to-refresh list, using the same cache-then-network
 * paging flow as GoldActivity. It differs in three ways: a different endpoint, an extra
 * pointTpye=point2 parameter, and a GoldBean1 response. On page 1 the total comes from the first
 * log entry's coinNum, not from a top-level field. Failures are reported through tv_gold_no as
 * well as toasts. pageNo is stepped back on an empty body, an empty later page, a code other than
 * "0" or a JSON error, so the next pull-up repeats that page.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MyGoldAdapter1;
import com.zm.guoxiaotong.bean.GoldBean1;
import com.zm.guoxiaotong.bean.PointLogBean;
import com.zm.guoxiaotong.task.LoadDataTask;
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

public class GoldActivity1 extends Activity {

	private static final int GET_GOLD_REQUEST_CODE1 = 1;
	private TextView tv_gold_no;
	private TextView tv_gld;
	private TextView tv_total_gold;
	private TextView tv_gold_kind;

	private PullToRefreshListView lv_gold;

	private MyGoldAdapter1 myGoldAdapter;

	private String userId;

	int pageNo = 1;

	private List<PointLogBean> list;
	private GoldBean1 goldList;

	private List<PointLogBean> pointBeanList;
	private List<PointLogBean> loadMoreList = new ArrayList<PointLogBean>();

	private String resultRequest;
	private String url_currentReward;
	private LoadDataTask loadSinginData_task;
	private LoadDataTask loadCurrentRewardData_task;
	private Bundle bundle;
	
	
	private CustomDialog registerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gold_record);

		initView();

		initData();

		// 透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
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

	}

	/**
	 * Only the request from initData shows the dialog; onPostExecute sets this false, so later
	 * pulls rely on the list's own indicator.
	 */
	private boolean isFirstIn = true;

	private void initData() {
		
		registerDialog = new CustomDialog(this, "正在加载中...");
		registerDialog.setCanceledOnTouchOutside(false);
		
		
		list = new ArrayList<PointLogBean>();
		myGoldAdapter = new MyGoldAdapter1(this, list);
		lv_gold.setAdapter(myGoldAdapter);

		// 读取本地缓存
		// 如果读取到缓存, parseResult
		String readResult = PreferenceUtil.readString(this,
				"gold_details" + Constants.Cache.USER_ID);
		// The cache key is the same string GoldActivity uses, so the cached body may have been
		// written by that screen. parseResult reads it only when its code is "0", taking rows from
		// getPointLog.
		Log.d("jifeng", "readResult=" + readResult);
		if (!TextUtils.isEmpty(readResult)) {
			parseResult(readResult);
		}

		// 联网获取数据
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Constants.Cache.USER_ID + "");
		Log.i("feng", "Cache.USER_ID" + Constants.Cache.USER_ID);
		param.put("pageNum", pageNo + "");// 页码->首页
		param.put("pageSize", 10 + "");// 页大小
		param.put("pointTpye", "point2");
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
				param.put("pageNum", pageNo + "");// 页码->首页
				param.put("pageSize", 10 + "");// 页大小
				param.put("pointTpye", "point2");
				param.put("rewardType", 1 + "");
				new AsyncGoldTask().execute(param);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				if (pageNo == 1 && loadMoreList.isEmpty()) {
					// Seeds loadMoreList with page one's rows on the first pull-up so later pages
					// append after them; e.g. 10 rows plus a 10-row page 2 give 20.
					if (list != null) {
						loadMoreList.addAll(list);
					}
				}
				// Incremented before the request goes out; every failure path below steps it back
				// so the same page is retried.
				pageNo++;
				Map<String, String> param = new HashMap<String, String>();
				param.put("userId", Constants.Cache.USER_ID + "");
				param.put("pageNum", pageNo + "");// 页码
				param.put("pageSize", 10 + "");// 页大小
				param.put("pointTpye", "point2");
				param.put("rewardType", 1 + "");
				new AsyncGoldTask().execute(param);
			}

		});
	}

	private void parseResult(String readResult) {
		// A task instance is created only to call its parseResult; it is never executed.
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
				String url = "http://api.campus-service.example:8888/csCampus/task/goldsList.page";
				// Exceptions leave result null, which onPostExecute treats as an empty body.
				result = NetWorkUtil.doPost(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("feng", "联网result:" + result);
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
			// An empty or null body counts as "no data" rather than a network failure: page 1 only
			// toasts, and a later page also rolls pageNo back, e.g. from 3 to 2.
			if (TextUtils.isEmpty(result)) {
				  if (pageNo == 1) {
				        ToastUtil.showToast(GoldActivity1.this, "没有数据");
				    } else {
				        ToastUtil.showToast(GoldActivity1.this, "没有更多数据了");
				        pageNo--;
				    }
			} else {
				parseResult(result);

				// 更新缓存
				if (pageNo == 1) {
					// Only the page-1 body is cached, so the next launch opens on the newest first
					// page.
					PreferenceUtil.writeString(GoldActivity1.this,
							"gold_details"
									+ Constants.Cache.USER_ID, result);
				}
			}

		}

		private void parseResult(String result) {

			try {

				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				if (code.equals("0")) {
					goldList = new Gson().fromJson(result, GoldBean1.class);

					list = goldList.getPointLog();

					// 设置适配器
					if (list == null) {
						// A null log list resets the total to 0 before the page-specific handling.
						tv_total_gold.setText("0");
						if (pageNo == 1) {
							ToastUtil.showToast(GoldActivity1.this, "没有数据");
						} else {
							ToastUtil.showToast(GoldActivity1.this, "没有更多数据了");
							pageNo--;
						}

					} else {
						if (pageNo == 1) {
							// The total is read from the first entry's coinNum. An empty first
							// page keeps the earlier total and shows the empty-state label
							// instead.
							if (list.size() != 0) {
								String coinNum = list.get(0).getCoinNum();
								tv_total_gold.setText(coinNum);
							} else {
								tv_gold_no.setVisibility(View.VISIBLE);
							}
							myGoldAdapter.refresh(list);// 覆盖数据源
							loadMoreList.clear();// 清除加载更多的数据源
						} else {
							loadMoreList.addAll(list);
							myGoldAdapter.refresh(loadMoreList);
							// An empty later page still refreshes the adapter with the unchanged
							// accumulated list, then rolls pageNo back so the next pull-up asks
							// again.
							if (list.isEmpty()) {
								pageNo--;
							}
						}
					}
				} else { 
					// A code other than "0" keeps the current rows, rolls back a later page and
					// shows the network error text in tv_gold_no.
					if (pageNo > 1) {
						pageNo--;
					}
					tv_gold_no.setVisibility(View.VISIBLE);
					tv_gold_no.setText("网络异常,请检查你的网络!");
				}
			} catch (JSONException e) {
				// A body that is not valid JSON, or lacks "code", rolls pageNo back like a bad
				// code but leaves the label untouched.
				if (pageNo > 1) {
					pageNo--;
				}
				e.printStackTrace();
			}
		}
	}
}
