/*
 * Runs the role lookup off the UI thread and publishes the outcome into shared static cache
 * fields. doInBackground first fills a missing user id from the saved user and then posts it.
 * onPostExecute parses the JSON on the UI thread, so both cache lists are written there, and the
 * handler is told only after they are set.
 */
package com.zm.guoxiaotong.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.RoleInfoBeanUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取用户角色信息, 保存到全局变量. Loads user/userinfo.page for Constants.Cache.USER_ID, fills
 * Constants.Cache.ROLES_INFO and ROLES_INFO_All, then sends message 21 to the handler. Nothing is
 * sent when the request fails or the code is not "0".
 */
public class UserInfoAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Sent as an empty message with no arg or data, so the receiver reads the roles from
	 * Constants.Cache.
	 */
	public static final int ROLES_LOADED = 21;

	private Context context;
	private Handler handler;
	private String logTag;

	/**
	 * @param logTag names the caller in the log
	 */
	public UserInfoAsyncTask(Context context, Handler handler, String logTag) {
		this.context = context;
		this.handler = handler;
		this.logTag = logTag;
	}

	@Override
	protected String doInBackground(Void... voids) {
		// A cached id wins; the saved user is read only when the id is null or empty, and if no
		// user is saved the request still goes out with that id as it is.
		if (TextUtils.isEmpty(Constants.Cache.USER_ID)) {
			UserBean user = PreferenceUtil.readUser(context);
			if (user != null) {
				Constants.Cache.USER_ID = user.getUserId();
			}
		}
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		try {
			return NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/user/userinfo.page", pair);
		} catch (Exception e) {
			Log.e("UserInfoAsyncTask", logTag + " 获取用户角色失败", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// On a failed request result is null, so the log line ends in "null".
		Log.d("UserInfoAsyncTask", logTag + result);
		// Covers both a failed request and an empty body; neither touches the cache.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws when "code" is absent, which lands in the catch below, so the cache
			// keeps its old lists and no message is sent.
			if (!jsonObject.getString("code").equals("0")) {
				return;
			}
			List<RoleInfoBean> roles = null;
			if (jsonObject.has("roleInfo")) {
				roles = new Gson().fromJson(jsonObject.getString("roleInfo"),
						new TypeToken<List<RoleInfoBean>>() {
						}.getType());
			}
			// A missing "roleInfo" key becomes an empty list, so a success never stores null in
			// the cache.
			if (roles == null) {
				roles = new ArrayList<RoleInfoBean>();
			}
			List<RoleInfoBean> all = new ArrayList<RoleInfoBean>();
			// Example: two roles give all = [全部角色, role1, role2]; a single role gives all =
			// [role1], with no combined entry. The combined entry's userRoleId is built by
			// RoleInfoBeanUtils.formattingData from the full list.
			if (roles.size() > 1) {
				// 全部角色
				RoleInfoBean allRoles = new RoleInfoBean();
				allRoles.setRoleName("全部角色");
				allRoles.setUserRoleId(RoleInfoBeanUtils.formattingData(roles));
				all.add(allRoles);
			}
			all.addAll(roles);
			// ROLES_INFO holds only the real roles, without the combined entry.
			Constants.Cache.ROLES_INFO = roles;
			Constants.Cache.ROLES_INFO_All = all;
			handler.sendEmptyMessage(ROLES_LOADED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
