/*
 * Lets the signed-in user change their password. On confirm, the three fields are read and checked
 * locally for length and for the repeat matching. The values are then posted as username, password
 * and newpassword by an AsyncTask, which shows the progress dialog before the request and cancels
 * it afterwards. The server reply's msg is shown as a toast, and the screen closes only when its
 * code is "0". Two eye buttons switch the new and repeat fields between hidden and visible input.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePsdAct extends Activity implements View.OnClickListener {
	private EditText EditOldPassword,EditNewPassword,EditRePassword;
	private ImageView BtnIsShowNew,BtnIsShowRe;
	/**
	 * These hold the trimmed values from the last confirm click; only the confirm branch writes
	 * them.
	 */
	private String oldPassword, newPassword;
	/**
	 * This progress dialog is built once in initData; UpdatePasswordAsync shows it before the
	 * request and cancels it afterwards.
	 */
	private CustomDialog register = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psd);
		initViews();
		// Translucent status and navigation flags are applied only from KitKat on; earlier
		// versions keep the default window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	           getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	           getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	       }
	}
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("修改密码");
		EditOldPassword =(EditText) findViewById(R.id.EditOldPassword);
		EditNewPassword =(EditText) findViewById(R.id.EditNewPassword);
		BtnIsShowNew =(ImageView) findViewById(R.id.BtnIsShowNew);
		EditRePassword =(EditText) findViewById(R.id.EditRePassword);
		BtnIsShowRe =(ImageView) findViewById(R.id.BtnIsShowRe);
		BtnIsShowNew.setOnClickListener(this);
		BtnIsShowRe.setOnClickListener(this);
		findViewById(R.id.BtnConfirm).setOnClickListener(this);
		initData();
	}
	private void initData() {
		register =  new CustomDialog(this, "密码修改中...");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnIsShowNew://密码是否可见的监听
			// 129 is the decimal form of 0x81, the value the else branch writes, so each tap
			// alternates between 0x90 and 0x81 and swaps the eye icon to match. Any other starting
			// type falls into the else branch.
			if (EditNewPassword.getInputType() == 129) {
				EditNewPassword.setInputType(0x00000090);
				BtnIsShowNew.setImageResource(R.drawable.eye);
			} else {
				EditNewPassword.setInputType(0x00000081);
				BtnIsShowNew.setImageResource(R.drawable.eye_n);
			}
			// Puts the cursor after the last character, so typing continues at the end after the
			// switch.
			EditNewPassword.setSelection(EditNewPassword.getText().toString().length());
			break;
		case R.id.BtnIsShowRe://密码是否可见的监听
			if (EditRePassword.getInputType() == 129) {
				EditRePassword.setInputType(0x00000090);
				BtnIsShowRe.setImageResource(R.drawable.eye);
			} else {
				EditRePassword.setInputType(0x00000081);
				BtnIsShowRe.setImageResource(R.drawable.eye_n);
			}
			EditRePassword.setSelection(EditRePassword.getText().toString().length());
			break;
		case R.id.BtnConfirm://确认修改密码的响应
			// The name stays empty when no user bean is stored, and the empty name is still sent.
			String username ="";
			oldPassword=EditOldPassword.getText().toString().trim();
			newPassword=EditNewPassword.getText().toString().trim();
			String repass = EditRePassword.getText().toString().trim();
			if (MyApplication.getUserbean(getApplicationContext())!=null) {//防止userbean为空
				username=MyApplication.getUserbean(getApplicationContext()).getLoginName();
			}
			// Lengths are checked after trim, so "  abc12  " counts as 5 characters and is
			// rejected. Only the length is checked here, not the characters.
			if (oldPassword.length() < 6 || oldPassword.length() > 18) {
				Toast.makeText(this, "原密码格式错误(长度6~18位，可以为数字或英文字母)",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (newPassword.length() < 6 || newPassword.length() > 18) {
				Toast.makeText(this, "新密码格式错误(长度6~18位，可以为数字或英文字母)",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The match check runs only after both lengths pass, so the mismatch message never
			// hides a length error.
			if (!repass.equals(newPassword)) {
				Toast.makeText(this, "两次输入密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("username", username);
			pair.put("password", oldPassword);
			pair.put("newpassword", newPassword);
			new UpdatePasswordAsync().execute(pair);
			break;
		default:
			break;
		}
	}
	class UpdatePasswordAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {
			 register.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// res stays null when doPost throws, and onPostExecute then shows the network failure
			// toast.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus-app.example:8888/csCampus/user/updatePassword.page",params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (register!=null) {
				register.cancel();
			}
			
			if(result !=null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// code is read as a string. Any other value, or a missing msg or code key
					// (caught below), leaves the user on this screen.
					if (jsonObject.getString("code").equals("0")){
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// This runs only when the request threw or returned null.
				Toast.makeText(getApplicationContext(),
						"密码修改失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
