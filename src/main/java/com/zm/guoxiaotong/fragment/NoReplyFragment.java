/*
 * Shows the current user's dynamics of type "2" for the first cached role, keeping only entries
 * whose comment count is zero. initData builds the adapter over the shared dynamics list and
 * requests page 1 at once. A pull-down resets page to 1 and sets isClear so the reply replaces the
 * list. A pull-up sends the current page value, which RainListAsync advanced after the last
 * non-empty reply, and appends what comes back. The comment popup passed to the adapter is
 * dismissed whenever the soft keyboard hides.
 */
package com.zm.guoxiaotong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.adapter.DynamicAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoReplyFragment extends Fragment {
	private PullToRefreshListView recentlyListView;

	/**
	 * Holds the page number the next request will send: it starts at 1 and rises by one after each
	 * non-empty reply.
	 */
	private int page = 1;

	private String userRoleId = "";
	private RoleInfoBean roleInfoBean;
	private DynamicAdapter adapter;
	private List<DynamicsBean> dynamics, temp;
	/**
	 * Set before each request to choose whether the reply replaces the list (pull-down) or is
	 * appended to it (pull-up).
	 */
	private boolean isClear;

	private ImageView blank_bg;
	private Dynamic_Comment_Popwind popupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recently, container,
				false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
		recentlyListView = (PullToRefreshListView) view
				.findViewById(R.id.recentlyListView);
		initData();// 初始化数据
	}

	/**
	 * userRoleId and roleInfoBean stay empty or null when no roles are cached; the request then
	 * sends an empty userRoleId.
	 */
	private void initData() {
		if (Constants.Cache.ROLES_INFO != null
				&& Constants.Cache.ROLES_INFO.size() > 0) {
			userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
			roleInfoBean = Constants.Cache.ROLES_INFO.get(0);
		}
		popupWindow = new Dynamic_Comment_Popwind(getActivity());

		SoftKeyBoardListener.setListener(getActivity(),
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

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
		dynamics = new ArrayList<DynamicsBean>();
		adapter = new DynamicAdapter(dynamics, getActivity(), popupWindow,
				roleInfoBean);
		recentlyListView.setMode(PullToRefreshBase.Mode.BOTH);
		recentlyListView.setAdapter(adapter);
		recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfo", roleInfoBean);
				// The list's header row takes position 0, so the clicked item is at position - 1
				// in dynamics.
				bundle.putSerializable("dynamic", (Serializable) dynamics
						.get(position - 1));
				intent.putExtras(bundle);
				intent.putExtra("tag", "2");
				getActivity().startActivity(intent);
			}
		});

		recentlyListView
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
						if (recentlyListView.isHeaderShown()) {// 下拉刷新相关代码
							page = 1;
							isClear = true;
							if (NetWorkUtil.isNetworkAvailable(getActivity())) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								pair.put("page", page + "");
								pair.put("type", "2");
								pair.put("userRoleId", userRoleId);
								new RainListAsync().execute(pair);
							} else {
								// Ends the refresh animation when offline, since no task will run
								// to end it.
								recentlyListView.onRefreshComplete();
							}

						} else if (recentlyListView.isFooterShown()) {// 加载更多相关代码
							isClear = false;
							if (NetWorkUtil.isNetworkAvailable(getActivity())) {
								Map<String, String> pair = new HashMap<String, String>();
								pair.put("userId", Constants.Cache.USER_ID);
								// page was already advanced past the last loaded page. Example:
								// after page 1 returns items, page is 2 and a pull-up asks for
								// page 2.
								pair.put("page", page + "");
								pair.put("type", "2");
								pair.put("userRoleId", userRoleId);
								new RainListAsync().execute(pair);
							} else {
								recentlyListView.onRefreshComplete();
							}
						}
					}

				});

		// The first request runs straight away with page 1 and isClear false, so the still-empty
		// list is simply filled.
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("page", page + "");
		pair.put("type", "2");
		pair.put("userRoleId", userRoleId);
		new RainListAsync().execute(pair);
	}

	/**
	 * 异步任务
	 */
	class RainListAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... argO) {
			// Exceptions from the POST are logged and null is returned; onPostExecute then only
			// ends the refresh.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus-app.example:8888/csCampus/dynamic/dynamic.page",
						argO[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			recentlyListView.onRefreshComplete();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
						Gson gson = new Gson();
						temp = gson
								.fromJson(
										jsonObject.getString("comment"),
										new com.google.gson.reflect.TypeToken<List<DynamicsBean>>() {
										}.getType());

						// The page advances by the raw reply size, before filtering. A page whose
						// items all have comments still moves page on, even though it adds no
						// rows.
						if (temp.size() > 0) {
							page++;

						}

						// The list is cleared only now, after a successful reply, so a failed
						// pull-down leaves the old rows on screen.
						if (isClear) {
							dynamics.clear();
						}
						List<DynamicsBean> dynamicsBeanList = new ArrayList<DynamicsBean>();
						for (DynamicsBean dynamicsBean : temp) {
							if (dynamicsBean.getCommentNum() == 0) {
								dynamicsBeanList.add(dynamicsBean);
							}
						}

						dynamics.addAll(dynamicsBeanList);
						// dynamics is the same list the adapter was built with, so clearing and
						// appending here change the adapter's data in place.
						adapter.refresh(dynamics);

					} else {
						// Code -1 on the first page means the user has nothing, so the blank
						// background is shown. Any other failure gets a "no more data" toast, but
						// only while the fragment is still attached.
						if (page == 1
								&& jsonObject.getInt("code") == -1) {
							blank_bg.setVisibility(View.VISIBLE);
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
