/*
 * Shows a paged, pull-to-refresh list of dynamics for one user role, fetched from the server with
 * type 1, and leaves out the current user's own posts. initData reads the role from the launching
 * intent, wires up the list and its listeners, registers a broadcast receiver and starts the first
 * DynamicAsync. Pull-down and the receiver reset page to 1 and set isClear so the list is
 * replaced; pull-up requests the current page and appends. page and isClear are shared state that
 * is written before each request and read by onPostExecute. onPostExecute merges the results into
 * dynamics and switches between the blank image and the hint text.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.adapter.DynamicAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ 类描述：@消息列表页面
 */
public class RemindListingAct extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView role, TXTHint;
	private ImageView blank_bg;
	private PullToRefreshListView informListView;
	/**
	 * temp holds the last page as parsed; dynamics is the list the adapter shows and is changed in
	 * place.
	 */
	private List<DynamicsBean> temp;
	private List<DynamicsBean> dynamics;
	private DynamicAdapter adapter;
	/**
	 * Set true before requests whose results should replace the list and false before appends;
	 * onPostExecute reads it when a response arrives.
	 */
	private boolean isClear;// 清除数据
	private DynamicReceiver receiver;
	private Dynamic_Comment_Popwind popupWindow;

	private String userRoleId = "0";

	private CustomDialog loading;
	/**
	 * Next page to request; it starts at 1 and grows only when a response holds at least one item.
	 */
	private int page = 1;// 查询页数
	/**
	 * The loading dialog is shown only while this is true, which lasts until the first response
	 * arrives.
	 */
	private boolean isFirstIn = true; // 是否是第一次进入页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_listing);
		initViews();
	}

	private void initViews() {
		popupWindow = new Dynamic_Comment_Popwind(this);
		back = (ImageView) findViewById(R.id.back);
		role = (TextView) findViewById(R.id.role);
		TXTHint = (TextView) findViewById(R.id.TXTHint);
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		informListView = (PullToRefreshListView) findViewById(R.id.informListView);
		back.setOnClickListener(this);
		// When the soft keyboard hides, the comment popup shared with the adapter is dismissed.
		SoftKeyBoardListener.setListener(this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					public void keyBoardShow(int height) {
					}

					public void keyBoardHide(int height) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				});
		initData();
	}

	private void initData() {
		userRoleId = getIntent().getStringExtra("userRoleId");
		role.setText(getIntent().getStringExtra("roleName"));
		receiver = new DynamicReceiver();
		IntentFilter filter = new IntentFilter();
		// A broadcast with this action makes DynamicReceiver reload the list from page 1.
		filter.addAction("com.zm.refresh");
		registerReceiver(receiver, filter);
		loading = new CustomDialog(this, "加载中...");
		dynamics = new ArrayList<DynamicsBean>();
		temp = new ArrayList<DynamicsBean>();
		adapter = new DynamicAdapter(dynamics, this, popupWindow);
		informListView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up; onRefresh tells them apart by whether the header or
		// the footer is showing.
		informListView.setMode(PullToRefreshBase.Mode.BOTH);

		informListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RemindListingAct.this,
						DynamicDetailseAct.class);
				intent.putExtra("tag", "1");
				Bundle bundle = new Bundle();
				// position counts the pull-to-refresh header row, so subtracting one indexes
				// dynamics; the first data row has position 1 and maps to index 0.
				bundle.putSerializable("dynamic", (Serializable) dynamics
						.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		informListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								RemindListingAct.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (informListView.isHeaderShown()) {
							// 顶上拉刷新 ,清除数据，page变为1
							page = 1;
							isClear = true;
							if (NetWorkUtil.isNetworkAvailable(RemindListingAct.this)) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								pair.put("userRoleId", userRoleId + "");
								pair.put("type", "1");
								pair.put("page", page + "");
								new DynamicAsync().execute(pair);
							} else {
								// Without a network no task runs to close the indicator, so it is
								// closed here at once.
								informListView.onRefreshComplete();
							}
						} else if (informListView.isFooterShown()) {
							// page is left as it is: after a first load with items it is 2, so
							// pulling up asks for page 2 and appends.
							isClear = false;
							if (NetWorkUtil.isNetworkAvailable(RemindListingAct.this)) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								pair.put("userRoleId", userRoleId + "");
								pair.put("type", "1");
								pair.put("page", page + "");
								new DynamicAsync().execute(pair);
							} else {
								informListView.onRefreshComplete();
							}

						}
					}
				});

		// 执行异步加载
		Map<String, String> pair = new HashMap<String, String>();
		// First load: page is 1, dynamics is empty and isClear is still false.
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("userRoleId", userRoleId + "");
		pair.put("type", "1");
		pair.put("page", page + "");
		new DynamicAsync().execute(pair);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;

		}

	}

	/**
	 * 
	 * @ 类描述：异步请求
	 */
	class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			if (isFirstIn) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// On any exception res stays null, and onPostExecute then only closes the dialog and
			// the indicator.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/dynamic/dynamic.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			if (loading != null) {
				loading.cancel();
			}
			// From now on, refreshes show only the pull-to-refresh indicator and not the dialog.
			isFirstIn = false;
			informListView.onRefreshComplete();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
						TXTHint.setVisibility(View.VISIBLE);
						temp = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<DynamicsBean>>() {
								}.getType());
						// page advances on the raw count before filtering, so a page made up only
						// of the user's own posts still moves on, e.g. from 2 to 3.
						if (temp.size() > 0) {
							page++;
						}
						// Clearing happens only for code 0 after parsing, so a failed reload keeps
						// the old rows.
						if (isClear) {
							dynamics.clear();
						}
						if (temp.size() > 0) {
							for (DynamicsBean dynamicsBean : temp) {
								// Keeps only items whose author id is non-empty and differs from
								// the current user.
								if (!TextUtils.isEmpty(dynamicsBean.getUserBean()
										.getUserId())
										&& !dynamicsBean.getUserBean()
												.getUserId()
												.equals(Constants.Cache.USER_ID)) {
									dynamics.add(dynamicsBean);
								}
							}

						}

						// The blank image appears when nothing is left after filtering, even
						// though the code was 0.
						if (dynamics.size() < 1) {
							blank_bg.setVisibility(View.VISIBLE);
							TXTHint.setVisibility(View.GONE);
						}
						adapter.refresh(dynamics);

					} else if (page == 1
							&& jsonObject.getInt("code") == -1) {// 一页都没有数据
						// Code -1 on page 1 means there is no data at all.
						blank_bg.setVisibility(View.VISIBLE);
						TXTHint.setVisibility(View.GONE);

					} else {
						// Any other code, including -1 past page 1, keeps the list and only shows
						// the no-more-data toast.
						blank_bg.setVisibility(View.GONE);
						TXTHint.setVisibility(View.VISIBLE);
						Toast.makeText(RemindListingAct.this, "没有更多数据了",
								Toast.LENGTH_SHORT).show();
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新动态列表的广播
			isClear = true;
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId + "");
			pair.put("type", "1");
			// page is reset before the request so that onPostExecute counts up from 1 again.
			page = 1;
			pair.put("page", "1");
			new DynamicAsync().execute(pair);
		}
	}

}
