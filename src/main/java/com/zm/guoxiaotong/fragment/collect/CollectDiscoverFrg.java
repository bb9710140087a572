/*
 * Shows a pull-to-refresh list of the discovery items the current role has collected. The data
 * comes as JSON from the discovery list endpoint and Gson parses it into DiscoveryBean objects.
 * The view is inflated once and cached, and initData builds an empty list, binds the adapter and
 * starts the first load. Pulling the header runs requestData, which resets page to 1 and runs
 * DiscoverListTask, whose result replaces the list. Pulling the footer runs requestMoreData, which
 * asks for page + 1 through LoadDataTask with the handler, whose case 21 appends through
 * handleData. Tapping a row opens DiscoverDetailAct2 with the role and the tapped item.
 */
package com.zm.guoxiaotong.fragment.collect;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.DiscoverDetailAct2;
import com.zm.guoxiaotong.adapter.CollectDiscoverAdapter;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的推荐
 */
public class CollectDiscoverFrg extends Fragment implements View.OnClickListener{

 
	/**
	 * Mode BOTH is set in initData, so both header and footer pulls reach the refresh listener.
	 */
	private PullToRefreshListView discover_ListView;
	/**
	 * Backing list for the adapter. DiscoverListTask swaps this reference for a freshly parsed
	 * list, and handleData appends to whichever list is current.
	 */
	private List<DiscoveryBean> discover;
	private CollectDiscoverAdapter adapter;

	private View view;
	
	/**
	 * Last page loaded. It starts at 0, so requestMoreData does a full first-page load until
	 * requestData has set it to 1. Only handleData advances it.
	 */
	private int page;	
	
    /**
     * Stays null with the no-arg constructor. Requests then send empty schoolId and roleId and
     * leave out userId and type.
     */
    private RoleInfoBean currentRoleBean = null;
	
	private ImageView iv_blank;

	public CollectDiscoverFrg(){}
	public CollectDiscoverFrg(RoleInfoBean currentRoleBean){
		this.currentRoleBean = currentRoleBean;
	}
	
	/**
	 * Only what 21 carries a response, under the key resultRequest. Every message, whatever its
	 * what, ends the pull-to-refresh animation.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String result = msg.getData().getString("resultRequest");
				handleData(result);
				break;

			default:
				break;
			}
			discover_ListView.onRefreshComplete();
		};
		
	};

	private void loadData(){
		// The network is checked only on this first load. Later refreshes call requestData
		// directly.
		if(NetWorkUtil.isNetworkAvailable(getActivity())){
			requestData(currentRoleBean);
		}else{
			// With no network the first load makes no request and shows the blank image.
			iv_blank.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Caching the view means initViews, and with it the listeners and the first load, run once
		// per fragment instance rather than once per onCreateView.
		if(view == null){
			view = inflater.inflate(R.layout.collectdiscoverfrg, container,false);
			initViews(view);
		}
		return view;
	}
	
	private void initViews(View view) {
		iv_blank = (ImageView) view.findViewById(R.id.blank_bg);
		discover_ListView = (PullToRefreshListView) view.findViewById(R.id.discover_ListView);
		initData();
	}
	

	private void initData() {
		discover = new ArrayList<DiscoveryBean>();
        adapter = new CollectDiscoverAdapter(getActivity(), discover, currentRoleBean);
        discover_ListView.setMode(PullToRefreshBase.Mode.BOTH);
        discover_ListView.setAdapter(adapter);
        discover_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DiscoverDetailAct2.class);
	    	  	Bundle bundle = new Bundle();
	    	 	bundle.putSerializable("currentRoleBean", currentRoleBean);
	    	 	// Position counts the refresh header row, so the first item arrives as 1 and maps
	    	 	// to index 0.
	    	 	bundle.putSerializable("discoverBean", (Serializable) discover.get(position - 1));
	    	 	intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        discover_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);		
				// A header pull reloads from page 1. A footer pull loads the next page.
				if(discover_ListView.isHeaderShown()){
					requestData(currentRoleBean);
				}else if(discover_ListView.isFooterShown()){
					requestMoreData(currentRoleBean);
				}
			}
		});
        loadData();
	}

	@Override
	public void onClick(View v) {

	}
	@SuppressWarnings("unchecked")
	private void handleData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// JSONObject.get returns an Integer for a numeric code, so equals(0) matches a numeric
			// 0 but not the string "0".
			if(jsonObject.get("code").equals(0)){
				// Page advances before parsing. After requestData has set it to 1, the first
				// successful load-more makes it 2.
				page++;
				List<DiscoveryBean> dis = new Gson().fromJson(jsonObject.getString("discovery"),   
						  new TypeToken<List<DiscoveryBean>>(){}.getType());  
				// Appends, so earlier pages stay in the list.
				discover.addAll(dis);
				adapter.refrashData(discover);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求推荐列表数据
	 * @param roleInfo 
	 */
	private void requestData(RoleInfoBean roleInfo) {
		Map<String, String> param = new HashMap<String, String>();
		// Reset before sending, so a later requestMoreData asks for page 2.
		this.page = 1;
		if(roleInfo == null){
			param.put("schoolId", "");
			param.put("roleId", "");
		}else{
			// The StringBuilder turns each id into text whatever its type.
			param.put("schoolId", new StringBuilder().append(roleInfo.getSchoolId()).toString());
			param.put("roleId", new StringBuilder().append(roleInfo.getRoleId()).toString());		
			param.put("userId", Constants.Cache.USER_ID);
			param.put("type", "myCollection");//我收藏的
		}
		param.put("page", new StringBuilder().append(this.page).toString());
		new DiscoverListTask().execute(param);			
	}

