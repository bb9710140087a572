/*
 * Shows the user's chat groups in one list, split into groups the user created and groups the user
 * joined, each part under a title row, and opens a group chat when a row is tapped. inidata first
 * fills the list from a cached JSON response stored in preferences under "addressBook"+USER_ID. It
 * then, if role info is set, starts ContactAsync to fetch fresh data. On a success code,
 * ContactAsync overwrites that cache and rebuilds the same lists through getDate before handing
 * them to the adapter. inidata runs from both onCreateView and onResume.
 */
package com.zm.guoxiaotong.fragment.groupChat;

import static com.zm.guoxiaotong.util.Constants.Cache.USER_ID;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ListSortAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lint is silenced because the class declares a constructor with arguments besides the empty one.
 */
@SuppressLint("ValidFragment")
public class GroupChartFrag extends Fragment {
	private ListView expandableListView;
	
	//创建的群列表
	private List<GroupChatBean> groups;
	//加入的群列表
	private List<GroupChatBean> joinGroups;
	private RoleInfoBean roleInfoBean;
	public ListSortAdapter listSortAdapter;
	/**
	 * Each row is a map with the single key "itemTitle". Title rows and group rows are mixed in
	 * display order.
	 */
	private List<Map<String,GroupChatBean>> listData;
	/**
	 * Holds only the title-row maps, as the same map instances that appear in listData.
	 */
	private List<Map<String,GroupChatBean>> splitList;//分割线集合
	
	public GroupChartFrag() {
	}
	
	
	public GroupChartFrag(RoleInfoBean roleInfoBean) {
		this.roleInfoBean = roleInfoBean;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.groupchartfrag, container, false);
		initViews(view);
		return view;
	}

	
	private void initViews(View view) {
		expandableListView = (ListView) view.findViewById(R.id.expandableListView);
		inidata();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// inidata also runs from onCreateView, so on first display the cache is read twice, the
		// adapter is built twice and two requests may start.
		inidata();
	}
	
	
	private void inidata() {
		// Each call makes new list objects. A ContactAsync that finishes later writes into
		// whatever lists these fields hold at that time.
		groups=new ArrayList<GroupChatBean>();
		joinGroups=new ArrayList<GroupChatBean>();
		listData=new ArrayList<Map<String,GroupChatBean>>();
		splitList=new ArrayList<Map<String,GroupChatBean>>();
		//先加载缓存消息数据
		try{
			String addressBook = PreferenceUtil.readString(getActivity(), "addressBook"+USER_ID);
			if(!TextUtils.isEmpty(addressBook)){
				JSONObject jsonObject = new JSONObject(addressBook);
				List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>(){}.getType());
				groups.clear();
				joinGroups.clear();
				listData.clear();
				splitList.clear();
				for(GroupChatBean groupchat : cacheGroups){
					// A group counts as created only when its creator id equals USER_ID. If
					// USER_ID is not numeric, parseInt throws and the catch below skips the whole
					// cache.
					if(groupchat.getCreateId()==Integer.parseInt(USER_ID)){
						groups.add(groupchat);
					}else{
						joinGroups.add(groupchat);
					}
				}
				getDate(groups,joinGroups,listData,splitList);
				Log.d("lhq", "缓存那数据："+addressBook);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		listSortAdapter = new ListSortAdapter(getActivity(), listData,splitList);
		expandableListView.setAdapter(listSortAdapter);
		Log.d("lhq", "设置适配器");
		
		expandableListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain ListView has no header rows, so position indexes listData directly.
				// Title rows also hold a GroupChatBean under "itemTitle".
				GroupChatBean group = listData.get(position).get("itemTitle");
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 2).putExtra("userId", "" + group.getHuanxinId()).putExtra("localGroupId", group.getGroupId());
				intent.putExtras(getActivity().getIntent().getExtras());
				startActivity(intent);
			}
		});
		//更新群组列表
		if(roleInfoBean!=null){
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", USER_ID);
			pair.put("roleId", roleInfoBean.getRoleId() + "");
			pair.put("typeId", roleInfoBean.getTypeId());
			new ContactAsync().execute(pair);
		}
	}
	
	//把数据填充到集合里面
	public void getDate(List<GroupChatBean> groups,List<GroupChatBean> joinGroups,List<Map<String,GroupChatBean>> listData,List<Map<String,GroupChatBean>> splitList){
		Map<String,GroupChatBean> map=new HashMap<String, GroupChatBean>();
		GroupChatBean gB=null;
		// A title row is added only when its part has at least one group, so an empty part leaves
		// no title behind.
		if(groups.size()>0){
			// The title row is an anonymous bean whose only overridden value is the group name;
			// its other fields keep GroupChatBean defaults.
			gB=new GroupChatBean(){
				@Override
				public String getGroupName() {
					return "我创建的群";
				}
			};
			map.put("itemTitle", gB);
			listData.add(map);
			splitList.add(map);
		}
		
		for(int i=0;i<groups.size();i++){
			Map<String,GroupChatBean> tMap=new HashMap<String, GroupChatBean>();
			tMap.put("itemTitle", groups.get(i));
			listData.add(tMap);
		}
		if(joinGroups.size()>0){
			Map<String,GroupChatBean> tMap=new HashMap<String, GroupChatBean>();
			GroupChatBean chatBean=new GroupChatBean(){
				@Override
				public String getGroupName() {
					return "我加入的群";
				}
			};
			tMap.put("itemTitle", chatBean);
			listData.add(tMap);
			splitList.add(tMap);
		}
		for(int i=0;i<joinGroups.size();i++){
			Map<String,GroupChatBean> tMap=new HashMap<String, GroupChatBean>();
			tMap.put("itemTitle", joinGroups.get(i));
			listData.add(tMap);
		}
	}
	
	//设置角色信息
	public void setRoleInfoBean(RoleInfoBean roleInfoBean){
		this.roleInfoBean = roleInfoBean;
	}
	
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String path = "http://lbs.campus.example:8888/csCampus/dynamic/contact.page";
			String res = null;
			try {
				res = NetWorkUtil.doPost(path, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						// The raw response is cached before the group list is parsed, so the next
						// inidata reads the same data.
						PreferenceUtil.writeString(getActivity(), "addressBook"+USER_ID, result);
						groups.clear();
						joinGroups.clear();
						List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>(){}.getType());
						for(GroupChatBean groupchat : cacheGroups){
							if(groupchat.getCreateId()==Integer.parseInt(USER_ID)){
								groups.add(groupchat);
							}else{
								joinGroups.add(groupchat);
							}
						}
						listData.clear();
						splitList.clear();
						getDate(groups, joinGroups, listData, splitList);
						// Passes the same list instances the adapter already holds, after they
						// have been cleared and refilled.
						listSortAdapter.setData(listData, splitList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
