/*
 * Lets the user pick members from an address book grouped by role and returns the picked users to
 * the caller. The list is filled first from a JSON response cached in preferences under a key
 * built from the current user id, then refreshed by ContactAsync. parseResult replaces roleBeans
 * and can pre-mark users whose ids match the userBean extra. On confirm, selected users are
 * gathered, duplicate ids are dropped, and the list is returned with result code 1001.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GroupAddressBookAdapter;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**选择群成员界面
 *
 */
public class SeleteGroupMemberAct extends Activity implements View.OnClickListener{
	private ExpandableListView roleExpandableListView;
	private GroupAddressBookAdapter adapter;
	
	/**
	 * Replaced by each successful parse, so onClick reads the same list last given to the adapter.
	 */
	private List<RoleBean> roleBeans;
	private RoleInfoBean roleInfoBean;
	private List<String> roles;

	private List<UserBean> userBean;

	//已选中的成员
	private List<UserBean> cacheUserBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_group_member);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		
		roleExpandableListView = (ExpandableListView) findViewById(R.id.roleExpandableListView);
		initData();
		
	}

	private void initData() {
		// May be null when the caller sends no userBean extra; parseResult checks for null before
		// matching ids.
		cacheUserBean = (List<UserBean>) getIntent().getSerializableExtra("userBean");
		roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("roleInfoBean");

		roleBeans = new ArrayList<>();
		userBean = new ArrayList<>();

		adapter = new GroupAddressBookAdapter(roleBeans, this);
		roleExpandableListView.setAdapter(adapter);
		// Cached data is parsed before the request so the list shows something meanwhile;
		// parseResult runs again from onPostExecute.
		String addressBook = PreferenceUtil.readString(this, "addressBook"+Constants.Cache.USER_ID );
		if (!TextUtils.isEmpty(addressBook)) {
			parseResult(addressBook);
		}

		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("roleId", "0");
		new ContactAsync().execute(pair);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				AnimUtils.shakeAnim(v);
				finish();
				break;

			case R.id.confirm:
				AnimUtils.shakeAnim(v);
				List<UserBean> contact = new ArrayList<UserBean>();
				// Skips roles with a null or empty user list; a user listed under two roles is
				// collected twice here.
				for (int i = 0; i < roleBeans.size(); i++) {
					if (roleBeans.get(i).getUserBean() != null && roleBeans.get(i).getUserBean().size() >0) {
						for (int j = 0; j < roleBeans.get(i).getUserBean().size(); j++) {
							if (roleBeans.get(i).getUserBean().get(j).isSelected()) {
								contact.add(roleBeans.get(i).getUserBean().get(j));
							}
						}
					}
				}

				//过滤同一个用户
				int size = contact.size();
				// Keeps the first copy of each user id. For A, B, A, i=2 matches j=0 and index 2
				// is removed, leaving A, B. Walking i downward means a removal never shifts
				// indexes still to visit.
				for (int i = size -1; i >0 ; i--) {
					UserBean userBean2 = contact.get(i);
					for (int j = i -1 ; j>=0; j--) {
						if (contact.get(j).getUserId().equals(userBean2.getUserId())) {
							contact.remove(i);
						break;
						}
					}
				}

				Intent data=new Intent();
				data.putExtra("userBean", (Serializable)contact);

				setResult(1001, data);
				finish();
				break;

		}
	}

	private void parseResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);			
			userBean.clear();
			// A non-zero code refreshes the adapter with the previous roleBeans; a parse error is
			// only printed.
			if (jsonObject.getInt("code") == 0) {
				
				roleBeans = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<RoleBean>>(){}.getType());

				if (cacheUserBean != null && cacheUserBean.size() -1 != 0) {
					for (int i = 0; i<roleBeans.size(); i++) {
						if (roleBeans.get(i).getUserBean() != null && roleBeans.get(i).getUserBean().size() >0) {
							for (int j = 0; j < roleBeans.get(i).getUserBean().size(); j++) {
								for (int j2 = 0; j2 < cacheUserBean.size(); j2++) {
									if (roleBeans.get(i).getUserBean().get(j).getUserId().equals(cacheUserBean.get(j2).getUserId())) {
										roleBeans.get(i).getUserBean().get(j).setSelected(true);
								}
								}
							}
						}
					}

				}

				adapter.refresh(roleBeans);
			}else {
				adapter.refresh(roleBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// A failed post leaves res null, which onPostExecute ignores, so the cached list
				// stays on screen.
				res = NetWorkUtil.doPost("http://api.campus-app.example:8888/csCampus/dynamic/contact.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				parseResult(result);
				// Overwritten with the raw response after parsing, even when its code is non-zero.
				PreferenceUtil.writeString(getApplicationContext(), "addressBook"+Constants.Cache.USER_ID, result);
			} 
		}
	}

}
