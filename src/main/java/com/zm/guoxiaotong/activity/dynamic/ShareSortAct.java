/*
 * Shows the user's roles in a horizontal list and a grid of four entries, 0 to 3, that are driven
 * by a boolean map for the selected role. After onCreate runs initView and initData, inflaterView
 * builds everything at once when Constants.Cache.ROLES_INFO is already loaded. Otherwise
 * UserInfoAsyncTask is started and mHandler's message 21 calls inflaterView later. getPermissons
 * derives the defaults from the role id and its settings, and for roles 2 to 6 it also starts
 * GetMessageInfo. When that reply arrives, it may rewrite entry "3" (the mailbox) in the shared
 * map and redraw the grid, but only while the same role is still selected.
 */
package com.zm.guoxiaotong.activity.dynamic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RoleListAdapter;
import com.zm.guoxiaotong.adapter.RolePremAdapter;
import com.zm.guoxiaotong.bean.Permisssion;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.UserInfoAsyncTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享与通知角色列表界面
 */
public class ShareSortAct extends Activity {
	private ImageView back;
	private GridView shareSort_gv;
	private RolePremAdapter rpa;
	private RoleListAdapter rla;
	/**
	 * Grid items 0 to 3, whose positions match the "0" to "3" keys of the permission map.
	 */
	private List<Integer> list;
	private TextView selRoel_tex;
	private HorizontalListView roleList_hlv;
	private List<RoleInfoBean> roleList;
	/**
	 * The previous selection, which the next click re-binds so its look follows the new select id.
	 */
	private int lastSelectId;
	private View lastSelectView;
	private View view5;
	private LinearLayout select_ll;
	/**
	 * Belongs to currentRoleBean. A role click replaces the whole map, while GetMessageInfo
	 * changes it in place.
	 */
	private Map<String, Boolean> curRolePermissons;
	private RoleInfoBean currentRoleBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_sort_act);
		ExitApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	private void inflaterView() {
		
		// With an empty role list only the toast is shown, and neither adapter is created.
		roleList = Constants.Cache.ROLES_INFO;
		
		if(roleList.size() == 0){
			ToastUtil.showSingleToast(this, "获取用户角色失败");
			return;
		}
		
		
		currentRoleBean = roleList.get(0);
		
		
		// The role selector and its divider stay visible only when there are at least two roles.
		if(roleList.size() > 1){
			selRoel_tex.setText("当前的角色:"+currentRoleBean.getRoleName());
		} else {
			select_ll.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
		}
		
		// For roles 2 to 6 this starts GetMessageInfo. Its onPostExecute runs later on the main
		// thread, after rpa has been assigned below.
		curRolePermissons = getPermissons(currentRoleBean);
		
		rla = new RoleListAdapter(ShareSortAct.this, roleList,0);
		
		roleList_hlv.setAdapter(rla);
		
		lastSelectId = 0;
		lastSelectView = roleList_hlv.getChildAt(0);
		
		roleList_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Log.d("lhq", "position="+position+"==="+"lastSelectId="+lastSelectId);
				
				rla.setSelectId(position); //记录当前选中的位置
				
				currentRoleBean = roleList.get(position);
				curRolePermissons = getPermissons(currentRoleBean);
				// The role defaults are pushed to the grid here. For roles 2 to 6 GetMessageInfo
				// may still update the mailbox entry when it completes.
				rpa.setMap(curRolePermissons);
				rpa.setCurrentRoleBean(currentRoleBean);
				rpa.notifyDataSetChanged();
				
				
				 
				// Re-binds three existing views with the new select id: the first item, the
				// previous selection and the clicked item.
				rla.getView(0,roleList_hlv.getChildAt(0), parent);//点击哪个图标 哪个图标就有选中 其他的恢复默认时的色
				rla.getView(lastSelectId,lastSelectView, parent);
				rla.getView(position, view, parent); 
				
				
				lastSelectId = position;//记录当前选中的图标 以备下一次选中
				
				lastSelectView = roleList_hlv.getChildAt(position);
				selRoel_tex.setText("当前的角色:"+currentRoleBean.getRoleName());
			}

		});
		
		// rpa is created after the listener is set, but the listener only runs on clicks, so rpa
		// already exists then.
		rpa = new RolePremAdapter(this, list,curRolePermissons);
		
		rpa.setCurrentRoleBean(currentRoleBean);
		
		shareSort_gv.setAdapter(rpa);
		
	}
	
	private void initData() {
		list = new ArrayList<Integer>();
		list.add(0);
		list.add(1);
		list.add(2);
		list.add(3);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the role cache is not loaded yet, it is fetched and the reply is handled by mHandler
		// as message 21.
		if(Constants.Cache.ROLES_INFO != null){
			inflaterView();
		}else {
			new UserInfoAsyncTask(this, mHandler, "校信=onCreateView===").execute();
		}
	}
	
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 21://获取用户角色列表
				
				// ROLES_INFO must already be filled when message 21 arrives. With zero roles
				// nothing is built.
				if (Constants.Cache.ROLES_INFO.size() > 0) {

					inflaterView();
				}
				break;
			
			}
			
		}
	};



	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		selRoel_tex = (TextView) findViewById(R.id.selRoel_tex);
		roleList_hlv = (HorizontalListView) findViewById(R.id.roleList_hlv);
		shareSort_gv = (GridView) findViewById(R.id.shareSort_gv);
		select_ll= (LinearLayout) findViewById(R.id.select_ll);
		view5 = (View) findViewById(R.id.view5);
	}
	
	/**
	 * Maps "0" to "3" to flags. Role 1 gets 0, 1 and 2. Roles 2 and 3 get 0 and 1, and 2 when
	 * tutorInfo is "1". Roles 4 and 5 get 1 when familyShare is "1". Role 6 gets 1 from stuShare
	 * (case-insensitive) and 3. For example, role 4 with familyShare "1" gives {0:false, 1:true,
	 * 2:false, 3:false}. Any other role id returns an empty map.
	 */
	private Map<String, Boolean> getPermissons(RoleInfoBean roleInfoBean){
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		switch (roleInfoBean.getRoleId()) {
		case 1:
			map.put("0",true);
			map.put("1",true);
			map.put("2",true);
			map.put("3",false);//信箱默认为false
			
			break;
		case 2:
			map.put("0",true);
			map.put("1",true);
			map.put("2",roleInfoBean.getSettingBean().getTutorInfo().equals("1"));
			map.put("3",false);//信箱默认为false
			
			// Each call for roles 2 to 6 also sends a network request, so every click on such a
			// role starts one.
			getMasterPermissons(roleInfoBean);
			
			break;
		case 3:
			map.put("0",true);
			map.put("1",true);
			map.put("2",roleInfoBean.getSettingBean().getTutorInfo().equals("1"));
			map.put("3",false);//信箱默认为false
			
			getMasterPermissons(roleInfoBean);
			
			break;
		case 4:
			map.put("0",false);
			map.put("1",roleInfoBean.getSettingBean().getFamilyShare().equals("1"));
			map.put("2",false);
			map.put("3",false);//信箱默认为false
			
			getMasterPermissons(roleInfoBean);
			
			break;
		case 5:
			map.put("0",false);
			map.put("1",roleInfoBean.getSettingBean().getFamilyShare().equals("1"));
			map.put("2",false);
			map.put("3",false);//信箱默认为false
			
			getMasterPermissons(roleInfoBean);
			
			break;
		case 6:
			map.put("0",false);
			map.put("1",roleInfoBean.getSettingBean().getStuShare().equalsIgnoreCase("1"));
			map.put("2",false);
			map.put("3",true);

			getMasterPermissons(roleInfoBean);

			break;

		default:
			break;
		}
		return map;
	}

	/*****
	 * 从学校设置中获取信箱权限
	 * ****/
	private void getMasterPermissons(RoleInfoBean roleInfoBean){

		// The request carries only the school id.
		final Map<String, String> pair = new HashMap<String, String>();

		pair.put("schoolId", roleInfoBean.getSchoolId() + "");

		new GetMessageInfo().execute(pair);

	}



	class GetMessageInfo extends
			AsyncTask<Map<String, String>, Object, String> {

		/**
		 * Captured when the task is constructed on the main thread, so the role it holds is the
		 * one selected at that moment.
		 */
		private final RoleInfoBean requestRole = currentRoleBean;

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String url = "http://api.school.example:8888/csCampus/school/oldSetting.page";
			String result = null;
			try {
				result = NetWorkUtil.doGet(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();

			}

			Log.v("fwj", "动态信息：" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or blank reply leaves the defaults from getPermissons in place.
			if (result != null && result.trim().length() > 0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Only code "0" for the role still selected applies the school setting. Any
					// other code leaves the role defaults in place.
					if ("0".equals(jsonObject.getString("code")) && requestRole == currentRoleBean) {

						// A principalMail of "0" turns entry "3" off, and any other value turns it
						// on.
						Permisssion permisssion = new Gson().fromJson(jsonObject.getString("permission"),new TypeToken<Permisssion>(){}.getType());

						if (permisssion.getPrincipalMail().equals("0")){
                            //禁用信箱
							if (curRolePermissons != null) {
								curRolePermissons.remove("3");
								curRolePermissons.put("3",false);
								// The same map object is set on rpa again, and
								// notifyDataSetChanged redraws the grid with the new entry "3".
								rpa.setMap(curRolePermissons);
								rpa.setCurrentRoleBean(currentRoleBean);
								rpa.notifyDataSetChanged();
							}
						}else {
							//启用信箱
							if (curRolePermissons != null) {
								curRolePermissons.remove("3");
								curRolePermissons.put("3",true);
								rpa.setMap(curRolePermissons);
								rpa.setCurrentRoleBean(currentRoleBean);
								rpa.notifyDataSetChanged();
							}
						}

					}
				} catch (JSONException e) {
					// A missing "code" or "permission" value ends up here, and only the stack
					// trace is logged.
					e.printStackTrace();
				}

			}
		}
		
	}
	

}
