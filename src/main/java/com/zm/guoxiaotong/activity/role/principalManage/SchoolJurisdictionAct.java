/*
 * Shows a school's six on/off permission switches and keeps them in step with the server. On start
 * it fetches the current values for the "schoolId" intent extra and paints each switch from the
 * reply. Each tap flips one local flag and its image at once, then posts all six flags together.
 * If the save fails, it shows a toast, clears isLoaded and fetches again, which puts every switch
 * back to the server's values. Until a fetch succeeds, taps on the switches only retry the fetch.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolJurisdictionAct extends Activity implements
		View.OnClickListener {

	/**
	 * Each image acts as a switch: it shows button_open or button_close, and always matches the
	 * boolean flag of the same permission.
	 */
	private ImageView IVSendNotice, IVTeacherColonization, IVTeacherChat, IVPatriarchChat,
			IVPatriarchShare;
	private ImageView iv_isopen_principal_train;
	private TextView TXTClassName;
	/**
	 * 是否发送通知
	 */
	private boolean isSendNotice = false;
	/**
	 * 是否教师群聊
	 */
	private boolean isTeacherColonization = false;
	/**
	 * 是否教师单聊
	 */
	private boolean isTeacherChat = false;
	/**
	 * 是否家长聊天
	 */
	private boolean isPatriarchChat = false;
	/**
	 * 是否家长分享
	 */
	private boolean isPatriarchShare = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_jurisdiction);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("权限设置");

		IVSendNotice = (ImageView) findViewById(R.id.IVSendNotice);
		IVTeacherColonization = (ImageView) findViewById(R.id.IVTeacherColonization);
		IVTeacherChat = (ImageView) findViewById(R.id.IVTeacherChat);
		IVPatriarchChat = (ImageView) findViewById(R.id.IVPatriarchChat);
		IVPatriarchShare = (ImageView) findViewById(R.id.IVPatriarchShare);
		iv_isopen_principal_train=(ImageView) findViewById(R.id.iv_isopen_principal_train);
		IVSendNotice.setOnClickListener(this);
		IVTeacherColonization.setOnClickListener(this);
		IVTeacherChat.setOnClickListener(this);
		IVPatriarchChat.setOnClickListener(this);
		IVPatriarchShare.setOnClickListener(this);
		iv_isopen_principal_train.setOnClickListener(this);
		initData();
	}

	private void initData() {
		getJurisdiction();
	}

	private void getJurisdiction() {
		Map<String, String> pair = new HashMap<String, String>();
		// getExtras() must be non-null here; getInt returns 0 when the "schoolId" key is absent,
		// and the value is sent as a string.
		pair.put("schoolId", getIntent().getExtras().getInt("schoolId") + "");
		// The reply is applied on the UI thread in GetJurisdictionAsync.onPostExecute, which fills
		// the flags and images and sets isLoaded.
		new GetJurisdictionAsync().execute(pair);
	}

	/**用于结束实时跟新权限，0表示不带二级权限，1表示带二级权限*/
	private boolean isOpen_principal_train=false;

	/** 是否已从服务器读取当前权限 */
	private boolean isLoaded = false;

	/**
	 * Always sends every flag as "1" or "0", not just the one that changed. For example, with only
	 * teacher chat on, the map holds teacherChat=1 and tutorInfo, teacherGroup, familyChat,
	 * familyShare and principalMail all 0.
	 */
	private void setJurisdiction() {
		Map<String, String> pair = new HashMap<String, String>();
		if (isSendNotice) {
			pair.put("tutorInfo", "1"); //班主任权限
		} else {
			pair.put("tutorInfo", "0"); //班主任权限
		}
		if (isTeacherColonization) {
			pair.put("teacherGroup", "1"); //教师群聊
		} else {
			pair.put("teacherGroup", "0"); //教师群聊
		}
		if (isTeacherChat) {
			pair.put("teacherChat", "1"); //教师单聊
		} else {
			pair.put("teacherChat", "0"); //教师单聊
		}
		if (isPatriarchChat) {
			pair.put("familyChat", "1"); //家长群聊
		} else {
			pair.put("familyChat", "0"); //家长群聊
		}
		if (isPatriarchShare) {
			pair.put("familyShare", "1"); //家长分享
		} else {
			pair.put("familyShare", "0");  //家长分享
		}
		if(isOpen_principal_train){
			pair.put("principalMail", "1"); //结束通许录次级权限
		}else{
			pair.put("principalMail", "0"); //结束通许录次级权限
		}
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("schoolId", getIntent().getExtras().getInt("schoolId") + "");

		new SetJurisdictionAsync().execute(pair);
		
	}


	@Override
	public void onClick(View v) {
		// Before a successful load every flag is still false, so a save at this point would post
		// all zeros. Instead, any tap except back starts another fetch and ignores the toggle.
		if (v.getId() != R.id.back && !isLoaded) {
			getJurisdiction();
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		// Each case flips its flag and image before the server answers. A failed save in
		// SetJurisdictionAsync then reloads, so the switch reverts.
		case R.id.IVPatriarchChat:
			if (isPatriarchChat) {
				IVPatriarchChat.setImageResource(R.drawable.button_close);
				isPatriarchChat = false;
			} else {
				IVPatriarchChat.setImageResource(R.drawable.button_open);
				isPatriarchChat = true;
			}
			setJurisdiction();
			break;
		case R.id.IVPatriarchShare:
			if (isPatriarchShare) {
				IVPatriarchShare.setImageResource(R.drawable.button_close);
				isPatriarchShare = false;
			} else {
				IVPatriarchShare.setImageResource(R.drawable.button_open);
				isPatriarchShare = true;
			}
			setJurisdiction();
			break;
		case R.id.IVSendNotice:
			if (isSendNotice) {
				IVSendNotice.setImageResource(R.drawable.button_close);
				isSendNotice = false;
			} else {
				IVSendNotice.setImageResource(R.drawable.button_open);
				isSendNotice = true;
			}
			setJurisdiction();
			break;
		case R.id.IVTeacherColonization:
			if (isTeacherColonization) {
				IVTeacherColonization.setImageResource(R.drawable.button_close);
				isTeacherColonization = false;
			} else {
				IVTeacherColonization.setImageResource(R.drawable.button_open);
				isTeacherColonization = true;
			}
			setJurisdiction();
			break;
		case R.id.IVTeacherChat:
			if (isTeacherChat) {
				IVTeacherChat.setImageResource(R.drawable.button_close);
				isTeacherChat = false;
			} else {
				IVTeacherChat.setImageResource(R.drawable.button_open);
				isTeacherChat = true;
			}
			setJurisdiction();
			break;
		case R.id.iv_isopen_principal_train:
			if(isOpen_principal_train){
				iv_isopen_principal_train.setImageResource(R.drawable.button_close);
				isOpen_principal_train=false;
			}else{
				iv_isopen_principal_train.setImageResource(R.drawable.button_open);
				isOpen_principal_train=true;
			}
			setJurisdiction();
			break;
		}
	}

	class GetJurisdictionAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Network exceptions are only printed and res stays null. With a null result
				// onPostExecute changes nothing, so isLoaded stays false.
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/school/oldSetting.page",
						params[0]);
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
					// The code is compared as the string "0"; any other code leaves the flags and
					// isLoaded as they were.
					if (jsonObject.getString("code").equals("0")) {
						JSONObject object = jsonObject.getJSONObject("permission");
						// If a key is missing, getString throws and the catch below ends parsing.
						// Flags applied before that point keep their new values, while isLoaded
						// stays false.
						if (object.getString("tutorInfo").equals("1")) {// 班主任权限
							isSendNotice = true;
							IVSendNotice.setImageResource(R.drawable.button_open);
						} else {
							isSendNotice = false;
							IVSendNotice.setImageResource(R.drawable.button_close);
						}
						if (object.getString("teacherGroup").equals("1")) {// 教师群聊
							isTeacherColonization = true;
							IVTeacherColonization
									.setImageResource(R.drawable.button_open);
						} else {
							isTeacherColonization = false;
							IVTeacherColonization
									.setImageResource(R.drawable.button_close);
						}
						if (object.getString("teacherChat").equals("1")) {// 教师单聊
							isTeacherChat = true;
							IVTeacherChat.setImageResource(R.drawable.button_open);
						} else {
							isTeacherChat = false;
							IVTeacherChat.setImageResource(R.drawable.button_close);
						}
						if (object.getString("familyChat").equals("1")) {// 家长聊天
							isPatriarchChat = true;
							IVPatriarchChat.setImageResource(R.drawable.button_open);
						} else {
							isPatriarchChat = false;
							IVPatriarchChat.setImageResource(R.drawable.button_close);
						}
						if (object.getString("familyShare").equals("1")) {// 家长分享
							isPatriarchShare = true;
							IVPatriarchShare.setImageResource(R.drawable.button_open);
						} else {
							isPatriarchShare = false;
							IVPatriarchShare.setImageResource(R.drawable.button_close);
						}
						if(object.getString("principalMail").equals("1")){//结束通许录次级权限
							isOpen_principal_train=true;
							iv_isopen_principal_train.setImageResource(R.drawable.button_open);
						}else{
							isOpen_principal_train=false;
							iv_isopen_principal_train.setImageResource(R.drawable.button_close);
						}
						// Set last, so the switches only respond to taps after all six values were
						// read.
						isLoaded = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class SetJurisdictionAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/school/setting.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// A save counts as successful only when the reply parses and its code is "0". A null
			// reply, a parse error or any other code all reach the toast and reload below.
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						return;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(SchoolJurisdictionAct.this, "设置失败", Toast.LENGTH_SHORT).show();
			// Cleared before the reload so that taps during the reload fetch again instead of
			// toggling stale flags.
			isLoaded = false;
			getJurisdiction();
		}
	}

}
