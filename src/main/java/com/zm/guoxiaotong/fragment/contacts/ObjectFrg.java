/*
 * Shows the signed-in user's contacts as roles with their member users in an expandable list, and
 * marks the ones already chosen. initData first fills the list from the cached response stored in
 * preferences. It then starts ContactAsync, whose onPostExecute replaces the list contents,
 * rewrites the cache and reapplies the role and user selections. Selections arrive as
 * comma-separated id strings, read from the host activity's intent at start and from
 * SendRangeActivity's fields when the server answers. getSelectContacts gathers the member users
 * for the caller.
 */
package com.zm.guoxiaotong.fragment.contacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.adapter.GroupAddressBookAdapter;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.RoleInfoBeanUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系人对象框架
 *
 */
public class ObjectFrg extends Fragment {

	private ExpandableListView recentlyExpandableListView;
	private List<RoleBean> roleBeans;
	private List<UserBean> userBeans;
	/**
	 * Comma-separated userRoleIds to pre-select; set from the intent in initData and from
	 * SendRangeActivity when the request returns.
	 */
	public String sendScopeUserIds = "";
	private CustomDialog dialog = null;
	/**
	 * Comma-separated roleIds whose roles are flagged selected; refreshed from the same two
	 * sources as sendScopeUserIds.
	 */
	public String selectedRoleCategory ="";
	private RoleInfoBean roleBean;
	private GroupAddressBookAdapter adapter;

	public ObjectFrg() {}
	
	/**
	 * roleBean supplies the ids for both the cache key and the request. Without it, building the
	 * cache key throws inside initData's catch, and the request is sent with roleId "0".
	 */
	public ObjectFrg(RoleInfoBean roleBean) {
		this.roleBean = roleBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_object, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		dialog = new CustomDialog(getActivity(), "加载通讯录数据...");
		recentlyExpandableListView = (ExpandableListView)view.findViewById(R.id.recentlyExpandableListView);
		initData();
	}

