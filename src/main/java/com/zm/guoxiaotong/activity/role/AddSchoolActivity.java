/*
 * Collects the details of a new school and submits them. The region comes back from
 * ChooseCityActivity, the name is typed in, and one or more school types are picked with
 * checkboxes. Each checked box adds a tag view to the flow layout and a code to the shared `list`;
 * unchecking removes both. On confirm the inputs are checked, the codes are joined with commas and
 * the form is posted in the background by `addSchoolAsync`. A successful reply hands the new
 * school's id, name and region text back to the caller and closes the screen.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CityBean;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSchoolActivity extends Activity implements OnClickListener{
	
	private static final int PICK_SCHOOL_TYPE = 0;// 学校性质
	private static final int PICK_CITY_NAME = 1;// 城市
	/**
	 * `cityName` holds the region label that `onActivityResult` fills in. The confirm check treats
	 * an empty label as "no region chosen".
	 */
	private TextView cityName, confirm;
	private EditText schoolName;
	private FlowLayout schoolType;
	private CheckBox kindergarten,grade_school,primary_school,
	                 high_school,college,other_school;
	
	private LinearLayout page;
	private LinearLayout school_type_selection;
	private LinearLayout ll_school_type;
	String school_nature;
	
	private  String city_name, zone_name, country_name, tv_schoolName;
	/**
	 * These ids are set only from the result of ChooseCityActivity. A `zone_aid` of -1 marks a
	 * region with no zone.
	 */
	private   int city_aid, zone_aid, country_aid;
	private List<String> tempList;
	private ArrayList<CityBean> cityBeans;
	/**
	 * Holds the selected type codes in the order the boxes were checked. It is the single source
	 * for validation and for the "desc" parameter.
	 */
	List<String> list = new ArrayList<String>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_school);
		initView();
	}
	
	private void initView(){
		
		page = (LinearLayout) findViewById(R.id.page);
		((TextView) findViewById(R.id.titleName)).setText("添加学校");
		findViewById(R.id.back).setOnClickListener(this);
		
		cityName = (TextView) findViewById(R.id.city_name);
		cityName.setOnClickListener(this);
		schoolName = (EditText) findViewById(R.id.school_name);
		schoolType = (FlowLayout) findViewById(R.id.school_type);
		
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		
		kindergarten = (CheckBox) findViewById(R.id.Kindergarten);
		grade_school = (CheckBox) findViewById(R.id.grade_school);
		primary_school = (CheckBox) findViewById(R.id.primary_school);
		high_school = (CheckBox) findViewById(R.id.high_school);
		college = (CheckBox) findViewById(R.id.college);
		other_school = (CheckBox) findViewById(R.id.other_school);
		
		initData();
	}
	
	/**
	 * The six listeners follow one pattern. Each keeps a reference to the tag view it last
	 * created, so unchecking removes exactly that view from `schoolType`.
	 */
	private void initData(){
		kindergarten.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView childView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					childView = createChildView("幼儿园");
					schoolType.addView(childView);
					list.add("126");
				}else{
					// `remove(Object)` is used here, so the string is matched by equality rather
					// than treated as an index. Only the first matching entry is removed.
					list.remove("126");
					schoolType.removeView(childView);
				}
			}
		});
		
		grade_school.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView textView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textView = createChildView("小学");
					schoolType.addView(textView);
					list.add("127");
				}else{
					schoolType.removeView(textView);
					list.remove("127");
				}
			}
		});
		
		primary_school.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView textView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textView = createChildView("初中");
					schoolType.addView(textView);
					list.add("128");
				}else{
					schoolType.removeView(textView);
					list.remove("128");
				}
			}
		});
		
		high_school.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView textView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textView = createChildView("高中");
					schoolType.addView(textView);
					list.add("129");
				}else{
					schoolType.removeView(textView);
					list.remove("129");
				}
			}
		});
		
		college.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView textView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textView = createChildView("大学");
					schoolType.addView(textView);
					list.add("130");
				}else{
					schoolType.removeView(textView);
					list.remove("130");
				}
			}
		});
		
		other_school.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private TextView textView;
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textView = createChildView("其他");
					schoolType.addView(textView);
					list.add("131");
				}else{
					schoolType.removeView(textView);
					list.remove("131");
				}
			}
		});
		
	}
	
	 
	/**
	 * 创建子view方法
	 * 
	 * @param str
	 * @return
	 */
	public TextView createChildView(String str) {
		// Converts density-independent sizes to pixels for the current screen. On a display with
		// density 2.0, this gives 120 by 60 px with a 10 px margin on every side.
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		
		TextView tv = createTextView(str);
		
		// The size is fixed, so a longer label does not widen the tag.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, height);
		
		layoutParam.setMargins(margin, margin, margin, margin);
		tv.setLayoutParams(layoutParam);
		return tv;
	}

	private TextView createTextView(String str) {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.add_school);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 0, 0, 0);
		tv.setText(str);

		return tv;

	}
	
	
	@Override
	public void onClick(View v) {
		// The back button, confirm and the region label share this one handler and are told apart
		// by view id.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.confirm:
			
			tv_schoolName = schoolName.getText().toString().trim();
			// Submission needs a non-empty region label, a non-blank trimmed name and at least one
			// checked type. Otherwise it shows a toast and sends nothing; a duration of 0 is
			// Toast.LENGTH_SHORT.
			if(TextUtils.isEmpty(cityName.getText().toString().trim()) ||TextUtils.isEmpty(tv_schoolName) || list.size() == 0){
				Toast.makeText(AddSchoolActivity.this, "请填写完整信息！", 0).show();
				break;
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("city", city_aid+"");
			params.put("county", country_aid+"");
			
			// With no zone, an empty "zone" value is sent instead of leaving the key out.
			if(zone_aid != -1){
				params.put("zone", zone_aid+"");
			}else{
				params.put("zone", "");
			}
			params.put("schoolName",tv_schoolName );
			// Three checked types, for example, are sent as one comma-separated "desc" string.
			params.put("desc", MosaicSchoolType(list));
			Log.d("lhq", params.toString());
			
			// A fresh task is created on every confirm, because an AsyncTask instance can be
			// executed only once.
			new addSchoolAsync().execute(params);
			
			
			break;
			
		case R.id.city_name:
			Intent intent = new Intent(this, ChooseCityActivity.class);
			// The reply arrives in `onActivityResult` under the `PICK_CITY_NAME` request code.
			startActivityForResult(intent, PICK_CITY_NAME);
			
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case PICK_CITY_NAME:// 获取城市
			// Only result code 11 is taken as a picked region. Any other code leaves the earlier
			// selection and label unchanged.
			if (resultCode == 11) {
				Bundle bundle = data.getExtras();
				city_name = bundle.getString("city_name");
				city_aid = bundle.getInt("city_aid");
				country_name = bundle.getString("country_name");
				country_aid = bundle.getInt("country_aid");
				zone_name = bundle.getString("zone_name");
				zone_aid = bundle.getInt("zone_aid");

				// The label joins the names with "-". The zone part is added only when `zone_aid`
				// is not -1, for example "A-B" with no zone and "A-B-C" with one.
				if (zone_aid != -1) {
					cityName.setText(city_name + "-" + country_name + "-"
							+ zone_name);
				} else {
					cityName.setText(city_name + "-" + country_name);
				}
			}
			break;
		}
	}
	
	/**
	 * Joins the codes with commas and adds no trailing separator. ["127","129"] gives "127,129", a
	 * single entry gives just that entry, and an empty list gives "".
	 */
	String MosaicSchoolType(List<String> list){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if(i==0){
				sb.append(list.get(i));
			}else{
				sb.append(","+list.get(i));
			}
		}
		return sb.toString();
	}
		
	class addSchoolAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				// Only the first map passed to `execute` is sent.
				result = NetWorkUtil.doPost("http://campus.example:8888/csCampus/school/addSchool.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result means the request itself failed. A non-null body that is not valid
			// JSON falls into the JSONException branch below.
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code "0" counts as success. A missing "code" or "schoolId" key throws
					// JSONException, which is logged and shows the failure toast.
					if (jsonObject.getString("code").equals("0")) {
			             String schoolId = jsonObject.getString("schoolId"); 
						Toast.makeText(AddSchoolActivity.this, "添加成功！", 0).show();
			             Intent data = new Intent();
			             data.putExtra("schoolId", schoolId);
			             data.putExtra("schoolName", tv_schoolName);
			             // The city, county and zone names are concatenated with no separator,
			             // unlike the "-" used in the on-screen label; no zone adds nothing.
			             data.putExtra("city", city_name+country_name+(zone_aid != -1 ? zone_name : ""));
			             // `RESULT_OK` and the extras reach the activity that started this screen.
			             // Finishing here stops a second submission from the same screen.
			             setResult(RESULT_OK, data);
			             finish();
					} else {
						Toast.makeText(AddSchoolActivity.this, "添加失败！", 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AddSchoolActivity.this, "添加失败！", 0).show();
				}
			} else {
				Toast.makeText(AddSchoolActivity.this, "网络连接失败！", 0).show();
			}
		}
	}
	
}
