/*
 * Registration screen taking a phone number, a verification code and a password. The code button
 * validates the phone and requests a code with type "0"; a reply code of "1" starts a 60-second
 * countdown on the button. The register button validates all three fields and posts them through
 * RegAsync. On a reply code of "0", the returned user is stored with the typed password, marked
 * logged in and sent on to RegisterFinishAct. Each validation helper toasts the first rule that
 * fails and returns false.
 */
package com.zm.guoxiaotong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterAct extends Activity implements View.OnClickListener{

    private EditText account_edt,verCode_edt,pwd_edt;

	/**
	 * Shared by both click paths; each reads it fresh from the field before use.
	 */
	private String phoneNum;
	private Button verCode_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    public void initView(){
        findViewById(R.id.back_rl).setOnClickListener(this);
		verCode_btn = (Button) findViewById(R.id.verCode_btn);
		verCode_btn.setOnClickListener(this);
		findViewById(R.id.regi_btn).setOnClickListener(this);

		account_edt = (EditText) findViewById(R.id.reg_account_edt);
		verCode_edt = (EditText) findViewById(R.id.verCode_edt);
		pwd_edt = (EditText) findViewById(R.id.pwd_edt);

    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_rl:
                finish();
                break;
			case R.id.verCode_btn:
				phoneNum = account_edt.getText().toString().trim();
				if(checkPhone(this, phoneNum)){
					Map<String, String> param;
					param = new HashMap<String, String>();
					param.put("phone", phoneNum);
					// Type "0" is the value this screen sends for the code request.
					param.put("type", "0");
					new GetCodeAsync().execute(param);
				}
				break;
			case R.id.regi_btn:
				TCAgent.onEvent(this,"注册");
				phoneNum = account_edt.getText().toString().trim();
				String verCode = verCode_edt.getText().toString().trim();
				String pwd = pwd_edt.getText().toString().trim();

				// && short-circuits, so only the first failing check shows its toast.
				if(checkPhone(this, phoneNum) && checkVerCode(verCode) && checkPwd(pwd)){
					Map<String, String> param;
					param = new HashMap<String, String>();
					param.put("loginName", phoneNum);
					param.put("code", verCode);
					param.put("password", pwd);

					new RegAsync().execute(param);
				}
                break;
            default:
                break;
        }
    }


	/**
	 * 按钮倒计时
	 */
	public static void countDowm(Context mContext,
								 int time, final Button btn) {


		// time is in seconds and converted to milliseconds, with one tick per second. Integer
		// division truncates the remainder, so 42,700 ms left shows "42s". The button stays
		// disabled during ticks and gets its label back and is re-enabled in onFinish.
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

	/*
     * 校验验证码
     */
	private boolean checkVerCode(String str) {
		// The input arrives trimmed, so a field of only spaces counts as empty.
		if (!StringUtils.isEmpty(str)) {
			return true;
		}
		Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		return false;
	}

	/*
	 * 校验密码
	 */
	private boolean checkPwd(String str) {
		if (!StringUtils.isEmpty(str)) {
			// The accepted form is decided by StringUtils.checkPwd; the toast tells the user the
			// length must be 6 to 18.
			if (!StringUtils.checkPwd(str)) {
				Toast.makeText(this, "密码长度不小于6位不大于18位", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		} else {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/*
     * 校验手机号是否为空，格式是否正确
     */
	public static boolean checkPhone(Context mComtext, String str) {
		// Static so other screens can reuse it, passing their own Context for the toast.
		if (!StringUtils.isEmpty(str)) { // 判断输入框是否为空
			if (StringUtils.isPhone(str)) { // 不为空，判断是否为手机号码
				return true;
			} else { // 手机号码不正确，提示填写正确手机号
				Toast.makeText(mComtext, "请正确填写手机号码！", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		} else { // 为空，提示输入手机号
			Toast.makeText(mComtext, "手机号码不能为空！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}

	public void onResume() {
		super.onResume();
		// Paired with onPause to mark the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 获取验证码
	 * 参数：{phone:手机号,type:0}
	 * 此接口用来获取验证码
	 */
	class GetCodeAsync extends AsyncTask<Map<String, String>, Integer, String>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/getCode.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Log.i("wangwu",result);
				try {
					JSONObject jsonObject = new JSONObject(result);

					// For this endpoint success is the string "1", whereas RegAsync treats "0" as
					// success.
					if(jsonObject.getString("code").equals("1")){
						ToastUtil.showSingleToast(RegisterAct.this,
								jsonObject.getString("msg"));
						// Locks the code button for 60 seconds so it cannot be tapped again until
						// the countdown ends.
						countDowm(RegisterAct.this, 60, verCode_btn);
					}

						ToastUtil.showSingleToast(RegisterAct.this,
								jsonObject.getString("msg"));

				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 注册接口
	 * 参数：{loginName:手机号码,code:手机验证码,password:密码}
	 * 此接口用来注册
	 */
	class RegAsync extends AsyncTask<Map<String, String>, Integer, String>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/user/reg.page",
						params[0]);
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

					ToastUtil.showSingleToast(RegisterAct.this,
							jsonObject.getString("msg"));

					if(jsonObject.getString("code").equals("0")){
						// the new account is signed in, as a login would leave it, for the main screen
						UserBean user = new Gson().fromJson(jsonObject.getString("user"), UserBean.class);
						// The password comes from the field and is kept on the stored user.
						// USER_ID is set before the preferences are written, so the rest of the
						// app sees the new user at once.
						user.setPassword(pwd_edt.getText().toString().trim());
						Constants.Cache.USER_ID = user.getUserId();
						PreferenceUtil.writeUser(RegisterAct.this, user);
						PreferenceUtil.writeBoolean(RegisterAct.this, "logState", true);
						// Finishing after the start keeps Back from returning to the filled-in
						// form.
						startActivity(new Intent(RegisterAct.this, RegisterFinishAct.class));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