	private void initData() {
		roleBeans = new ArrayList<RoleBean>();
		userBeans = new ArrayList<UserBean>();
		setChildClikListener(roleBeans);
		sendScopeUserIds = getActivity().getIntent().getStringExtra("sendScopeUserIds");
		selectedRoleCategory = getActivity().getIntent().getStringExtra("selectedRoleCategory");
		// The adapter starts on the empty list; cached and server data reach it later through
		// refresh and notifyDataSetChanged.
		adapter = new GroupAddressBookAdapter(roleBeans, getActivity());
		recentlyExpandableListView.setAdapter(adapter);

		//读取缓存数据
		try {
			// The key joins the user id, userRoleId and typeId, e.g. USER_ID "12", userRoleId 5
			// and typeId 3 give "addressBook12_5_3". SendGroupFrag uses the same key and takes its
			// "group" array from the same stored response.
			String addressBook = PreferenceUtil.readString(getActivity(), "addressBook"+Constants.Cache.USER_ID+"_"+roleBean.getUserRoleId()+"_"+roleBean.getTypeId());
			if(!TextUtils.isEmpty(addressBook)){
				JSONObject jsonObject = new JSONObject(addressBook);
				roleBeans = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<RoleBean>>() {
				}.getType());
				String sendScopeUserIds = getActivity().getIntent().getStringExtra("sendScopeUserIds");
				// Role selection runs before user selection; both only set flags to true and then
				// redraw the adapter.
				setSelectedRoleCategory(selectedRoleCategory);
				setSelected(sendScopeUserIds);
				adapter.refresh(roleBeans);

			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// typeId is only sent when roleBean exists; otherwise roleId falls back to "0".
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		if (roleBean != null) {
			pair.put("roleId", roleBean.getRoleId() + "");
			pair.put("typeId", roleBean.getTypeId() + "");
		} else {
			pair.put("roleId", "0");
		}
		new ContactAsync().execute(pair);
	}

	/**
	 * Splits the ids on commas and marks each user, in each role that has users, whose userRoleId
	 * equals one of them. For example, "3,7" selects the users with ids "3" and "7". Nothing is
	 * ever deselected, and an empty or null string leaves the list and adapter untouched.
	 */
	public void setSelected(String sendScopeUserIds){
		if (!TextUtils.isEmpty(sendScopeUserIds)){
			String[] sendScopeIds = sendScopeUserIds.split(",");
			if (!TextUtils.isEmpty(sendScopeUserIds) && sendScopeIds.length>0){
				for (int i = 0;i<roleBeans.size();i++){
					if (roleBeans.get(i).getUserBean() != null && roleBeans.get(i).getUserBean().size() > 0){
						for (int j = 0;j<roleBeans.get(i).getUserBean().size();j ++){
							for (int k = 0;k<sendScopeIds.length;k++){
								if (roleBeans.get(i).getUserBean().get(j).getUserRoleId().equals(sendScopeIds[k])){
									roleBeans.get(i).getUserBean().get(j).setSelected(true);
								}
							}
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same matching as setSelected, but against each role's roleId, so whole roles are
	 * flagged.
	 */
	public void setSelectedRoleCategory(String selectedRoleCategory){
		if (!TextUtils.isEmpty(selectedRoleCategory)) {
			String[] selectedRoleCategoryIds = selectedRoleCategory.split(",");
			for (int i = 0; i < roleBeans.size(); i++) {
				for (int j = 0; j < selectedRoleCategoryIds.length; j++) {
					if (roleBeans.get(i).getRoleId().equals(selectedRoleCategoryIds[j])) {
						roleBeans.get(i).setSelected(true);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setChildClikListener(List<RoleBean> roleBeans){
		recentlyExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Log.d("lhq", "====daiinjil ");
				Toast.makeText(getActivity(), "选中了tem", Toast.LENGTH_SHORT).show();
				// Returns false, so the click is reported as not handled; the Toast and the log
				// only signal the tap.
				return false;
			}
		});
	}

	//获取选中的联系对象
	public String getSelectContacts() {
		// Appends the users of every role that has any to the userBeans field, which is not reset
		// here. RoleInfoBeanUtils then formats that list into the returned userRoleId string.
		int roleSize = roleBeans.size();
		for (int i = 0; i < roleSize; i ++){
			if (roleBeans.get(i).getUserBean() != null && roleBeans.get(i).getUserBean().size() > 0){
				userBeans.addAll(roleBeans.get(i).getUserBean());
			}
		}

		String userRoleId = RoleInfoBeanUtils.formattingUserRoleIdData(userBeans);
		Log.v("fwj", userRoleId + "=======选中的所有联系人userRoleId");
		return userRoleId;
	}
	
	/**
	 * Posts the parameter map to the contact endpoint off the main thread and applies the JSON
	 * answer on the main thread.
	 */
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			Log.v("fwj", "通讯录对象:" + "http://lbs.campus-app.example:8888/csCampus/dynamic/contact.page" + "?userId=" + params[0].get("userId") + "&roleId=" + params[0].get("roleId"));
			try {
				// Any network failure is caught and leaves res null, which onPostExecute treats as
				// a load failure.
				res = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/dynamic/contact.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("fwj", "res:" + res);
			return res;
		}
		@Override
		protected void onPostExecute(String result) {
			if (result!=null){
				try {
					// When the host is SendRangeActivity, its current selection strings replace
					// the values read from the intent.
					if (getActivity() instanceof SendRangeActivity){
						selectedRoleCategory = ((SendRangeActivity)getActivity()).selectedRoleCategory;
						sendScopeUserIds = ((SendRangeActivity)getActivity()).sendScopeUserIds;
					}
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						List<RoleBean> members = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<RoleBean>>() {
						}.getType());
						// clear plus addAll changes the contents of the list the field refers to,
						// rather than replacing the reference.
						roleBeans.clear();
						roleBeans.addAll(members);
						if (roleBean != null) {
							// Only responses with code "0" are cached, and only when roleBean is
							// set, since its ids form the key.
							PreferenceUtil.writeString(getActivity(), "addressBook"+Constants.Cache.USER_ID+"_"+roleBean.getUserRoleId()+"_"+roleBean.getTypeId(), result);
						}
						setSelectedRoleCategory(selectedRoleCategory);
						setSelected(sendScopeUserIds);
					}else if(jsonObject.getString("code").equals("-2")){
						roleBeans.clear();
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					adapter.refresh(roleBeans);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), "加载数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
