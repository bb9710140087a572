/*
 * Adds a teacher account. onClick checks that the name is non-empty and that the phone passes
 * DataUtil.isMobileNO, then posts the phone as loginName with the name, duty and cached user id
 * through AddTeachersAsync, closing the screen when the server answers code "0".
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加老师
 */
public class AddTeacherAct extends BaseActivity implements View.OnClickListener{
	private EditText nameInput;
	private EditText phoneInput;
	private EditText duty;
	private TextView titleName;
	private TextView BtnAdd;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_teacher);
		initView();
	}
	private void initView() {
		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText("添加老师");
		findViewById(R.id.back).setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.nameInput);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		duty = (EditText) findViewById(R.id.duty);
		BtnAdd = (TextView) findViewById(R.id.BtnAdd);
		
		BtnAdd.setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnAdd:
			// Checks run in order, name first and then phone; each failure shows a toast and
			// returns before any request is built.
			if (StringUtils.isEmpty(nameInput.getText().toString().trim())){
				Toast.makeText(this.getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
						
			}
			// The phone must be non-empty and accepted by DataUtil.isMobileNO; the same trimmed
			// value is sent as the login name below.
			if (StringUtils.isEmpty(phoneInput.getText().toString().trim()) || !DataUtil.isMobileNO(phoneInput.getText().toString().trim())){
				Toast.makeText(this.getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("loginName", phoneInput.getText().toString().trim());
			pair.put("userName", nameInput.getText().toString().trim());
			// Duty is not validated, so an empty field is sent as an empty string.
			pair.put("duty", duty.getText().toString().trim());
			new AddTeachersAsync().execute(pair);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 添加老师Async
	 */
	class AddTeachersAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/school/addTeacher.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Logs the raw response, which is "null" when the post threw.
			Log.i("teacher", "res:" + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					// Only code "0" closes the screen; any other code leaves the inputs in place
					// after showing the server message.
					if (jsonObject.getString("code").equals("0")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
