/*
 * Lists the user's collected dynamics in a pull-to-refresh list. Pages are POSTed to the dynamic
 * endpoint, and Gson parses the "comment" array into DynamicsBean objects. Each onCreateView runs
 * initData, which registers a receiver for the com.zm.refresh broadcast, builds the list and
 * adapter, and starts a first-page load. Header pulls and the broadcast set isClear and page 1, so
 * the response replaces the list. Footer pulls send the current page with isClear false, so the
 * response appends. DynamicAsync shows a loading dialog on its first run and advances page only
 * when a response holds items; onDestroy unregisters the receiver.
 */
package com.zm.guoxiaotong.fragment.collect;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.zm.guoxiaotong.adapter.DynamicCollectAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的动态
 */
public class CollectDynamicFrg extends Fragment {

	private PullToRefreshListView recentlyListView;//最近的动态
	private RoleInfoBean currentRoleBean;
	private ImageView blank_bg;
	private List<DynamicsBean> dynamics; //集合
	private DynamicCollectAdapter adapter;//适配器
	private CustomDialog reading = null;//正在读取
	
	/**
	 * Shared by the refresh listener, the receiver and onPostExecute. It is read when a response
	 * arrives, so whichever action set it last decides whether the list is cleared.
	 */
	private boolean isClear;//刷新时是否清除数据
	/**
	 * Cleared in onPostExecute, so the loading dialog appears only until the first response has
	 * been handled.
	 */
	private boolean isFirstIn = true;//是否是第一次加载动态，用于显示正在读取的框
	/**
	 * Page to send on the next footer pull. It starts at 1 and is bumped only after a response
	 * with items.
	 */
	private int page = 1;
	
	/**
	 * Empty unless the role cache has entries. It is sent as userRoleId in every request.
	 */
	private String userRoleId = "";
	
	private DynamicReceiver receiver;
	
