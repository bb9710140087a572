/*
 * Shows the profile of the school whose id arrives in the intent extras, together with the
 * principal's photo and phone. getSchoolInfo starts two independent tasks with the same parameter
 * map: one POSTs for the school record and one GETs the principal. Each fills only its own views,
 * so it does not matter which finishes first. The schoolInfo container stays hidden until the
 * school request succeeds, while the principal's views are filled whatever that request returns.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.Principal;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolInfoAct extends Activity implements View.OnClickListener {
	private ImageView ImgSchoolPic, master_img;

	private TextView school_des_lab, school_des, master_name, school_name,
			school_add, school_email, school_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_info);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("学校简介");
		ImgSchoolPic = (ImageView) findViewById(R.id.ImgSchoolPic);
		school_des_lab = (TextView) findViewById(R.id.school_des_lab);
		school_des = (TextView) findViewById(R.id.school_des);
		master_name = (TextView) findViewById(R.id.master_name);
		school_name = (TextView) findViewById(R.id.school_name);
		school_add = (TextView) findViewById(R.id.school_add);
		school_email = (TextView) findViewById(R.id.school_email);
		master_img = (ImageView) findViewById(R.id.master_img);
		school_phone = (TextView) findViewById(R.id.school_phone);

		schoolInfo = (LinearLayout) findViewById(R.id.schoolInfo);
		// Kept hidden until GetSchoolInfoAsync receives code "0", so a failed load never shows
		// empty fields.
		schoolInfo.setVisibility(View.GONE);
		initData();
	}

	private LinearLayout schoolInfo;

	private int schoolId = 0;

	private void initData() {
		// getInt returns 0 when the key is absent, and that 0 is then sent as the schoolId.
		schoolId = getIntent().getExtras().getInt("schoolId");
		getSchoolInfo();
	}

	private void getSchoolInfo() {
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", schoolId + "");
		// Both tasks get the same map instance, and neither changes it.
		new GetSchoolInfoAsync().execute(pair);
		new GetMasterInfoAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		default:
			break;
		}
	}

	class GetSchoolInfoAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/basic/school.page", params[0]);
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
					// The code is read as a string, so a numeric 0 in the JSON reads as "0" and
					// matches.
					if (jsonObject.getString("code").equals("0")) {
						// Only the first element of the school array is used. An empty array
						// throws, the catch handles it, and the container stays hidden.
						JSONObject schoolArray = jsonObject.getJSONArray(
								"school").getJSONObject(0);
						schoolInfo.setVisibility(View.VISIBLE);
						school_des_lab.setText(schoolArray.getString("name")
								+ "描述");
						school_des.setText(schoolArray.getString("content"));
						// master_name is filled from the record's subname field.
						master_name.setText(schoolArray.getString("subname"));
						school_name.setText(schoolArray.getString("name"));
						school_add.setText(schoolArray.getString("address"));
						school_email.setText(schoolArray.getString("email"));
						ImageLoaderUtil.getInstance().loadUrlImg(
								schoolArray.getString("thumb"), ImgSchoolPic);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	class GetMasterInfoAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Unlike the school request, this one uses GET.
				res = NetWorkUtil.doGet(
						"http://campus.example:8888/csCampus/dynamic/principalInfo.page", params[0]);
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
					if (jsonObject.getString("code").equals("0")) {
						Log.i("devuser", jsonObject.getString("principal"));
						// The principal JSON is read twice, once for the log and once for Gson;
						// both image and phone come from the first entry of its user list.
						Principal principal = new Gson().fromJson(
								jsonObject.getString("principal"),
								new TypeToken<Principal>() {
								}.getType());
						ImageLoaderUtil.getInstance().loadRoundImg(
								principal.getUserBean().get(0).getPicPath(),
								master_img, 50);
						school_phone.setText(principal.getUserBean().get(0)
								.getPhone());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
