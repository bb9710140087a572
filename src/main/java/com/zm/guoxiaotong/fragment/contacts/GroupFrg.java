/*
 * Shows the user's chat groups in an expandable list where each group can be ticked as part of a
 * send scope and expanded to show its members. initData first fills groups from the cached
 * address-book JSON in preferences, then starts ContactAsync to fetch a fresh copy, which is
 * cached and replaces the list. Both paths re-mark groups whose ids appear in the
 * "sendScopeGroupIds" intent extra. Members are fetched by GroupMemberAsync the first time a group
 * header is clicked and kept in groupMembers, keyed by group id. The adapter reads groups and
 * groupMembers directly, so each change to them is followed by notifyDataSetChanged;
 * getSelectGroups reads back the ticked ids.
 */
package com.zm.guoxiaotong.fragment.contacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//群组-------------------------------------------
public class GroupFrg extends Fragment {
	private List<GroupChatBean> groups;
	/**
	 * Holds members only for groups already fetched; a missing entry means not yet loaded, and
	 * that group then shows no children.
	 */
	private Map<Integer, List<UserBean>> groupMembers;
	private ExpandableListView groupExpandableListView;
	private MyExpandableListAdapter adapter;
	/**
	 * Comma-separated group ids preselected by the caller; they are reapplied when the server list
	 * replaces groups.
	 */
	private String sendScopeGroupIds = "";
	private CustomDialog reading = null;
	private ImageView blank_bg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_group, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		reading = new CustomDialog(getActivity(), "加载群组数据...");
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
		groupExpandableListView = (ExpandableListView) view.findViewById(R.id.groupExpandableListView);
		initData();
	}
	private void initData() {
		groupMembers=new HashMap<>();
		groups =new ArrayList<GroupChatBean>();
		sendScopeGroupIds = getActivity().getIntent().getStringExtra("sendScopeGroupIds");
		adapter = new MyExpandableListAdapter();
		// The adapter is attached before any data exists, so it starts with zero groups and shows
		// the cached or fetched list once notifyDataSetChanged is called.
		groupExpandableListView.setAdapter(adapter);
		try {
			String json_addressBook = PreferenceUtil.readString(getActivity(), "addressBook" + Constants.Cache.USER_ID);
			if (!TextUtils.isEmpty(json_addressBook)) {
				JSONObject jsonObject = new JSONObject(json_addressBook);
				// The cache holds the whole server response stored by ContactAsync, so the group
				// list sits under its "group" key; any parse error is caught and leaves the empty
				// list in place.
				groups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {
				}.getType());
				adapter.notifyDataSetChanged();
				String sendScopeGroupIds = getActivity().getIntent().getStringExtra("sendScopeGroupIds");

				setSelected(sendScopeGroupIds);
				if(groups.size()>0){
					blank_bg.setVisibility(View.GONE);
				}else {
					blank_bg.setVisibility(View.VISIBLE);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		//请求联系人
		Map<String, String> pair = new HashMap<String,String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("roleId", "0");
		// The server request runs even when the cache was read, so a successful response replaces
		// the cached groups shortly after they are shown.
		new ContactAsync().execute(pair);
		groupExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				//请求群组成员
				if(groupMembers.get(groups.get(groupPosition).getGroupId())==null) {
					Map<String, String> pair = new HashMap<String,String>();
					pair.put("groupId", groups.get(groupPosition).getGroupId()+"");
					pair.put("position", groupPosition+"");
					new GroupMemberAsync().execute(pair);
				}
				return false;
			}
		});

	}
	/**
	 * Marks each group whose id matches one of the comma-separated ids. For example, "3,8" against
	 * groups with ids 3, 5 and 8 ticks the first and last. It never clears a mark, and a null or
	 * empty string changes nothing.
	 */
	public void setSelected(String sendScopeGroupIds) {
		if(!TextUtils.isEmpty(sendScopeGroupIds)) {
			String[] sendScopeGroupId_s = sendScopeGroupIds.split(",");
			//遍历所有群组，看有多少群组是被选中的
			if(!TextUtils.isEmpty(sendScopeGroupIds)&&sendScopeGroupId_s.length>0&&groups.size()>0) {
				for (int i = 0; i < groups.size(); i++) {
					for (int j = 0; j < sendScopeGroupId_s.length; j++) {
						if (String.valueOf(groups.get(i).getGroupId()).equals(sendScopeGroupId_s[j])) {
							groups.get(i).setSelected(true);
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Builds a comma-separated list of selected group ids in list order, with no leading or
	 * trailing comma. For groups with ids 5, 7 and 9 where 5 and 9 are ticked, the result is
	 * "5,9"; with nothing ticked it is empty.
	 */
	public String getSelectGroups(){
		String groupIds = "";
		int size = groups.size();
		if(groups.size()>0){
			for(int i=0;i<size;i++){
				if(groups.get(i).isSelected()){
					// The first, last and middle branches all come down to appending the id, with
					// a comma only when something was already collected.
					if(i==0&&i!=size-1){
						groupIds=groups.get(i).getGroupId()+"";
					}else if(i==size-1){
						if(size==1){
							groupIds=groups.get(i).getGroupId()+"";
						}else{
							if(TextUtils.isEmpty(groupIds)){
								groupIds+=groups.get(i).getGroupId();
							}else{
								groupIds+=","+groups.get(i).getGroupId();
							}
						}

					}else{
						if(TextUtils.isEmpty(groupIds)){
							groupIds+=groups.get(i).getGroupId();
						}else{
							groupIds+=","+groups.get(i).getGroupId();
						}
					}
				}
			}
		}
		return groupIds;
	}
	// 向服务器请求群组列表
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// The map carries userId and roleId "0" as post parameters; an exception leaves
				// res null, which onPostExecute reports with a toast.
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/dynamic/contact.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}
		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a "code" of "0" counts as success: the raw response is cached under the
					// same key initData reads, and groups is replaced. Any other code leaves the
					// current list as it was.
					if (jsonObject.getString("code").equals("0")) {
						PreferenceUtil.writeString(getActivity(), "addressBook"+Constants.Cache.USER_ID, result);
						groups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {}.getType());
						adapter.notifyDataSetChanged();
						setSelected(sendScopeGroupIds);
						if(groups.size()>0){
							blank_bg.setVisibility(View.GONE);
						}else {
							blank_bg.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The fragment may be detached by the time the task finishes, so the toast is
				// shown only while an activity is still available.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Caches the member row's views so a recycled row skips the lookups.
	 */
	static class Figure {
		private ImageView figureIcon;
		private TextView figureName;
		private TextView role;
		private CheckBox addMember;
		public Figure(View view) {
			figureIcon = (ImageView) view.findViewById(R.id.figureIcon);
			figureName = (TextView) view.findViewById(R.id.figureName);
			role = (TextView) view.findViewById(R.id.role);
			addMember = (CheckBox) view.findViewById(R.id.addMember);
		}
	}
	//点开群组时请求群组成员的异步任务
	class GroupMemberAsync extends AsyncTask<Map<String, String>, Integer, String[]> {
		/**
		 * Group id of this request, saved in doInBackground and used in onPostExecute as the key
		 * for the fetched members.
		 */
		String k;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String[] doInBackground(Map<String, String>... params) {
			// Slot 0 carries the clicked group's list position as text, and slot 1 holds the raw
			// response, or null if the request threw.
			String[] result = new String[2];
			params.clone();
			String res = null;
			k = params[0].get("groupId");
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/consult/groupMember.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result[0] = params[0].get("position");
			result[1] = res;
			return result;
		}
		@Override
		protected void onPostExecute(String[] result) {
			if (result[1] != null) {
				try {
					JSONObject jsonObject = new JSONObject(result[1]);
					if (jsonObject.getString("code").equals("0")) {
						List<UserBean> members = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<UserBean>>() {
						}.getType());
						// Storing the members makes getChildrenCount non-zero for this group, and
						// later header clicks skip the request.
						groupMembers.put(Integer.valueOf(k), members);
						adapter.notifyDataSetChanged();
						// The position is the one captured at click time; the group is expanded
						// only if it is not already open.
						if(!groupExpandableListView.isGroupExpanded(Integer.valueOf(result[0]))){
							groupExpandableListView.expandGroup(Integer.valueOf(result[0]));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	//群组适配器
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Role temholder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.role_expandable_group2, null);
				temholder = new Role(convertView);
				convertView.setTag(temholder);
			} else {
				temholder = (Role ) convertView.getTag();
			}
			GroupChatBean group_ = groups.get(groupPosition);
			temholder.text1.setText(group_.getGroupName());
			// The up arrow is set first and replaced by the down arrow when collapsed, so only an
			// expanded group shows the up arrow.
			temholder.arrows.setImageResource(R.drawable.arrows_up);
			// 复用的视图上还挂着旧位置的监听，先移除再设置选中状态
			temholder.selectGroup.setOnCheckedChangeListener(null);
			if (group_.isSelected()) {
				temholder.selectGroup.setChecked(true);
			} else {
				temholder.selectGroup.setChecked(false);
			}
			// The new listener writes the tick straight into the GroupChatBean at this position,
			// which getSelectGroups and setSelected both read.
			temholder.selectGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						groups.get(groupPosition).setSelected(true);
					} else {
						groups.get(groupPosition).setSelected(false);
					}
				}
			});
			if (!isExpanded) {
				temholder.arrows.setImageResource(R.drawable.arrows_down);
			}
			return convertView;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The count stays zero until the group's members have been fetched, so expanding an
			// unloaded group shows nothing.
			return groupMembers.get(groups.get(groupPosition).getGroupId())==null?0:groupMembers.get(groups.get(groupPosition).getGroupId()).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {
			Figure holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_user, null);
				holder = new Figure(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Figure) convertView.getTag();
			}
			// This runs only for children counted by getChildrenCount, so the map entry for this
			// group exists here.
			UserBean userBean = groupMembers.get(groups.get(groupPosition).getGroupId()).get(childPosition);
			ImageLoaderUtil.getInstance().loadRoundImg(userBean.getPicPath(),
					holder.figureIcon, 150);
			holder.figureName.setText(userBean.getUserName());
			// Both branches set visibility because a recycled row may still carry the state of a
			// previous member.
			if(TextUtils.isEmpty(userBean.getDesc())) {
				holder.role.setVisibility(View.GONE);
			}else {
				holder.role.setVisibility(View.VISIBLE);
				holder.role.setText(userBean.getDesc());
			}
			return convertView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupMembers.get(groups.get(groupPosition).getGroupId()).get(childPosition);
		}

	}
	/**
	 * Caches the group header row's views so a recycled header skips the lookups.
	 */
	static class Role {

		private TextView text1;
		private ImageView arrows;
		private CheckBox selectGroup;
		public Role(View view) {

			text1 = (TextView) view.findViewById(R.id.text1);
			arrows = (ImageView) view.findViewById(R.id.arrows);
			selectGroup = (CheckBox) view.findViewById(R.id.selectGroup);
		}
	}
}
