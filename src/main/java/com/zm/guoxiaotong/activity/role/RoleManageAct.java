/*
 * Lists the current user's roles and lets a role's nickname be edited. initData posts the cached
 * user id through UserInfoAsync. parseResult turns the JSON "roleInfo" array into RoleInfoBean
 * items with Gson, or shows the blank background on failure. The edit dialog's submit button
 * routes back to onClick, which starts EditRoleNickNameAsyncTask; on success the list is cleared
 * and reloaded with the same request map. Results from role screens carry a list position so the
 * matching row can be patched.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RoleManageAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.UserInfoAsyncTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleManageAct extends Activity implements View.OnClickListener {
	private ListView roleListView;
	private List<RoleInfoBean> roleInfos;
	private RoleManageAdapter adapter;
	private Map<String, String> pair;

	private String nickName;

	private AlertDialog dialog;
	private EditText et_edit_role_nickname_dinalog;

	private TextView tv_edit_role_nickname_dinalog_Submit;

	private CustomDialog registerDialog;

	/**
	 * Lets UserInfoAsync show the loading dialog only for the first load; reloads after an edit
	 * run without it.
	 */
	private boolean isFirstIn = true;

	private EditRoleNickNameAsyncTask editRoleNickNameAsyncTask;

	/**
	 * Role chosen for editing. EditRoleNickNameAsyncTask receives it through its constructor, so
	 * the request uses that role's ids.
	 */
	private RoleInfoBean editRoleInfo;

	private ImageView blank_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_manage);
		ExitApplication.getInstance().addActivity(this);
		initViews();
		// On API 19 and above the status and navigation bars are made translucent, after the views
		// are already set up.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		roleListView = (ListView) findViewById(R.id.roleListView);
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(this, "正在加载角色信息...");
		registerDialog.setCanceledOnTouchOutside(false);
		roleInfos = new ArrayList<RoleInfoBean>();
		adapter = new RoleManageAdapter(roleInfos, this);
		roleListView.setAdapter(adapter);
		pair = new HashMap<String, String>();
		// The request map is built once and reused for every reload, so it keeps the user id as it
		// was at this moment.
		Log.i("wangwu", Constants.Cache.USER_ID);
		pair.put("userId", Constants.Cache.USER_ID);
		new UserInfoAsync().execute(pair);
	}

	private class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.roleListView:
				editRoleInfo = roleInfos.get(position);
				// A role with a blank type id cannot be renamed, because the edit request sends
				// typeId.
				if (editRoleInfo.getTypeId() != null && editRoleInfo.getTypeId().trim().length() > 0) {
					editRoleNickNameDialog(editRoleInfo);
					dialog.show();
				} else {
					Toast.makeText(RoleManageAct.this, "角色信息异常，无法修改昵称,请于管理员联系！", Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 results carry the row index as a string. For example, position "2"
		// updates roleInfos.get(2), always setting the nickname but setting the picture only when
		// picPath is non-empty. The adapter is notified for every result.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String position = data.getStringExtra("position");
			String picPath = data.getStringExtra("picPath");
			String nickName = data.getStringExtra("nickName");
			if (!TextUtils.isEmpty(position)) {
				if (roleInfos.get(Integer.parseInt(position)) != null) {
					RoleInfoBean roleInfoBean = roleInfos.get(Integer.parseInt(position));
					if (!TextUtils.isEmpty(picPath)) {
						roleInfoBean.setPicRole(picPath);
					}
					roleInfoBean.setNickName(nickName);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.tv_edit_role_nickname_dinalog_Submit:
			// A fresh progress dialog replaces the loading one so the edit task shows the new
			// text. The edit dialog closes before the name is checked, so an empty name only shows
			// a toast.
			registerDialog = new CustomDialog(this, "正在修改角色昵称信息...");
			registerDialog.setCanceledOnTouchOutside(false);
			nickName = et_edit_role_nickname_dinalog.getText().toString();
			dialog.cancel();

			if (nickName.length() > 0) {
				editRoleNickNameAsyncTask = new EditRoleNickNameAsyncTask(editRoleInfo);
				editRoleNickNameAsyncTask.execute();
			} else {
				Toast.makeText(this, "昵称名不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	class UserInfoAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			if (isFirstIn) {
				registerDialog.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://lbs.school.example:8888/csCampus/user/userinfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			// Cleared whether or not the request worked, so later loads never show the loading
			// dialog.
			isFirstIn = false;
			if (result != null) {

				parseResult(result);
			} else {
				blank_bg.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void parseResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Only code "0" counts as success. A non-zero code, unparsable JSON or a missing field
			// all show the blank background.
			if (jsonObject.getString("code").equals("0")) {
				blank_bg.setVisibility(View.GONE);
				// roleInfos is replaced by the parsed list rather than filled in place, and
				// refresh is handed the new list.
				roleInfos = new Gson().fromJson(jsonObject.getString("roleInfo"), new TypeToken<List<RoleInfoBean>>() {
				}.getType());
				adapter.refresh(roleInfos);
			} else {

				blank_bg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			blank_bg.setVisibility(View.VISIBLE);
		}

	}

	private class EditRoleNickNameAsyncTask extends AsyncTask<Object, Object, Object> {

		private String path;
		/**
		 * Starts empty, so a request that throws and is caught below leaves a zero-length result
		 * that onPostExecute reports as failure.
		 */
		private String edit_result = "";
		private RoleInfoBean editRoleInfoBean;

		public EditRoleNickNameAsyncTask(RoleInfoBean editRoleInfoBean) {
			super();
			this.editRoleInfoBean = editRoleInfoBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			registerDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// Only the nickname is URL-encoded; the role, type and class ids are appended in
				// their string form.
				path = "http://lbs.school.example:8888/csCampus/user/editRoleInfo.page?" + "nickName=" + URLEncoder.encode(nickName, "UTF-8")

				+ "&roleId=" + editRoleInfoBean.getRoleId() + "&typeId=" + editRoleInfoBean.getTypeId() + "&classId=" + editRoleInfoBean.getClassId();
				Log.i("wangwu", path);
				edit_result = NetWorkUtil.doGet(path, null);

			} catch (Exception e) {

				e.printStackTrace();
			}
			return edit_result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (edit_result.trim().length() > 0) {
				try {
					JSONObject obj = new JSONObject(edit_result);
					String msg = obj.get("msg").toString();
					String code = obj.get("code").toString();
					// On success the list is emptied and reloaded with the stored map.
					// UserInfoAsyncTask then runs with a handler that ignores its messages, after
					// the cached user id is restored from preferences if it is empty.
					if (code.equals("0") || code == "0") {

						Toast.makeText(RoleManageAct.this, msg, Toast.LENGTH_SHORT).show();
						roleInfos.clear();
						new UserInfoAsync().execute(pair);
						if (TextUtils.isEmpty(Constants.Cache.USER_ID)) {
							Constants.Cache.USER_ID = PreferenceUtil.readUser(RoleManageAct.this).getUserId();
							new UserInfoAsyncTask(RoleManageAct.this, mhandler, "角色管理:").execute();
						} else {
							new UserInfoAsyncTask(RoleManageAct.this, mhandler, "角色管理:").execute();
						}
					} else {
						Toast.makeText(RoleManageAct.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			} else {

				Toast.makeText(RoleManageAct.this, "角色昵称修改失败！", Toast.LENGTH_SHORT).show();
			}
			// The progress dialog is cancelled on every path, including a JSON error.
			registerDialog.cancel();
		}
	}

	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {

		};
	};

	/**
	 * Builds a new dialog on each call, prefilled with the role's trimmed nickname. Its submit
	 * button uses this activity as listener, so the tap is handled in onClick.
	 */
	private void editRoleNickNameDialog(RoleInfoBean roleInfoBean) {
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_edit_role_nickname, null);
		dialog = new AlertDialog.Builder(this).setView(dialogview).create();
		et_edit_role_nickname_dinalog = (EditText) dialogview.findViewById(R.id.et_edit_role_nickname_dinalog);
		tv_edit_role_nickname_dinalog_Submit = (TextView) dialogview.findViewById(R.id.tv_edit_role_nickname_dinalog_Submit);
		et_edit_role_nickname_dinalog.setText(roleInfoBean.getNickName().trim());
		tv_edit_role_nickname_dinalog_Submit.setOnClickListener(this);
	}

}
