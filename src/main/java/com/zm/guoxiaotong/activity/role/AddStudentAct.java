/*
 * Collects a new student role: a name, a birthday picked in a date dialog, a gender, and a
 * cascading province → city → county → school → class choice. Each level is fetched by a
 * background POST, parsed from JSON with Gson, and offered in a SelectPop popup that is given that
 * level's TextView. Each name is also mapped to its id as a string, so the next click can turn the
 * shown name back into the id the next request needs. Opening a level clears the texts below it,
 * and clicking a level whose parent is blank re-dispatches the click to the parent. tempList,
 * selectPop and the loading dialog are shared by all five tasks.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.City;
import com.zm.guoxiaotong.bean.Classe;
import com.zm.guoxiaotong.bean.District;
import com.zm.guoxiaotong.bean.Province;
import com.zm.guoxiaotong.bean.School;
import com.zm.guoxiaotong.popup.SelectPop;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddStudentAct extends Activity implements View.OnClickListener {

	private EditText EditName;
	private TextView TXTAge;
	private RadioGroup RGGender;
	private TextView BtnProvince;
	private TextView BtnCity;
	private TextView BtnCounty;
	private TextView BtnSchool;
	private TextView BtnClass;
	/**
	 * Read once when the activity is created and used only as the date dialog's starting date;
	 * picking a date does not change it.
	 */
	private Calendar calendar = Calendar.getInstance(); // 当前日期
	private List<Province> provinceBeans;// 省名称
	private SelectPop selectPop;
	/**
	 * One display list shared by every level: each task clears and refills it before building a
	 * new popup, so it holds only the most recently fetched level.
	 */
	private List<String> tempList;
	/**
	 * Display name to id, stored as a string. The same kind of map is used for each level below.
	 * Entries build up across fetches and are never cleared, and a repeated name keeps the id of
	 * its last occurrence.
	 */
	private Map<String, String> provinceid;
	private Map<String, String> cityid;
	private Map<String, String> countyid;
	private Map<String, String> schoolid;
	private Map<String, String> classesid;
	private LinearLayout page;
	/**
	 * Written as year-month-day with no zero padding by the date listener.
	 */
	private String date;
	private List<City> cityBeans;
	private List<District> districtBeans;
	private CustomDialog loading;
	private List<School> schools;
	private List<Classe> classes ; 
	private CustomDialog registerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student);
		initViews();
	}

	// 初始化界面 控件
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("添加角色-学生");
		page = (LinearLayout) findViewById(R.id.page);
		EditName = (EditText) findViewById(R.id.EditName);
		TXTAge = (TextView) findViewById(R.id.TXTAge);
		RGGender = (RadioGroup) findViewById(R.id.RGGender);
		BtnProvince = (TextView) findViewById(R.id.BtnProvince);
		BtnCity = (TextView) findViewById(R.id.BtnCity);
		BtnCounty = (TextView) findViewById(R.id.BtnCounty);
		BtnSchool = (TextView) findViewById(R.id.BtnSchool);
		BtnClass = (TextView) findViewById(R.id.BtnClass);

		TXTAge.setOnClickListener(this);
		BtnProvince.setOnClickListener(this);
		BtnCity.setOnClickListener(this);
		BtnCounty.setOnClickListener(this);
		BtnSchool.setOnClickListener(this);
		BtnClass.setOnClickListener(this);
		initData();

	}

	/**
	 * 初始数据
	 */
	private void initData() {
		// The one loading dialog that every task shows in onPreExecute and cancels in
		// onPostExecute.
		loading = new CustomDialog(this, "数据加载中...");
		registerDialog = new CustomDialog(this, "提交中......");

		tempList = new ArrayList<String>();
		provinceBeans = new ArrayList<Province>();
		provinceid = new HashMap<String, String>();
		cityid = new HashMap<String, String>();
		countyid = new HashMap<String, String>();
		schoolid = new HashMap<String, String>();
		classesid = new HashMap<String, String>();

	}

	/**
	 * dateListener中在作日期改变的时候触发此方法
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		// 三个参数分别是当前日期
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			// DatePicker months are zero-based, so month index 2 with day 7 gives "…-3-7", without
			// padding.
			date = year + "-" + (month + 1) + "-" + dayOfMonth;
			TXTAge.setText(date);
		}
	};

	@Override
	public void onClick(final View v) {
		// Stays null for the back and birthday cases, which send no request.
		Map<String, String> params = null;
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnProvince:// 省份

			if (provinceBeans != null) {
				params = new HashMap<String, String>();
				// The province request sends an empty parameter map.
				new GetProvince().execute(params);
				// Lower levels depend on the province, so their texts are blanked before the new
				// list arrives.
				BtnCity.setText("");
				BtnCounty.setText("");
				BtnSchool.setText("");
				BtnClass.setText("");
			}
			break;
		case R.id.TXTAge:// 生日
			new DatePickerDialog(AddStudentAct.this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.BtnCity:// 城市
			if (!TextUtils.isEmpty(BtnProvince.getText().toString())) {
				params = new HashMap<String, String>();
				// The id is looked up by the text currently shown; text that is not a key gives
				// null, which is then sent as the value.
				params.put("provinceId",
						provinceid.get(BtnProvince.getText().toString()));
				new GetCity().execute(params);
				BtnCounty.setText("");
				BtnSchool.setText("");
				BtnClass.setText("");
			} else {
				// A blank parent re-dispatches upward. Clicking class with every level blank goes
				// class → school → county → city → province, and only the province list is
				// fetched.
				this.onClick(BtnProvince);
			}
			break;
		case R.id.BtnCounty:// 县
			if (!TextUtils.isEmpty(BtnCity.getText().toString())) {
				params = new HashMap<String, String>();
				params.put("cityId", cityid.get(BtnCity.getText().toString()));
				new GetCounty().execute(params);
				BtnSchool.setText("");
				BtnClass.setText("");
			} else {
				this.onClick(BtnCity);
			}
			break;
		case R.id.BtnSchool:// 学校
			if (!TextUtils.isEmpty(BtnCounty.getText().toString())) {
				params = new HashMap<String, String>();
				// The school request is keyed by the city's shown name, not by a county id; the
				// county text only decides whether the request is sent.
				params.put("cityName", BtnCity.getText().toString());
				new GetSchool().execute(params);
				BtnClass.setText("");
			} else {
				this.onClick(BtnCounty);
			}
			break;
		case R.id.BtnClass:// 班级
			if (!TextUtils.isEmpty(BtnSchool.getText().toString())) {
				params = new HashMap<String, String>();
				params.put("schoolId",schoolid.get(BtnSchool.getText().toString()));
				new GetClasse().execute(params);
			} else {
				this.onClick(BtnSchool);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the province list. The POST runs off the UI thread, and onPostExecute builds the
	 * popup on the UI thread.
	 */
	class GetProvince extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any exception leaves res null; onPostExecute then only cancels the dialog and
				// shows no popup.
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/province.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null)
				loading.cancel();
			try {
				if (result != null) {
					// The reply is expected to be an object with a "province" array. A missing key
					// throws JSONException, which the catch below swallows.
					JSONObject jsonObject = new JSONObject(result.toString());
					Gson gson = new Gson();
					provinceBeans = gson.fromJson(
							jsonObject.getString("province"),
							new TypeToken<List<Province>>() {
							}.getType());
					tempList.clear();
					for (Province p : provinceBeans) {
						tempList.add(p.getProvinceName());
						// The id is turned into a string by concatenating it with "" so it fits
						// the String-valued map.
						provinceid.put(p.getProvinceName(),
								"" + p.getProvinceId());
					}
					// A new popup is built on every fetch, tied to BtnProvince and shown over the
					// page layout.
					selectPop = new SelectPop(AddStudentAct.this, tempList,
							BtnProvince, 0);
					selectPop.showPopupWindow(page);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Same pattern as GetProvince, for cities: it reads the "city" array and fills cityid.
	 */
	class GetCity extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/city.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null)
				loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result.toString());
					Gson gson = new Gson();
					cityBeans = gson.fromJson(jsonObject.getString("city"),
							new TypeToken<List<City>>() {
							}.getType());
					tempList.clear();
					for (City p : cityBeans) {
						tempList.add(p.getCityName());
						cityid.put(p.getCityName(), "" + p.getCityId());

					}
					selectPop = new SelectPop(AddStudentAct.this, tempList,
							BtnCity, 0);
					selectPop.showPopupWindow(page);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern for counties: it reads the "county" array into District beans and fills
	 * countyid.
	 */
	class GetCounty extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/county.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null)
				loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result.toString());
					Gson gson = new Gson();
					districtBeans = gson.fromJson(
							jsonObject.getString("county"),
							new TypeToken<List<District>>() {
							}.getType());
					tempList.clear();
					for (District p : districtBeans) {
						tempList.add(p.getCountyName());
						countyid.put(p.getCountyName(), "" + p.getCountyId());

					}
					selectPop = new SelectPop(AddStudentAct.this, tempList,
							BtnCounty, 0);
					selectPop.showPopupWindow(page);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern for schools: it reads the "school" array, keying schoolid by getName and getId.
	 */
	class GetSchool extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/school.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null)
				loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result.toString());
					Gson gson = new Gson();
					schools = gson.fromJson(jsonObject.getString("school"),
							new TypeToken<List<School>>() {
							}.getType());
					tempList.clear();
					for (School p : schools) {
						tempList.add(p.getName());
						schoolid.put(p.getName(), "" + p.getId());
					}
					selectPop = new SelectPop(AddStudentAct.this, tempList,
							BtnSchool, 0);
					selectPop.showPopupWindow(page);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Same pattern for classes: it reads the "classes" array and fills classesid.
	 */
	class GetClasse extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/classes.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null)
				loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result.toString());
					Gson gson = new Gson();
					classes = gson.fromJson(jsonObject.getString("classes"),
							new TypeToken<List<Classe>>() {
							}.getType());
					tempList.clear();
					for (Classe p : classes) {
						tempList.add(p.getName());
						classesid.put(p.getName(), "" + p.getId());
					}
					selectPop = new SelectPop(AddStudentAct.this, tempList,
							BtnClass, 0);
					selectPop.showPopupWindow(page);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
