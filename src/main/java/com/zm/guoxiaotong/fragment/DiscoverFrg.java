/*
 * Shows a pull-to-refresh list of discovery items for the user's current role, fetched from the
 * server one page at a time. The first load waits until the fragment is both visible
 * (setUserVisibleHint sets isFirst) and its views are built (initData sets isPrepared); whichever
 * happens last calls loadData. A pull-down runs DiscoverListTask, which resets page to 1 and
 * replaces the list. A pull-up asks for page + 1 through LoadDataTask, whose reply reaches handler
 * and is appended by handleData. Before each request, getCurrentRole picks the role again from the
 * cached role list and the host NavigationFragAct.
 */
package com.zm.guoxiaotong.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.DiscoverDetailAct2;
import com.zm.guoxiaotong.adapter.DiscoverAdapter;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFrg extends Fragment implements View.OnClickListener {
	private View view;
	private PullToRefreshListView discover_ListView;

	private int page;
	private boolean isPrepared;
	private boolean isFirst;
	private List<DiscoveryBean> discover;
	private DiscoverAdapter adapter;
	private CustomDialog registerDialog;

	/** 判断是否第一次进入程序 */
	private boolean isFirstIn = true;

	/**
	 * 该 Fragment 对应的角色 bean
	 */
	private RoleInfoBean currentRoleBean = null;

	/**
	 * Runs on the main thread. A message with what 21 carries the server reply under
	 * "resultRequest". Every message, whatever its what, then ends the list's refresh animation.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				Bundle bundle = msg.getData();
				String result = bundle.getString("resultRequest");
				handleData(result);
				break;
			}
			discover_ListView.onRefreshComplete();
		};
	};

	/**
	 * Runs before the views exist as well as after. Only when isPrepared is already true can the
	 * load start here; otherwise initData starts it once the views are built.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isFirst = true;
			if (isPrepared) {
				loadData();
			}
		} else {
			isFirst = false;
		}
	}

	/**
	 * When offline, the no-data dialog appears only if nothing has been loaded yet, so a filled
	 * list stays on screen without a popup.
	 */
	private void loadData() {
		boolean flag = NetWorkUtil.isNetworkAvailable(getActivity());
		if (flag) {
			getCurrentRole();
			requestData(currentRoleBean);

		} else {
			if (discover.size() == 0) {
				noData();
				Log.i("1hq", "是否有数据" + discover + discover.size());
			}
		}

	}

	/**
	 * 获取当前角色
	 */
	private void getCurrentRole() {
		// Defaults to the first cached role. The host activity's role replaces it unless that role
		// is the aggregate entry named "全部角色". The cast assumes the host is a NavigationFragAct.
		if (Constants.Cache.ROLES_INFO!=null&&Constants.Cache.ROLES_INFO.size()>0) {
			currentRoleBean=Constants.Cache.ROLES_INFO.get(0);
		}
		
		if (((NavigationFragAct) getActivity()).currentRoleBean!=null&& !((NavigationFragAct) getActivity()).currentRoleBean.getRoleName().equals("全部角色")) {
			currentRoleBean=((NavigationFragAct) getActivity()).currentRoleBean;
		}
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The inflated view is kept across onCreateView calls. It is detached from any earlier
		// parent before being returned, because a view can be attached to only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.discover_frg, container, false);
			initViews(view);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	private void initViews(View view) {
		view.findViewById(R.id.back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleName)).setText("发现");
		discover_ListView = (PullToRefreshListView) view
				.findViewById(R.id.discover_ListView);
		initData();
	}

	private void initData() {
		
		registerDialog = new CustomDialog(getContext(), "正在加载中...");
		registerDialog.setCanceledOnTouchOutside(false);
		getCurrentRole();
		discover = new ArrayList<DiscoveryBean>();
		adapter = new DiscoverAdapter(getActivity(), discover);
		discover_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		discover_ListView.setAdapter(adapter);
		discover_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						DiscoverDetailAct2.class);
				Bundle bundle = new Bundle();
				// The role is resolved again here, so the detail screen gets the role that is
				// current at click time.
				getCurrentRole();
				if (currentRoleBean != null) {
					bundle.putSerializable("currentRoleBean", currentRoleBean);
					// position is shifted by one because the pull-to-refresh list's header row
					// takes position 0.
					bundle.putSerializable("discoverBean",
							(Serializable) discover.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtil.showSingleToast(getActivity(), "你还没有角色");
				}
			}
		});
		// 下拉刷新
		discover_ListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// The header shows while the user pulls down and the footer while the user
						// pulls up, so exactly one request path runs.
						if (discover_ListView.isHeaderShown()) {// 下拉刷新相关代码
							getCurrentRole();
							requestData(currentRoleBean);
						} else if (discover_ListView.isFooterShown()) {// 加载更多相关代码
							getCurrentRole();
							requestMoreData(currentRoleBean);
						}
					}

				});

		// Covers the case where the page became visible before its views existed; isPrepared is
		// set afterwards so that this check runs only once.
		if (!isPrepared && isFirst) {
			loadData();
		}
		isPrepared = true;

	}

	@Override
	public void onClick(View v) {
	}

	private void handleData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// equals(0) compares against a boxed Integer, so the code counts as success only when
			// the JSON holds the number 0, not the string "0".
			if (jsonObject.get("code").equals(0)) {

				// Records that one more page is now loaded; requestMoreData asks for page + 1 next
				// time.
				page++;
				Gson gson = new Gson();
				List<DiscoveryBean> discoverPage = gson.fromJson(
						jsonObject.getString("discovery"),
						new TypeToken<List<DiscoveryBean>>() {
						}.getType());
				discover.addAll(discoverPage);
				adapter.refrashData(discover);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestData(RoleInfoBean roleInfo) {

		Map<String, String> param = new HashMap<String, String>();
		// A full refresh always restarts at page 1. With no role, schoolId and roleId are sent
		// empty and userId is left out.
		page = 1;
		if (roleInfo == null) {
			param.put("schoolId", "");
			param.put("roleId", "");
		} else {
			param.put("schoolId", roleInfo.getSchoolId() + "");
			param.put("roleId", roleInfo.getRoleId() + "");
			param.put("userId", Constants.Cache.USER_ID);
		}
		param.put("page", page + "");

		new DiscoverListTask().execute(param);

	}

	public void noData() {

		Dialog dialog = new Dialog(getActivity(), R.style.my_dialog);
		View view = View.inflate(getActivity(), R.layout.nodata, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim amount of 0 leaves the screen behind the dialog undarkened. The attributes are
		// read and written after show().
		lp.dimAmount = 0.0f;

		dialog.getWindow().setAttributes(lp);

	}

	private void requestMoreData(RoleInfoBean roleInfo) {

		// page is 0 only before the first load, so a pull-up at that point performs a full
		// first-page request. Example: with page 2 loaded, requestPage is 3.
		if (page == 0) {
			requestData(currentRoleBean);
		} else {
			int requestPage = page + 1;
			Map<String, String> param = new HashMap<String, String>();
			if (roleInfo == null) {
				param.put("schoolId", "");
				param.put("roleId", "");
			} else {
				param.put("schoolId", roleInfo.getSchoolId() + "");
				param.put("roleId", roleInfo.getRoleId() + "");
				param.put("userId", Constants.Cache.USER_ID);
			}
			param.put("page", requestPage + "");
			new LoadDataTask("http://api.campus-app.example:8888/csCampus/Discovery/list.page", param, handler, 9)
					.execute();
		}
	}

	class DiscoverListTask extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

			// The loading dialog appears only for the very first request; onPostExecute clears
			// isFirstIn, so later refreshes show only the list's own indicator.
			if (isFirstIn) {
				registerDialog.show();
			}

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// A failed request is caught and logged, and the task returns null, which
			// onPostExecute treats as no data.
			String res = null;
			try {
				res = NetWorkUtil.doGet("http://api.campus-app.example:8888/csCampus/Discovery/list.page",
						params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread. It closes the dialog and ends the refresh animation before
			// parsing the reply, so both happen even when parsing throws.
			if (registerDialog != null) {
				registerDialog.cancel();
			}

			isFirstIn = false;

			discover_ListView.onRefreshComplete();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.get("code").equals(0)) {

						discover.clear();
						Gson gson = new Gson();
						// The field now points at the newly parsed list, which the adapter and the
						// item-click handler use from this point on.
						discover = gson.fromJson(
								jsonObject.getString("discovery"),
								new TypeToken<List<DiscoveryBean>>() {
								}.getType());
						adapter.refrashData(discover);

					} else {
						noData();
					}
				} else if (getActivity() != null) {
					noData();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
