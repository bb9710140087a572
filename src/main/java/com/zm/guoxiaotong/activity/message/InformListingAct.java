/*
 * Shows a paged, pull-to-refresh list of type "0" dynamics (notices) for the role given in the
 * launching intent, and opens the detail screen with tag "0" for a tapped row. Every load sends a
 * parameter map through a DynamicAsync task, and its onPostExecute updates the adapter's list from
 * the JSON reply. The page counter and the isClear flag are written by the pull listener and the
 * broadcast receiver and read by the task when its reply comes back, so they decide how that reply
 * is merged. A "com.zm.refresh" broadcast restarts from page 1, and the receiver lives from
 * initData until onDestroy.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import com.zm.guoxiaotong.widget.SoftKeyBoardListener.OnSoftKeyBoardChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformListingAct extends Activity implements OnClickListener {
	private ImageView back;
	private TextView role;
	private PullToRefreshListView informListView;
	private List<DynamicsBean> temp;
	private String userRoleId;
	/**
	 * Page number for the next request; starts at 1, goes back to 1 on a reload, and is
	 * incremented only when a reply brings items.
	 */
	private int page = 1;
	private DynamicAdapter adapter;
	/**
	 * Backing list handed to the adapter once; later replies change its contents in place.
	 */
	private List<DynamicsBean> dynamics;
	private DynamicReceiver receiver;
	/**
	 * When true, the next successful reply clears the list before adding its items; a footer pull
	 * sets it false to append.
	 */
	private boolean isClear;
	/**
	 * Keeps the loading dialog to the first request only.
	 */
	private boolean isFirstIn = true;
	private Dynamic_Comment_Popwind popupWindow;
	private ImageView blank_bg;
	private CustomDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_listing);
		initViews();
	}

	private void initViews() {
		popupWindow = new Dynamic_Comment_Popwind(this);
		back = (ImageView) findViewById(R.id.back);
		role = (TextView) findViewById(R.id.role);
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		informListView = (PullToRefreshListView) findViewById(R.id.informListView);
		back.setOnClickListener(this);
		// Closes the comment popup whenever the soft keyboard goes away.
		SoftKeyBoardListener
				.setListener(this,
						new OnSoftKeyBoardChangeListener() {

							@Override
							public void keyBoardShow(int height) {
							}

							@Override
							public void keyBoardHide(int height) {
								if (popupWindow != null) {
									popupWindow.dismiss();
								}
							}
						});
		initData();
	}

	private void initData() {
		this.receiver = new DynamicReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zm.refresh");
		// Registered before the first request, so a broadcast arriving during startup also
		// triggers a reload.
		registerReceiver(receiver, intentFilter);
		// A missing extra leaves this null, which userRoleId + "" turns into the text "null" in
		// the request.
		userRoleId = getIntent().getStringExtra("userRoleId");
		Log.i("appdebug", "通知列表："+userRoleId);
		role.setText(getIntent().getStringExtra("roleName"));
		loading = new CustomDialog(this, "加载中...");
		dynamics = new ArrayList<DynamicsBean>();
		temp = new ArrayList<DynamicsBean>();
		adapter = new DynamicAdapter(dynamics, this, popupWindow);
		informListView.setAdapter(adapter);
		// Header and footer pulls are both allowed; onRefresh checks which one is shown to choose
		// reload or next page.
		informListView.setMode(Mode.BOTH);
		informListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(InformListingAct.this,
						DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				// list positions are shifted by one for the pull-to-refresh header
				bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
				intent.putExtras(bundle);
				// The detail screen receives tag "0" for these entries, while the homework list
				// passes "4".
				intent.putExtra("tag", "0");
				InformListingAct.this.startActivity(intent);
			}
		});
		informListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								InformListingAct.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A header pull resets to page 1 and marks the list for replacement before
						// the request is built.
						if (informListView.isHeaderShown()) {
							page = 1;
							isClear = true;
							if (NetWorkUtil.isNetworkAvailable(InformListingAct.this)) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								pair.put("userRoleId", userRoleId + "");
								pair.put("type", "0");
								pair.put("page", page + "");
								new DynamicAsync().execute(pair);
							} else {
								// Without a network no task is started, so the pull indicator must
								// be stopped here.
								informListView.onRefreshComplete();
							}

						} else if (informListView.isFooterShown()) {
							// The footer pull reuses the current page value, which the last
							// non-empty reply already advanced.
							isClear = false;
							if (NetWorkUtil.isNetworkAvailable(InformListingAct.this)) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								pair.put("userRoleId", userRoleId + "");
								pair.put("type", "0");
								pair.put("page", page + "");
								new DynamicAsync().execute(pair);
							} else {
								informListView.onRefreshComplete();
							}
						}
					}
				});

		Map<String, String> pair = new HashMap<String, String>();
		Log.i("appdebug", "userId:"+Constants.Cache.USER_ID);
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("userRoleId", userRoleId + "");
		pair.put("type", "0");
		pair.put("page", page + "");
		// The initial request runs right after the listeners are set, with page still 1 and
		// isClear false.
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

	class DynamicAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Only the very first request shows the dialog; pulls already show their own
			// indicator.
			if (isFirstIn) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Any exception from doPost leaves this null, so onPostExecute does nothing beyond
			// stopping the indicators.
			String result = null;
			try {
				result = NetWorkUtil
						.doPost(
								"http://lbs.campus.example:8888/csCampus/dynamic/dynamic.page",
								params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null) {
				loading.cancel();
			}
			// The dialog and pull indicator are ended even when there is no result.
			isFirstIn = false;
			informListView.onRefreshComplete();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);

						// The "comment" field is itself a JSON array string, decoded into
						// DynamicsBean objects.
						temp = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<DynamicsBean>>() {
								}.getType());

						// Example: a reply with 10 items moves page from 1 to 2, while an empty
						// reply leaves it unchanged, so the next footer pull repeats the same
						// page.
						if (temp.size() > 0) {
							page++;
						}
						// Clearing happens only after a successful parse, so a failed reload keeps
						// the old rows visible.
						if (isClear) {
							dynamics.clear();
						}

						dynamics.addAll(temp);
						adapter.refresh(dynamics);
					} else if (page == 1 && jsonObject.getInt("code") == -1) {
						// Because page leaves 1 only after items arrive, this blank image appears
						// only when nothing has been loaded since the last reset.
						blank_bg.setVisibility(View.VISIBLE);
					} else {
						blank_bg.setVisibility(View.GONE);
						Toast.makeText(
								InformListingAct.this,
								"没有更多数据了", 0)
								.show();
					}
				} catch (JSONException e) {
					// Parsing errors are printed and the list is left untouched.
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initData.
		unregisterReceiver(receiver);
	}

	private class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reset as a header pull, so the reply replaces every row; unlike the pull path
			// it does not check the network first.
			isClear = true;
			page = 1;
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId);
			pair.put("type", "0");
			pair.put("page", "1");
			new DynamicAsync().execute(pair);
		}
	}
}
