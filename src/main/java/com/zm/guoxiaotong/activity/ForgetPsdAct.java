/*
 * Resets a forgotten password using a phone number and a verification code requested for that
 * number. The code button validates the number and posts it from GetCodeAsync; on success,
 * countDowm disables the button for 60 seconds. The commit button checks the number, the code and
 * the password in that order, then posts all three from ResetPasswordAsync and opens the login
 * screen if the server accepts. Both tasks make the network call on a background thread and handle
 * the reply on the UI thread.
 */
package com.zm.guoxiaotong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPsdAct extends Activity implements View.OnClickListener{
	private EditText account_edt,verCode_edt,pwd_edt;
	/**
	 * Read again from the field on each button tap, so it holds the number from the last tap.
	 */
	private String phoneNum;
	private Button verCode_btn,commit_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpsd);
		initViews();
	}
	private void initViews() {
		findViewById(R.id.back_rl).setOnClickListener(this);
		account_edt = (EditText) findViewById(R.id.for_account_edt);
		verCode_edt = (EditText) findViewById(R.id.verCode_for_edt);
		verCode_btn = (Button) findViewById(R.id.verCode_for_btn);
		pwd_edt = (EditText) findViewById(R.id.pwd_for_edt);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		verCode_btn.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_rl:
			finish();
			break;
		case R.id.verCode_for_btn:
			phoneNum = account_edt.getText().toString().trim();
			if(checkPhone(this, phoneNum)){
				Map<String, String> param = new HashMap<String, String>();
				param.put("phone", phoneNum);
				param.put("type", "1");
				new GetCodeAsync().execute(param);
			}
			break;
		case R.id.commit_btn:
			phoneNum = account_edt.getText().toString().trim();
			String verCode = verCode_edt.getText().toString().trim();
			String pwd = pwd_edt.getText().toString().trim();
			// && stops at the first false check, so only the first failing check shows its toast.
			if(checkPhone(this, phoneNum) && checkVerCode(verCode) && checkPwd(pwd)){
				Map<String, String> param = new HashMap<String, String>();
				param.put("username", phoneNum);
				param.put("code", verCode);
				param.put("password", pwd);
				new ResetPasswordAsync().execute(param);
			}
			break;
			
		}
	}
	
	private boolean checkVerCode(String verCode) {
		boolean flag = false;
		if (!StringUtils.isEmpty(verCode)) {
			flag = true;
		} else {
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private boolean checkPwd(String pwd) {
		boolean flag = false;
		if (!StringUtils.isEmpty(pwd)) {
			// The toast text states a length of 6 to 18; the actual rule is in
			// StringUtils.checkPwd.
			if(StringUtils.checkPwd(pwd)){
				flag = true;
			}else{
				Toast.makeText(this, "密码长度不小于6位不大于18位", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	/**
	 * Static and given a Context for its toasts, so it needs no instance of this activity.
	 */
	public static boolean checkPhone(Context mComtext,String phone){
		boolean flag = false;
		if (!StringUtils.isEmpty(phone)) {
			if(StringUtils.isPhone(phone)){
				flag = true;
			}else{
				Toast.makeText(mComtext, "请正确填写手机号码！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mComtext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	public static void countDowm(Context mContext,int time,final Button btn) {
		// Counts down time seconds in 1-second ticks. The label shows whole seconds left by
		// integer division, so 59 600 ms shows "59s". The button stays disabled until onFinish
		// restores the label and enables it.
		CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
			@SuppressLint("NewApi")
			@Override
			public void onTick(long millisUntilFinished) {
				btn.setText(millisUntilFinished / 1000 + "s");
				btn.setEnabled(false);
			}

			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				btn.setText("获取验证码");
				btn.setEnabled(true);
			}
		};
		timer.start();

	}
	

	class GetCodeAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Any exception leaves res null, and onPostExecute then does nothing, with no message
			// to the user.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/getCode.page", params[0]);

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
					// getString turns a numeric code into text, so both 1 and "1" count as success
					// here. This endpoint signals success with 1, while the reset endpoint uses 0.
					if (jsonObject.getString("code").equals("1")) {
						countDowm(ForgetPsdAct.this, 60, verCode_btn);
						Toast.makeText(ForgetPsdAct.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
					// This toast runs for every reply that parses, so on success the message
					// appears twice.
					Toast.makeText(ForgetPsdAct.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	class ResetPasswordAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/user/resetPassword.page", params[0]);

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
					// The server's message is shown whatever the code; only code 0 opens the login
					// screen and closes this one.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("code").equals("0")) {
						startActivity(new Intent(ForgetPsdAct.this,LoginAct.class));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
