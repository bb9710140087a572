/*
 * Shows only the groups the user joined and did not create, and opens a group chat on tap.
 * initData fills the list once from the cached contact response shared with the created/joined
 * group list, keeping groups whose creator id differs from USER_ID. Each onResume posts a fresh
 * request. A success reply overwrites that cache, refills the same groups list, toggles the
 * empty-state image and refreshes the adapter.
 */
package com.zm.guoxiaotong.fragment.groupChat;

import static com.zm.guoxiaotong.util.Constants.Cache.USER_ID;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GroupChatAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* 加入的群
*/

public class JoinFrg extends Fragment {
	private List<GroupChatBean> groups;
	private List<GroupChatBean> contacts;
	private PullToRefreshListView recentlyListView;
	private GroupChatAdapter adapter;
	private ImageView blank_bg;	
	private CustomDialog reading = null;
	private boolean isFirstIn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recently, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
		recentlyListView = (PullToRefreshListView) view.findViewById(R.id.recentlyListView);
		initData();
	}

	private void initData() {
		reading = new CustomDialog(getActivity(), "读取中...");
		groups = new ArrayList<GroupChatBean>();
		try{
			String addressBook = PreferenceUtil.readString(getActivity(), "addressBook"+USER_ID);
			if(!TextUtils.isEmpty(addressBook)){
				JSONObject jsonObject = new JSONObject(addressBook);
				List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>(){}.getType());
				for(GroupChatBean group : cacheGroups){
					// Keeps only groups created by someone else. A non-numeric USER_ID throws
					// here, and the catch leaves the list empty.
					if(group.getCreateId()!=Integer.parseInt(USER_ID)){
						groups.add(group);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		adapter = new GroupChatAdapter(groups, getActivity());
		// Pull-to-refresh is turned off, so new data arrives only through the request made in
		// onResume.
		recentlyListView.setMode(PullToRefreshBase.Mode.DISABLED);
		recentlyListView.setAdapter(adapter);
		recentlyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// Positions here run one ahead of groups, so position 1 opens groups[0]. Unlike
				// the other group list, no "localGroupId" extra is added.
				intent.putExtra("chatType", 2).putExtra("userId", "" + groups.get(position - 1).getHuanxinId());
				intent.putExtras(getActivity().getIntent().getExtras());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume with roleId fixed to "0" and no typeId.
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", USER_ID);
		pair.put("roleId", "0");
		new ContactAsync().execute(pair);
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
						// Writes under the same key the other group fragment reads, so a reply
						// here also updates that fragment's cache.
						PreferenceUtil.writeString(getActivity(), "addressBook"+USER_ID, result);
						isFirstIn = false;
						groups.clear();
						List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>(){}.getType());
						for(GroupChatBean group : cacheGroups){
							if(group.getCreateId()!=Integer.parseInt(USER_ID)){
								groups.add(group);
							}
						}
						// The empty-state image is changed only after a successful reply. The
						// cache load in initData leaves it as the layout set it.
						if(groups.size()>0){
							blank_bg.setVisibility(View.GONE);
						}else{
							blank_bg.setVisibility(View.VISIBLE);
						}
						// Passes the same list the adapter was built with, now cleared and
						// refilled.
						adapter.refresh(groups);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
