/*
 * Runs the first step of adding an administrator: the user picks a province, then a city, a county
 * and a school, with each list fetched from a server, and then moves on to AddPrincipalAct2
 * carrying the chosen school. Each picker button starts an AsyncTask that posts the parent level's
 * id and parses the named JSON array with Gson. The task refills the shared tempList with names,
 * records name-to-id pairs in that level's map, and opens a SelectPop tied to the button over
 * page. The text shown in a button is the key used to find its id for the next request, so
 * choosing a higher level clears the lower buttons. Tapping a level whose parent is still empty
 * falls back to the parent's picker.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.City;
import com.zm.guoxiaotong.bean.District;
import com.zm.guoxiaotong.bean.Province;
import com.zm.guoxiaotong.bean.School;
import com.zm.guoxiaotong.popup.SelectPop;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加管理员第一步
 */
public class AddPrincipalAct1 extends Activity implements View.OnClickListener {

	private LinearLayout page;
	private CustomDialog loading;
	/**
	 * Their texts are the current selections and the lookup keys into the id maps. An empty text
	 * means that level has not been chosen.
	 */
	private TextView BtnCity, BtnCounty, BtnProvince, BtnSchool;
	/**
	 * Names for the popup currently being opened. All four tasks clear and refill this one list.
	 */
	private List<String> tempList;
	private List<City> cityBeans;
	private List<District> districtBeans;
	private List<Province> provinceBeans;
	private List<School> schools;
	/**
	 * Map display names to ids stored as strings; for example, an id of 11 is stored as "11".
	 * Entries are added on every load and never removed, so two items with the same name keep the
	 * id of the one loaded last.
	 */
	private Map<String, String> provinceid, cityid, countyid, schoolid;
	private SelectPop selectPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_principal_1);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("添加角色-管理员");
		page = (LinearLayout) findViewById(R.id.page);
		BtnProvince = (TextView) findViewById(R.id.BtnProvince);
		BtnCity = (TextView) findViewById(R.id.BtnCity);
		BtnCounty = (TextView) findViewById(R.id.BtnCounty);
		BtnSchool = (TextView) findViewById(R.id.BtnSchool);
		BtnProvince.setOnClickListener(this);
		BtnCity.setOnClickListener(this);
		BtnCounty.setOnClickListener(this);
		BtnSchool.setOnClickListener(this);
		findViewById(R.id.BtnSubmit).setOnClickListener(this);
		initData();
	}

	/**
	 * Must run before any click, since every branch and task uses these objects. The dialog and
	 * maps are created once and reused by every request.
	 */
	private void initData() {
		loading = new CustomDialog(this, "数据加载中...");
		tempList = new ArrayList<String>();
		provinceBeans = new ArrayList<>();
		provinceid = new HashMap<>();
		cityid = new HashMap<>();
		countyid = new HashMap<>();
		schoolid = new HashMap<>();

	}

	@Override
	public void onClick(View v) {
		Map<String, String> map;
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnSubmit:
			// Registers this activity with ExitApplication before moving on to the next step.
			ExitApplication.getInstance().addActivity(this);

			// Nothing checks that a school was chosen. With an empty school button, the id extra
			// is whatever schoolid holds for "", normally null, and the name extra is empty.
			Intent intent = new Intent(this, AddPrincipalAct2.class);
			intent.putExtra("schoolId", schoolid.get(BtnSchool.getText().toString()));
			intent.putExtra("schoolName", BtnSchool.getText().toString());
			startActivity(intent);

			break;
		case R.id.BtnProvince:
			// provinceBeans starts non-null and turns null only if Gson yields null for the
			// "province" field; after that, this branch does nothing.
			if (provinceBeans != null) {
				map = new HashMap<>();
				new GetProvince().execute(map);
				// Lower levels are cleared as soon as the request starts, even if it later fails,
				// so names from an earlier province are never used as keys.
				BtnCity.setText("");
				BtnCounty.setText("");
				BtnSchool.setText("");
			}

			break;
		case R.id.BtnCity:
			// Falls back up the chain when the parent is empty. For example, with nothing chosen,
			// tapping School calls onClick for County, then City, then Province, which loads the
			// province list.
			if (!TextUtils.isEmpty(BtnProvince.getText().toString())) {
				map = new HashMap<>();
				map.put("provinceId", provinceid.get(BtnProvince.getText().toString()));
				new GetCity().execute(map);
				BtnCounty.setText("");
				BtnSchool.setText("");
			} else {
				onClick(BtnProvince);
			}
			break;
		case R.id.BtnCounty:
			if (!TextUtils.isEmpty(BtnCity.getText().toString())) {
				map = new HashMap<>();
				map.put("cityId", cityid.get(BtnCity.getText().toString()));
				new GetCounty().execute(map);
				BtnSchool.setText("");
			} else {
				onClick(BtnCity);
			}
			break;
		case R.id.BtnSchool:
			if (!TextUtils.isEmpty(BtnCounty.getText().toString())) {
				map = new HashMap<>();
				// Schools are requested with both the city id and the county id. A name missing
				// from its map puts a null value into the request.
				map.put("cityId", cityid.get(BtnCity.getText().toString()));
				map.put("countyId", countyid.get(BtnCounty.getText().toString()));
				new GetSchool().execute(map);
			} else {
				onClick(BtnCounty);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the popup and toasts are touched only after the request returns.
	 */
	class GetProvince extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Stays null if the request throws. onPostExecute then dismisses the dialog, shows a
			// failure message and no popup.
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://region.service.example:8888/csCampus/basic/province.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null) {
				loading.cancel();
			}
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					// Expects an object whose "province" field holds the list. If the field is
					// missing or cannot be parsed, the exception is caught below, a failure
					// message is shown and no popup opens.
					provinceBeans = gson.fromJson(jsonObject.getString("province"), new TypeToken<List<Province>>() {
					}.getType());
					// Cleared first so the popup lists only this level's names. The id map is left
					// as it is.
					tempList.clear();
					for (Province provinceBean : provinceBeans) {
						tempList.add(provinceBean.getProvinceName());
						provinceid.put(provinceBean.getProvinceName(), "" + provinceBean.getProvinceId());
					}
					selectPop = new SelectPop(AddPrincipalAct1.this, tempList, BtnProvince, 0);
					selectPop.showPopupWindow(page);
				} else {
					Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GetCity extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://region.service.example:8888/csCampus/basic/city.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike GetProvince, this task does not check loading for null; initData sets it
			// before any click can start a task.
			loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					// Same response shape as provinces, with the list under "city". A missing or
					// unparsable field is caught below and reported with a toast.
					cityBeans = gson.fromJson(jsonObject.getString("city"), new TypeToken<List<City>>() {
					}.getType());
					tempList.clear();
					for (City cityBean : cityBeans) {
						tempList.add(cityBean.getCityName());
						// A later county request looks this id up through the city name shown in
						// BtnCity.
						cityid.put(cityBean.getCityName(), "" + cityBean.getCityId());
					}
					selectPop = new SelectPop(AddPrincipalAct1.this, tempList, BtnCity, 0);
					selectPop.showPopupWindow(page);
				} else {
					Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GetCounty extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://region.service.example:8888/csCampus/basic/county.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					// County entries are parsed as District beans, which supply the name and id
					// for this level.
					districtBeans = gson.fromJson(jsonObject.getString("county"), new TypeToken<List<District>>() {
					}.getType());
					tempList.clear();
					for (District districtBean : districtBeans) {
						tempList.add(districtBean.getCountyName());
						// A later school request looks this id up through the county name shown in
						// BtnCounty.
						countyid.put(districtBean.getCountyName(), "" + districtBean.getCountyId());
					}
					selectPop = new SelectPop(AddPrincipalAct1.this, tempList, BtnCounty, 0);
					selectPop.showPopupWindow(page);
				} else {
					Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GetSchool extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://region.service.example:8888/csCampus/basic/school.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loading.cancel();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					// School entries use getName and getId rather than level-specific getters.
					schools = gson.fromJson(jsonObject.getString("school"), new TypeToken<List<School>>() {
					}.getType());
					tempList.clear();
					for (School school : schools) {
						tempList.add(school.getName());
						// Submit reads this entry through the school button's text and passes it
						// on as the schoolId extra.
						schoolid.put(school.getName(), "" + school.getId());
					}
					selectPop = new SelectPop(AddPrincipalAct1.this, tempList, BtnSchool, 0);
					selectPop.showPopupWindow(page);
				} else {
					Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AddPrincipalAct1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
