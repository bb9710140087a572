/*
 * Lists the user's group chats in two titled sections, groups they created and groups they joined,
 * and tracks which ones are selected. inidata resets all lists, fills them from the cached contact
 * response in preferences and binds a fresh adapter. It then starts ContactAsync, whose result
 * rewrites the cache and hands rebuilt lists to the adapter. getDate flattens both sections into
 * the row list, and getSelectGroupIds reads selections back from the adapter. inidata runs when
 * the view is created and again on every onResume.
 */
package com.zm.guoxiaotong.fragment.contacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.adapter.SendGrouplListAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布范围//群聊
 *
 */

public class SendGroupFrag extends Fragment {

	private RoleInfoBean roleInfoBean;

	private ListView expandableListView;
	private SendGrouplListAdapter listSortAdapter;
	private List<GroupChatBean> groups;
	/**
	 * Groups whose createId differs from the current user's id.
	 */
	private List<GroupChatBean> joinGroups;
	/**
	 * Flat row list: each row is a single-entry map under "itemTitle", holding either a section
	 * header or a group.
	 */
	private List<Map<String, GroupChatBean>> listData;
	private List<Map<String, GroupChatBean>> splitList;//标题项
	private List<String> groupIds;

	/**
	 * Comma-separated ids of groups to pre-select; set from the intent first and from
	 * SendRangeActivity once the server replies.
	 */
	private String groupIdString;


	public SendGroupFrag() {
	}

	public SendGroupFrag(RoleInfoBean roleInfoBean) {
		super();
		this.roleInfoBean = roleInfoBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,	@Nullable ViewGroup container,	@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.groupchartfrag, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		expandableListView = (ListView) view.findViewById(R.id.expandableListView);
		inidata();
	}

	@Override
	public void onResume() {
		super.onResume();
		inidata();
	}

