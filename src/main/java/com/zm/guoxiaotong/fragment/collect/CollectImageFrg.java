/*
 * Shows the user's collected pictures in a pull-to-refresh list. The list is POSTed by userId
 * alone to the collectList endpoint, and Gson parses "comment" into PicBean objects. initData runs
 * on every onResume, rebuilding the dialog, list, adapter and listeners and fetching again. A pull
 * from either end repeats the same full request, and the adapter receives the new list. The parsed
 * pictures are also stored on a DynamicsBean, which is handed to PictureAct with the tapped index.
 */
package com.zm.guoxiaotong.fragment.collect;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.PictureAct;
import com.zm.guoxiaotong.adapter.CollectImageAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片
 */
public class CollectImageFrg extends Fragment {

	
	private List<PicBean> picBeans; // 集合
	private PullToRefreshListView GVPicture;// 图片
	private CollectImageAdapter adapter;//适配器
	/**
	 * Holds the whole current picture list so PictureAct receives all pictures, not just the
	 * tapped one.
	 */
	private DynamicsBean dynamicsBean; // 动态实体
	private CustomDialog reading = null;// 正在读取

	private boolean isClear;// 刷新时是否清除数据
	private boolean isFirstIn = true;// 是否是第一次加载动态，用于显示正在读取的框
	private int page = 1;
	private ImageView blank_bg;
	private RoleInfoBean currentRoleBean;
	
	public CollectImageFrg(){
	}
	
	public CollectImageFrg(RoleInfoBean roleInfo){
		this.currentRoleBean = roleInfo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only views are found here. Loading waits for onResume.
		View view = inflater.inflate(R.layout.fragment_collect_image, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
		GVPicture = (PullToRefreshListView) view.findViewById(R.id.GVPicture);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume, including a return from PictureAct.
		initData();
	}
	
	
	private void initData(){
		//弹出正在读取框
		reading = new CustomDialog(getActivity(),"读取中...");
		//适配器
		picBeans = new ArrayList<PicBean>();
		adapter = new CollectImageAdapter(picBeans, getActivity(),currentRoleBean);
		GVPicture.setMode(PullToRefreshBase.Mode.BOTH);
		// No page parameter is sent, so header and footer pulls both refetch the whole list.
		GVPicture.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				new CollectListAsync().execute(pair);
			}
		});
		GVPicture.setAdapter(adapter);
		dynamicsBean = new DynamicsBean();
		GVPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				/**
				 * 放大图片页面
				 */
				Intent intent = new Intent(getActivity(), PictureAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dynamic", dynamicsBean);
				intent.putExtras(bundle);
				// Position minus the refresh header row gives the picture's index in the list.
				intent.putExtra("position", position - 1);
				startActivity(intent);
			}
		});
		
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		new CollectListAsync().execute(pair);
	}
	
	class CollectListAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			// 第一次进入动态
			if (isFirstIn) {
				// 显示 正在读取中
				reading.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Cleared in doInBackground, after onPreExecute has already shown the dialog. Later
			// tasks, including those from a new onResume, show none.
			isFirstIn = false;
			String res = null;
			try {
				// 发起请求数据
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/dynamic/collectList.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (reading != null && reading.isShowing()) {
				reading.cancel();
			}
			GVPicture.onRefreshComplete();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);

						// The parsed list replaces picBeans. The same list then goes to
						// dynamicsBean and to the adapter.
						picBeans = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<PicBean>>() {
								}.getType());
						dynamicsBean.setPicBean(picBeans);
						adapter.refresh(picBeans);
					} else {
						blank_bg.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					blank_bg.setVisibility(View.VISIBLE);
				}
			} else {
				blank_bg.setVisibility(View.VISIBLE);
			}
		}
	}

}
