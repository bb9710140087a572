/*
 * Screen where the user enters an old phone, a new phone, a verification code and a password. It
 * requests a code for the new phone and, when the server accepts, runs a 180-second countdown on
 * the code button. It then posts the new phone, code and password, and opens NavigationFragAct
 * when the reply's code is "0". Both network calls run in AsyncTask subclasses. Their results come
 * back on the main thread, which shares the button, the dialog and the countdown state with the
 * Runnable.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PatternUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePhoneAct extends Activity implements View.OnClickListener {

	private EditText EditOldPhone;// 原手机号
	private EditText EditNewPhone;// 新手机号
	private EditText EditVerificationCode;// 验证码
	private EditText EditPassword;// 密码
	private TextView BtnGetCode;// 获取验证码
	private String oldPhone;// 原手机号
	private String newPhone;// 新手机号
	private String code;// 验证码
	private String password;// 密码
	/**
	 * Length of the countdown in seconds before the button can request another code.
	 */
	private static final int SEND_DELAY = 180;
	/**
	 * This Handler is created when the activity is constructed and runs mCountTask one tick per
	 * second.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Seconds elapsed in the current countdown. It goes up by one each tick and returns to 0 when
	 * the countdown ends.
	 */
	private int currentSecond;// 获取验证码倒计时
	/**
	 * Built in initData and shown while ChangePhoneAsync waits for the server.
	 */
	private CustomDialog submit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending tick stops the countdown from touching views after the activity is
		// gone.
		mHandler.removeCallbacks(mCountTask);
		super.onDestroy();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("找回密码");
		EditPassword = (EditText) findViewById(R.id.EditPassword);
		EditOldPhone = (EditText) findViewById(R.id.EditOldPhone);
		EditNewPhone = (EditText) findViewById(R.id.EditNewPhone);
		BtnGetCode = (TextView) findViewById(R.id.BtnGetCode);
		EditVerificationCode = (EditText) findViewById(R.id.EditVerificationCode);
		BtnGetCode.setOnClickListener(this);
		findViewById(R.id.BtnSubmit).setOnClickListener(this);
		initData();
	}

	private void initData() {
		submit = new CustomDialog(this, "提交中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnGetCode:
			// The code is always requested for the new phone number, and type "1" is sent as
			// written.
			if (!TextUtils.isEmpty(EditNewPhone.getText().toString()) && DataUtil.isMobileNO(EditNewPhone.getText().toString())) {
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("phone", EditNewPhone.getText().toString());
				pair.put("type", "1");
				new GetCodeAsync().execute(pair);
			} else {
				Toast.makeText(ChangePhoneAct.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.BtnSubmit:
			password = EditPassword.getText().toString().trim();
			oldPhone = EditOldPhone.getText().toString().trim();
			newPhone = EditNewPhone.getText().toString().trim();
			code = EditVerificationCode.getText().toString().trim();
			// Checks run in order. The first one that fails shows its toast and breaks out of the
			// switch, so no request is sent. For example, an empty code is reported only once both
			// phones pass.
			if (TextUtils.isEmpty(oldPhone) || !DataUtil.isMobileNO(oldPhone)) {
				Toast.makeText(ChangePhoneAct.this, "原手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(newPhone) || !DataUtil.isMobileNO(newPhone)) {
				Toast.makeText(ChangePhoneAct.this, "新手机号格式不正确", Toast.LENGTH_SHORT).show();

				break;
			}
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(ChangePhoneAct.this, "验证码不得为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!PatternUtil.isPsd(password)) {
				Toast.makeText(ChangePhoneAct.this, "密码格式错误(长度6~18位，必须包含数字和英文字母)", Toast.LENGTH_SHORT).show();
				break;
			}
			// 发送请求
			Map<String, String> pair = new HashMap<String, String>();
			// The new phone is sent as "username". oldPhone is validated above but not placed in
			// the request.
			pair.put("username", newPhone);
			pair.put("code", code);
			pair.put("password", password);
			new ChangePhoneAsync().execute(pair);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the dialog, posts on a background thread, then hides the dialog and reports the
	 * result. A null result means the request threw.
	 */
	class ChangePhoneAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			submit.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/user/resetPassword.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (submit != null) {
				submit.cancel();
			}
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's msg is shown whether or not the change succeeded. A reply
					// missing "msg" or "code" throws JSONException, which is caught, so nothing
					// else happens.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("code").equals("0")) {
						startActivity(new Intent(ChangePhoneAct.this, NavigationFragAct.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Requests a verification code. Only a reply with code "1" starts the countdown, but the
	 * server's msg is shown in both cases.
	 */
	class GetCodeAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/getCode.page", params[0]);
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
					// Disabling the button here prevents a second request during the countdown.
					// The first tick runs 1000 ms later.
					if (jsonObject.getString("code").equals("1")) {// 准备发送验证码
						// 更改按钮样式
						BtnGetCode.setEnabled(false);
						BtnGetCode.setBackgroundResource(R.drawable.btn_white_pressed_shape);
						BtnGetCode.setPadding(30, 30, 30, 30);
						BtnGetCode.setTextColor(Color.WHITE);
						// 开始计时
						mHandler.postDelayed(mCountTask, 1000);
					}
					Toast.makeText(ChangePhoneAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ChangePhoneAct.this, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 获取验证码计时器
	private Runnable mCountTask = new Runnable() {
		public void run() {
			// currentSecond is incremented before the text is built. So tick 1 shows 179, tick 179
			// shows 1, and tick 180 shows 0 only briefly before the reset below replaces the text.
			BtnGetCode.setText(String.valueOf(SEND_DELAY - (++currentSecond)) + "秒后重新获取");
			// This local shadows the field and holds the seconds remaining, for example 180 - 180
			// = 0 on the last tick.
			int currentSecond = SEND_DELAY - ChangePhoneAct.this.currentSecond;
			if (currentSecond <= 0) {
				BtnGetCode.setEnabled(true);
				BtnGetCode.setText("获取验证码");
				BtnGetCode.setBackgroundResource(R.drawable.btn_selector);
				BtnGetCode.setPadding(30, 30, 30, 30);
				BtnGetCode.setTextColor(Color.rgb(83, 83, 83));
				// Returning without reposting ends the loop. Resetting the field lets the next
				// countdown start again from 180.
				mHandler.removeCallbacks(mCountTask);
				ChangePhoneAct.this.currentSecond = 0;
			} else {
				mHandler.postDelayed(mCountTask, 1000);
			}
		}
	};
}
