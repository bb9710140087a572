/*
 * Shows a pull-to-refresh list of dynamics fetched by a paged POST with type "2", keeping only
 * entries whose comment count is above zero. initViews calls initData, which reads the first
 * cached role, builds the comment popup and adapter, wires item taps to a detail screen and pull
 * gestures to new requests, then fires one request for the current page. RainListAsync posts the
 * parameters off the main thread. In onPostExecute it parses the reply, advances page after a
 * non-empty batch, clears the shared list when isClear is set, and appends the filtered items
 * before refreshing the adapter.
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

public class AlreadyReplyFragment extends Fragment {

	private PullToRefreshListView recentlyListView;
	private List<DynamicsBean> dynamics;
	/**
	 * Last raw batch parsed from the server, held before the comment-count filter runs.
	 */
	private List<DynamicsBean> temp;
	private DynamicAdapter adapter;
	private boolean isClear;// 是否是清空数据后重新填充数据
	/**
	 * Next page to request. It starts at 1 and is bumped only after a non-empty batch, so a footer
	 * pull that follows an empty batch asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Stays empty when no roles are cached and is then sent as an empty parameter.
	 */
	private String userRoleId = "";
	private RoleInfoBean roleInfoBean;
	private Dynamic_Comment_Popwind popupWindow;
	private ImageView blank_bg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recently, container, false);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		blank_bg = (ImageView) v.findViewById(R.id.blank_bg);
		recentlyListView = (PullToRefreshListView) v
				.findViewById(R.id.recentlyListView);

		initData();

	}

	private void initData() {
		// 得到相应的角色
		if (Constants.Cache.ROLES_INFO != null
				&& Constants.Cache.ROLES_INFO.size() > 0) {

			// Only the first cached role is used. With none cached, roleInfoBean stays null and
			// the adapter and detail screen receive null.
			userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
			roleInfoBean = Constants.Cache.ROLES_INFO.get(0);
		}
		popupWindow = new Dynamic_Comment_Popwind(getActivity());

		// 软键盘隐藏时，关闭评论弹窗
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
		// The single list shared by the adapter, the click handler and onPostExecute. It is
		// changed in place and never replaced, so the adapter keeps pointing at it.
		dynamics = new ArrayList<DynamicsBean>();
		adapter = new DynamicAdapter(dynamics, this.getActivity(), popupWindow,
				roleInfoBean);

		recentlyListView.setMode(PullToRefreshBase.Mode.BOTH);
		recentlyListView.setAdapter(adapter);

		recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(getActivity(),
						DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfo", roleInfoBean);
				// Positions count the list's header row, so position 1 maps to index 0 of
				// dynamics.
				bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
				intent.putExtras(bundle);
				intent.putExtra("tag", "2");
				getActivity().startActivity(intent);
			}
		});
		recentlyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils
						.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				if (recentlyListView.isHeaderShown()) {
					// A header pull restarts at page 1 and sets isClear so the reply replaces the
					// rows instead of appending to them.
					page = 1;
					isClear = true;
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("userId", Constants.Cache.USER_ID);
						pair.put("page", "" + page);
						pair.put("type", "2");
						pair.put("userRoleId", userRoleId);
						new RainListAsync().execute(pair);
					} else {
						// Without network the refresh indicator must still be ended, or it stays
						// on screen.
						recentlyListView.onRefreshComplete();
					}
				} else if (recentlyListView.isFooterShown()) {
					// A footer pull appends. page already points past the last non-empty batch.
					isClear = false;
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("userId", Constants.Cache.USER_ID);
						pair.put("type", "2");
						pair.put("userRoleId", userRoleId);
						pair.put("page", "" + page);
						new RainListAsync().execute(pair);
					} else {
						recentlyListView.onRefreshComplete();
					}
				}
			}
		});
		// 默认刷新一次
		Map<String, String> pair = new HashMap<String, String>();
		// The first load relies on isClear being false by default, which is harmless because the
		// list is still empty.
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("page", "" + page);
		pair.put("type", "2");
		pair.put("userRoleId", userRoleId);
		new RainListAsync().execute(pair);
	}

	/********************************** Net Request ********************************/

	class RainListAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any exception leaves res null. onPostExecute then only ends the refresh and
				// shows nothing.
				res = NetWorkUtil
						.doPost(
								"http://api.school.example:8888/csCampus/dynamic/dynamic.page",
								params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends the indicator before parsing, so it stops even when the reply is null or
			// malformed.
			recentlyListView.onRefreshComplete();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {

						blank_bg.setVisibility(View.GONE);

						temp = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<DynamicsBean>>() {
								}.getType());

						// Paging follows the raw batch size, not the filtered size. For example, a
						// batch of 10 that all have zero comments still advances page but adds no
						// rows.
						if (temp.size() > 0) {
							page++;
						}

						// Clearing happens only after a code 0 reply, so a failed header refresh
						// keeps the old rows.
						if (isClear) {
							dynamics.clear();
						}
						// 说说
						List<DynamicsBean> dynamicsBeanList = new ArrayList<DynamicsBean>();
						for (DynamicsBean dynamicsBean : temp) {
							// 只保留评论数大于0的动态
							if (dynamicsBean.getCommentNum() > 0) {

								dynamicsBeanList.add(dynamicsBean);
							}
						}

						dynamics.addAll(dynamicsBeanList);
						adapter.refresh(dynamics);
					} else {

						// Code -1 on page 1 shows the blank image. Any other non-zero code, or -1
						// on a later page, shows the no-more-data toast, but only while the
						// fragment is attached.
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
				// A missing "code" or "comment" key is only printed, and the list stays as it was.
				e.printStackTrace();
			}
		}
	}

}
