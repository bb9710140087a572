/*
 * Loads and edits four on/off permissions for one class, identified by the classId intent extra.
 * onCreate wires the back button and four switch images, then GetJurisdictionAsync fetches the
 * current values. Only a reply with code "0" fills the four flags, copies them into confirmedFlags
 * and sets isLoaded, which unlocks the switches. Each tap flips one flag and its image at once,
 * and SetJurisdictionAsync then sends all four values. An accepted reply makes that snapshot the
 * confirmed state; any other outcome redraws the switches from confirmedFlags. The boolean fields
 * are what gets sent, so each flag and its image must be changed together.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班级权限设置界面
 */
public class ClassJurisdictionAct extends Activity implements
		View.OnClickListener {
	/**
	 * Current switch states as shown on screen; the index order 0 to 3 (colonization, chat, share,
	 * tutor-see-guardian) is the same in showFlags, confirmedFlags and sentFlags.
	 */
	private boolean isPatriarchColonization = false, isPatriarchChat = false,
			isPatriarchShare = false, isTutorSeeGuardian = false;
	private ImageView IVPatriarchColonization, IVPatriarchChat,
			IVPatriarchShare, IVTutorSeeGuardian;
	/**
	 * Stays false until a fetch reply with code "0" has set all four flags; until then onClick
	 * drops every tap except back.
	 */
	private boolean isLoaded = false;
	/**
	 * Last state the server reported or accepted, used to roll the switches back after a failed
	 * update; it starts all false but is read only by update replies, which can exist only after
	 * isLoaded is true.
	 */
	private boolean[] confirmedFlags = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_jurisdiction);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("权限设置");
		IVPatriarchColonization = (ImageView) findViewById(R.id.IVPatriarchColonization);
		IVPatriarchChat = (ImageView) findViewById(R.id.IVPatriarchChat);
		IVPatriarchShare = (ImageView) findViewById(R.id.IVPatriarchShare);
		IVTutorSeeGuardian = (ImageView) findViewById(R.id.IVTutorSeeGuardian);

		IVPatriarchColonization.setOnClickListener(this);
		IVPatriarchChat.setOnClickListener(this);
		IVPatriarchShare.setOnClickListener(this);
		IVTutorSeeGuardian.setOnClickListener(this);
		// The fetch starts only after all four ImageViews are found, because its reply handler
		// draws into them.
		initData();
	}

	private void initData() {
		getJurisdiction();
	}

	/**
	 * Sets each flag and its image from one array in the fixed index order; for example
	 * {true,false,false,true} turns the first and last switches on and the middle two off.
	 */
	private void showFlags(boolean[] flags) {
		isPatriarchColonization = flags[0];
		isPatriarchChat = flags[1];
		isPatriarchShare = flags[2];
		isTutorSeeGuardian = flags[3];
		IVPatriarchColonization.setImageResource(flags[0] ? R.drawable.button_open : R.drawable.button_close);
		IVPatriarchChat.setImageResource(flags[1] ? R.drawable.button_open : R.drawable.button_close);
		IVPatriarchShare.setImageResource(flags[2] ? R.drawable.button_open : R.drawable.button_close);
		IVTutorSeeGuardian.setImageResource(flags[3] ? R.drawable.button_open : R.drawable.button_close);
	}

	// 获取授权开关列表
	private void getJurisdiction() {
		// classId is read from the launching intent's extras, and the same key is sent again with
		// every update.
		Map<String, String> param = new HashMap<String, String>();
		param.put("classId", getIntent().getExtras().getString("classId"));
		new GetJurisdictionAsync().execute(param);
	}

	// 修改授权开关是否开
	private void setJurisdiction() {
		// All four flags are sent on every change, not just the one that was tapped. onClick ignores
		// switch taps until the initial load has set all four flags.
		Map<String, String> param = new HashMap<String, String>();
		// Each flag maps to a server field name, "1" for on and "0" for off, and
		// isPatriarchColonization goes out as teacherGroup; with flags {true,true,false,true} the
		// request carries teacherGroup=1, familyChat=1, familyShare=0, tutorSeeGuardian=1.
		if (isPatriarchColonization) {
			param.put("teacherGroup", "1");
		} else {
			param.put("teacherGroup", "0");
		}
		if (isPatriarchChat) {
			param.put("familyChat", "1");
		} else {
			param.put("familyChat", "0");
		}
		if (isPatriarchShare) {
			param.put("familyShare", "1");
		} else {
			param.put("familyShare", "0");
		}
		if (isTutorSeeGuardian) {
			param.put("tutorSeeGuardian", "1");
		} else {
			param.put("tutorSeeGuardian", "0");
		}
		param.put("classId", getIntent().getExtras().getString("classId"));

		new SetJurisdictionAsync().execute(param);
	}

	@Override
	public void onClick(View v) {
		// Back is always honored; switch taps before the initial load are dropped so that no
		// toggle is sent from the default all-off state.
		if (!isLoaded && v.getId() != R.id.back) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.IVPatriarchColonization:// 家长群发消息
			// The image and flag flip locally before the request is sent. SetJurisdictionAsync
			// restores the last confirmed state if the server does not accept the change.
			if (isPatriarchColonization) {
				IVPatriarchColonization.setImageResource(R.drawable.button_close);
				isPatriarchColonization = false;
			} else {
				IVPatriarchColonization.setImageResource(R.drawable.button_open);
				isPatriarchColonization = true;
			}
			setJurisdiction();
			break;
		// Same flip-then-send pattern as the case above, for the flag sent as familyChat.
		case R.id.IVPatriarchChat:// 家长发群聊
			if (isPatriarchChat) {
				IVPatriarchChat.setImageResource(R.drawable.button_close);
				isPatriarchChat = false;
			} else {
				IVPatriarchChat.setImageResource(R.drawable.button_open);
				isPatriarchChat = true;
			}
			setJurisdiction();
			break;
		case R.id.IVPatriarchShare:// 家长群分享
			if (isPatriarchShare) {
				IVPatriarchShare.setImageResource(R.drawable.button_close);
				isPatriarchShare = false;
			} else {
				IVPatriarchShare.setImageResource(R.drawable.button_open);
				isPatriarchShare = true;
			}
			setJurisdiction();
			break;
		case R.id.IVTutorSeeGuardian:// 班主任查看家长信息
			if (isTutorSeeGuardian) {
				IVTutorSeeGuardian.setImageResource(R.drawable.button_close);
				isTutorSeeGuardian = false;
			} else {
				IVTutorSeeGuardian.setImageResource(R.drawable.button_open);
				isTutorSeeGuardian = true;
			}
			setJurisdiction();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取班级权限设置列表
	 */
	class GetJurisdictionAsync extends
			AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// A network exception leaves result null, which onPostExecute treats as nothing to
			// show.
			String result = null;
			try {
				result = NetWorkUtil
						.doPost("http://lbs.school.example:8888"
								+ "/csCampus/classes/oldTutorSetting.page",
								params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The logged URL is rebuilt from classId for tracing and is not the request that was
			// made.
			Log.v("fwj", "班级权限链接====" + "http://lbs.school.example:8888"
					+ "/csCampus/classes/oldTutorSetting.page?classId="
					+ params[0].get("classId"));
			Log.v("fwj", "班级权限====" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// Any code other than "0" leaves the flags, images and isLoaded untouched, so
					// the switches stay inert.
					if (code.equals("0")) {
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("permission");
						if (jsonObject2.getString("teacherGroup").equals("1")) {// 老师群发
							isPatriarchColonization = true;
							IVPatriarchColonization
									.setImageResource(R.drawable.button_open);
						} else {
							isPatriarchColonization = false;
							IVPatriarchColonization
									.setImageResource(R.drawable.button_close);
						}
						if (jsonObject2.getString("familyChat").equals("1")) {// 家长群聊
							isPatriarchChat = true;
							IVPatriarchChat
									.setImageResource(R.drawable.button_open);
						} else {
							isPatriarchChat = false;
							IVPatriarchChat
									.setImageResource(R.drawable.button_close);
						}
						if (jsonObject2.getString("familyShare").equals("1")) {// 家长群分享
							isPatriarchShare = true;
							IVPatriarchShare
									.setImageResource(R.drawable.button_open);
						} else {
							isPatriarchShare = false;
							IVPatriarchShare
									.setImageResource(R.drawable.button_close);
						}
						if (jsonObject2.getString("tutorSeeGuardian").equals(
								"1")) {// 班主任家长信息
							isTutorSeeGuardian = true;
							IVTutorSeeGuardian
									.setImageResource(R.drawable.button_open);
						} else {
							isTutorSeeGuardian = false;
							IVTutorSeeGuardian
									.setImageResource(R.drawable.button_close);
						}
						// The snapshot is taken only after all four keys were read; a missing key
						// throws before this point, so isLoaded stays false even if some switches
						// were already redrawn.
						confirmedFlags = new boolean[] { isPatriarchColonization,
								isPatriarchChat, isPatriarchShare, isTutorSeeGuardian };
						isLoaded = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 修改班级权限设置列表
	 */
	class SetJurisdictionAsync extends
			AsyncTask<Map<String, String>, Integer, String> {
		private boolean[] sentFlags;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread when execute is called, so this captures exactly
			// the values setJurisdiction just put in the request.
			sentFlags = new boolean[] { isPatriarchColonization,
					isPatriarchChat, isPatriarchShare, isTutorSeeGuardian };
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil
						.doPost("http://lbs.school.example:8888"
								+ "/csCampus/classes/tutorSetting.page",
								params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = "http://lbs.school.example:8888"
					+ "/csCampus/classes/tutorSetting.page?teacherGroup="
					+ params[0].get("teacherGroup") + "&familyChat="
					+ params[0].get("familyChat") + "&familyShare="
					+ params[0].get("familyShare") + "&tutorSeeGuardian="
					+ params[0].get("tutorSeeGuardian");

			Log.v("fwj", "修改权限链接===" + url);
			Log.v("fwj", "修改权限===" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, a malformed body, a missing code or any code other than "0" all count
			// as rejected.
			boolean accepted = false;
			try {
				if (result != null) {
					// 解析返回结果，未成功时恢复开关
					accepted = new JSONObject(result).getString("code").equals("0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (accepted) {
				// The request's own snapshot becomes the confirmed state.
				confirmedFlags = sentFlags;
			} else {
				// Redraws all four switches from the last confirmed state, which also undoes any
				// later tap whose request has not returned yet; for example, with confirmed
				// {false,false,false,false}, a rejected tap on share turns share back off.
				showFlags(confirmedFlags);
			}
		}
	}

}