	public CollectDynamicFrg(){}
	public CollectDynamicFrg(RoleInfoBean roleInfo){
		this.currentRoleBean = roleInfo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and everything in initData are built again on every onCreateView, including a
		// new receiver registration (in place of the last one) and a first-page load.
		View view = inflater.inflate(R.layout.fragment_my_dynamic, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
		recentlyListView = (PullToRefreshListView) view.findViewById(R.id.recentlyListView);
		initData();
	}

	private void initData() {
		//注册广播监听动态发布的刷新
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = new DynamicReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zm.refresh");// 动态发布成功 刷新 广播
		getActivity().registerReceiver(receiver, filter);
		
		// userRoleId is taken from the current role only when the cached role list has at least
		// one entry.
		if (Constants.Cache.ROLES_INFO != null
				&& Constants.Cache.ROLES_INFO.size() > 0) {
			userRoleId = currentRoleBean.getUserRoleId();
		} 
		//弹出正在读取框
		reading = new CustomDialog(getActivity(),"读取中...");
		//适配器
		dynamics = new ArrayList<DynamicsBean>();
		// The adapter receives the same list object that onPostExecute clears and fills.
		adapter = new DynamicCollectAdapter(dynamics, getActivity(),currentRoleBean);
		recentlyListView.setMode(PullToRefreshBase.Mode.BOTH);
		recentlyListView.setAdapter(adapter);
        recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfo", currentRoleBean);
				// Position counts the refresh header row, so row 1 maps to index 0.
				bundle.putSerializable("dynamic", (Serializable) dynamics.get(position - 1));
				// The tag extra carries the tapped dynamic's type next to the bundle.
				intent.putExtra("tag", dynamics.get(position - 1).getDynamicType());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
        recentlyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);				
				if(recentlyListView.isHeaderShown()){//下拉
					isClear = true;
					// Reset before the request. If the response has items, page then becomes 2 for
					// the next footer pull.
					page = 1;
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("userId", Constants.Cache.USER_ID);
						pair.put("userRoleId", userRoleId);
						pair.put("type", "0,1,2,4");
						pair.put("page", "1");
						pair.put("sendType", "2");
						pair.put("mine", "myCollection");
						new DynamicAsync().execute(pair);
					} else {
						// Without a network no request is sent, so the refresh is ended here or
						// the spinner would keep turning.
						recentlyListView.onRefreshComplete();
					}
				}else if(recentlyListView.isFooterShown()){//上拉
					isClear = false;
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("userId", Constants.Cache.USER_ID);
						pair.put("userRoleId", userRoleId);
						pair.put("type", "0,1,2,4");
						// Page already points at the next page not yet loaded, because it is
						// bumped after each non-empty response.
						pair.put("page", page+"");
						pair.put("sendType", "2");
						pair.put("mine", "myCollection");
						new DynamicAsync().execute(pair);
					} else {
						recentlyListView.onRefreshComplete();
					}
				}
			}
		});
        
        // This URL is only logged. The request itself is the POST built from the map below.
        String url = "http://campus.example:8888/csCampus/dynamic/dynamic.page"+"?userId="+Constants.Cache.USER_ID+ "&userRoleId="+userRoleId+"&type=0,1,2&page=1&sendType=2&mine=myCollection";
        Log.i("collect","动态收藏的url是："+url);
        //发的是post请求
        Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("userRoleId", userRoleId);
		pair.put("type", "0,1,2,4");
		pair.put("page", "1");
		pair.put("sendType", "2");
		pair.put("mine", "myCollection");
		// First load. isClear is still false, so the results append to the freshly created empty
		// list.
		new DynamicAsync().execute(pair);
		
	}
	
	
	
	
	
	/**
	 * 异步加载数据
	 */
	class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {
		
		/**
		 * Runs on the main thread before the request, so the dialog is visible while it is in
		 * flight.
		 */
		@Override
		protected void onPreExecute() {
			//第一次进入动态
			if (isFirstIn) {
				//显示 正在读取中
				reading.show();
			}
		}
		
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null; 
			try {
				// 发起请求数据
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/dynamic/dynamic.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Logs the raw response, or null if the request threw.
			Log.v("fwj", "收藏url==:"+res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			//退出 正在读取中
			if (reading != null && reading.isShowing()) {
				reading.cancel();
			}
			// After the first response, later loads run without the dialog.
			isFirstIn = false;
			recentlyListView.onRefreshComplete();
			if (result!=null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt also accepts a numeric string such as "0".
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
						List<DynamicsBean> temp = new Gson()
								.fromJson(jsonObject.getString("comment"),
										new TypeToken<List<DynamicsBean>>() {
										}.getType());
						// For example, a page 1 response with 10 items moves page to 2. An empty
						// one leaves it at 1, so the next footer pull asks for the same page.
						if (temp.size() > 0) {
							page++;
						}
						if (isClear) {
							dynamics.clear();
						}						 
						dynamics.addAll(temp);
						Log.v("fwj", "收藏的数目====="+dynamics.size());
						adapter.refresh(dynamics);
					}else{
						// Code -1 while page is 1 shows the blank image. Any other failure, such
						// as -1 after page has reached 3, hides it and shows a "no more data"
						// toast. A null result changes neither.
						if (page == 1 && jsonObject.getInt("code") == -1) {
							blank_bg.setVisibility(View.VISIBLE);
						}else {
							blank_bg.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initData.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Each com.zm.refresh broadcast reloads page 1 and replaces the list.
	 */
	private class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			isClear = true;
			page = 1;
			
			//发的是post请求
			String url = "http://campus.example:8888/csCampus/dynamic/dynamic.page"+"?userId="+Constants.Cache.USER_ID+ "&userRoleId="+userRoleId+"&type=0,1,2&page=1&sendType=2&mine=myCollection";
			Log.i("collect","收藏："+"========"+url);
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId);
			pair.put("type", "0,1,2,4");
			pair.put("page", "1");
			pair.put("sendType", "2");
			pair.put("mine", "myCollection");
			new DynamicAsync().execute(pair);
		}

	}
}