	/**
	 * Fetches the first page by GET off the main thread. Any exception leaves the result null.
	 */
	class DiscoverListTask extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doGet("http://campus.example:8888/csCampus/Discovery/list.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			 // The refresh ends before parsing, so the spinner stops even if the JSON is
			 // malformed.
			 discover_ListView.onRefreshComplete();
			if(result!=null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.get("code").equals(0)){
						iv_blank.setVisibility(View.GONE);
						// The old list is emptied and then replaced by the parsed list. From here
						// on handleData appends to the new list.
						discover.clear();
						discover = new Gson().fromJson(jsonObject.getString("discovery"),   
								  new TypeToken<List<DiscoveryBean>>(){}.getType());  
						adapter.refrashData(discover);
					}else{
						// A non-zero code or a null result shows the blank image. A JSONException
						// leaves visibility unchanged.
						iv_blank.setVisibility(View.VISIBLE);
					}				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				iv_blank.setVisibility(View.VISIBLE);
			}
				
		}
		
	}
	/**
	 * 没有数据时操作
	 */
	public void noData(){
		// Builds a dialog from the nodata layout that closes on an outside touch or back. The dim
		// amount is set to 0 after show, so the screen behind it is not darkened.
		final Dialog d  = new Dialog(getActivity(), R.style.my_dialog);
		View v = View.inflate(getActivity(), R.layout.nodata, null);
		d.setContentView(v);
		d.setCanceledOnTouchOutside(true);
		d.setCancelable(true);
		d.show();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.dimAmount=0.0f;
		d.getWindow().setAttributes(lp);
	}
	/**
	 * 加载更多推荐
	 * @param roleInfo 
	 */
	private void requestMoreData(RoleInfoBean roleInfo) {
		// Page 0 means nothing has loaded yet, so a full first-page load is done instead.
		if(page==0){
			requestData(currentRoleBean);
		}else{
			// For example, page 2 requests 3. The field itself changes only when handleData
			// succeeds.
			int requestPage = this.page+1;
			Map<String, String> param = new HashMap<String, String>();
			if(roleInfo == null){
				param.put("schoolId", "");
				param.put("roleId", "");
			}else{
				param.put("schoolId", new StringBuilder().append(roleInfo.getSchoolId()).toString());
				param.put("roleId", new StringBuilder().append(roleInfo.getRoleId()).toString());		
				param.put("userId", Constants.Cache.USER_ID);
				param.put("type", "myCollection");//我收藏的
			}
			param.put("page", new StringBuilder().append(requestPage).toString());
			// Runs LoadDataTask with the handler, whose handleMessage ends the refresh and, for
			// what 21, passes the response to handleData.
			new LoadDataTask("http://campus.example:8888/csCampus/Discovery/list.page", param, handler, 9).execute();			
		}
	}
	
}