	private void inidata() {
		groupIdString = getActivity().getIntent().getStringExtra("sendScopeGroupIds");
		groups = new ArrayList<>();
		groupIds = new ArrayList<String>();
		joinGroups = new ArrayList<>();
		listData = new ArrayList<Map<String, GroupChatBean>>();
		splitList = new ArrayList<Map<String, GroupChatBean>>();
		try {
			// This is the same preference key as in ObjectFrg, so a cached response written by
			// either fragment's request supplies the "group" array here.
			String addressBook = PreferenceUtil.readString(getActivity(), "addressBook"+Constants.Cache.USER_ID+"_"+roleInfoBean.getUserRoleId()+"_"+roleInfoBean.getTypeId());
			if(!TextUtils.isEmpty(addressBook)) {
				JSONObject jsonObject = new JSONObject(addressBook);
				List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {
				}.getType());
				groups.clear();
				joinGroups.clear();
				listData.clear();
				splitList.clear();
				for (GroupChatBean groupchat : cacheGroups) {
					// Wrapping both sides in commas makes the match whole-id only. For "4,12", the
					// text ",4,12," contains ",12," but not ",1,".
					if (!StringUtils.isEmpty(groupIdString) && ("," + groupIdString + ",").contains("," + groupchat.getGroupId() + ",")){
						groupchat.setSelected(true);
					}
					// A group goes to the created section when its createId equals USER_ID parsed
					// as an int. A non-numeric USER_ID throws here, and the catch skips the cache.
					if (groupchat.getCreateId() == Integer.parseInt(Constants.Cache.USER_ID)) {
						groups.add(groupchat);
					} else {
						joinGroups.add(groupchat);
					}
				}
				getDate(groups, joinGroups, listData, splitList);
				Log.d("lhq", "缓存那数据：" + addressBook);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		listSortAdapter = new SendGrouplListAdapter(getActivity(), listData, splitList, groupIds);
		expandableListView.setAdapter(listSortAdapter);
		// The request needs roleInfoBean's ids; without it, only cached data, if any, is shown.
		if (roleInfoBean != null) {
			Map<String, String> pair = new HashMap<>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("roleId", roleInfoBean.getRoleId() + "");
			pair.put("typeId", roleInfoBean.getTypeId());
			new ContactAsync().execute(pair);
		}
	}

	/**
	 * Appends to the given lists without clearing them, so callers clear them first. Each
	 * non-empty section gets a header row added to both listData and splitList, so splitList holds
	 * exactly the header rows. The header is an anonymous GroupChatBean whose getGroupName returns
	 * the title. For example, two created groups and one joined group give five rows, two of them
	 * headers.
	 */
	public void getDate(List<GroupChatBean> groups, List<GroupChatBean> joinGroups, List<Map<String, GroupChatBean>> listData, List<Map<String, GroupChatBean>> splitList) {
		Map<String, GroupChatBean> mp = new HashMap<String, GroupChatBean>();
		if (groups.size() > 0 ) {
			mp.put("itemTitle", new GroupChatBean(){
				@Override
				public String getGroupName() {
					return "我创建的群";
				}
			});
			listData.add(mp);
			splitList.add(mp);
		}

		for (int i = 0; i < groups.size(); i++) {
			mp = new HashMap<String, GroupChatBean>();
			mp.put("itemTitle", groups.get(i));
			listData.add(mp);
		}

		if (joinGroups.size() > 0) {
			mp = new HashMap<String, GroupChatBean>();
			mp.put("itemTitle", new GroupChatBean(){
				@Override
				public String getGroupName() {
					return "我加入的群";
				}
			});
			listData.add(mp);
			splitList.add(mp);
		}
		for (int j = 0; j < joinGroups.size(); j++) {
			mp = new HashMap<String, GroupChatBean>();
			mp.put("itemTitle", joinGroups.get(j));
			listData.add(mp);
		}
	}

	public void setRoleInfoBean(RoleInfoBean roleInfoBean) {
		this.roleInfoBean = roleInfoBean;
	}


	/**
	 * Joins the ids of every selected row, each followed by a comma, then cuts at the last comma,
	 * so "4,12," becomes "4,12". Returns null when the list is empty or no row is selected.
	 */
	public String getSelectGroupIds(){
		StringBuffer sb = new StringBuffer();
		if (listSortAdapter.getList().size()>0) {
			for (Map<String, GroupChatBean> map : listSortAdapter.getList()) {
				if (map.get("itemTitle").isSelected()) {
					sb.append(map.get("itemTitle").getGroupId()).append(",");
				}
			}
			// nothing selected
			if (sb.toString().lastIndexOf(",") < 0) {
				return null;
			}
			return sb.toString().substring(0,sb.toString().lastIndexOf(","));
		}
		return null;
	}


	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/dynamic/contact.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result!=null){
					// The cast expects the host to be SendRangeActivity. Any exception in this
					// block, including a failed cast, is caught and leaves the list unchanged.
					groupIdString = ((SendRangeActivity)getActivity()).groupIds;
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						// The raw response is cached before the groups are parsed, so the next
						// inidata starts from it.
						PreferenceUtil.writeString(getActivity(), "addressBook"+Constants.Cache.USER_ID+"_"+roleInfoBean.getUserRoleId()+"_"+roleInfoBean.getTypeId(), result);
						groups.clear();
						joinGroups.clear();
						List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {
						}.getType());
						for (GroupChatBean groupchat : cacheGroups) {
							if (!StringUtils.isEmpty(groupIdString) && ("," + groupIdString + ",").contains("," + groupchat.getGroupId() + ",")) {
								groupchat.setSelected(true);
							}
							if (groupchat.getCreateId() == Integer.parseInt(Constants.Cache.USER_ID)) {
								groups.add(groupchat);
							} else {
								joinGroups.add(groupchat);
							}
						}
						// listData and splitList are cleared just before getDate, so the rebuilt
						// rows replace the old ones before being passed to the adapter with
						// setData.
						listData.clear();
						splitList.clear();
						getDate(groups, joinGroups, listData, splitList);
						listSortAdapter.setData(listData, splitList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
