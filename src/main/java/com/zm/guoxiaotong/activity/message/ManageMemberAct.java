/*
 * Loads the member list of one group from the server and shows it. onCreate sends the extra
 * "groupId" as the only form field of a POST run by GroupMemberAsync, and a CustomDialog covers
 * the wait. When the JSON answer carries code 0, Gson parses its "members" array into UserBean
 * objects, which are handed to GroupMemberAdapter.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GroupMemberAdapter;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员: the members of the group whose server id is the extra "groupId" (GroupInfoAct,
 * GroupInfoAct2).
 */
public class ManageMemberAct extends Activity implements View.OnClickListener {

	private ListView memberListView;
	private GroupMemberAdapter adapter;
	private List<UserBean> members;
	private CustomDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("群成员");
		memberListView = (ListView) findViewById(R.id.memberListView);

		loading = new CustomDialog(this, "正在获取群组成员...");
		// Starts empty so the adapter has a list to draw before the reply arrives.
		members = new ArrayList<UserBean>();
		adapter = new GroupMemberAdapter(members, this);
		memberListView.setAdapter(adapter);

		Map<String, String> pair = new HashMap<String, String>();
		pair.put("groupId", getIntent().getStringExtra("groupId"));
		new GroupMemberAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		}
	}

	class GroupMemberAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Stays null when the request throws; onPostExecute reads null as failure and shows
			// the toast.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/consult/groupMember.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is cancelled before parsing, so it closes on every reply, including one
			// that fails to parse.
			loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Any other code leaves the list as it was and shows no message.
					if (jsonObject.getInt("code") == 0) {
						// The array arrives as a string inside the object; Gson maps each element
						// to a UserBean through the TypeToken.
						members = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<UserBean>>() {
						}.getType());
						adapter.refresh(members);
					}
				} else {
					Toast.makeText(ManageMemberAct.this, "获取群组成员失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
