/*
 * Lets a principal set how many classes each grade of a school has. On creation it reads the
 * school id from the intent extras and posts it through GetSchoolTypeAsync. That task parses the
 * grades, with their classes and optional tutors, into gradeBeans, which AddClassAdapter displays.
 * On confirm, onClick pairs each grade by position with the count the adapter holds for that
 * position. It joins ids, names and counts into comma-separated strings and posts them with the
 * user id through EditGradeAsync, which closes the screen when the server answers code "0".
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.AddClassAdapter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.ClassesBean;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.TutorBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改各年级的班级数量
 */
public class AddClassAct extends Activity implements View.OnClickListener {
	private ItemListView listView;
	private AddClassAdapter addClassAdapter;
	/**
	 * Given to the adapter at construction and filled in place by GetSchoolTypeAsync; position i
	 * here must line up with key i in addClassAdapter.getData().
	 */
	private ArrayList<GradeBean> gradeBeans;
	private int type = 0;
	private int schoolId = 0;
	private TextView BtnAdd;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class);
		initViews();
	}

	private void initViews() {
		type = getIntent().getIntExtra("type", 0);
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ItemListView) findViewById(R.id.addClassList);
		BtnAdd = (TextView) findViewById(R.id.BtnAdd);
		TextView title = (TextView) findViewById(R.id.titleName);
		title.setText("修改班级");
		BtnAdd.setText("确认修改");

		findViewById(R.id.BtnAdd).setOnClickListener(this);
		initData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();

		// Bundle.getInt returns 0 when the key is absent, so a missing extra sends school id "0".
		schoolId = bundle.getInt("schoolId");

		// The list is created and bound before the load starts, so the adapter shows an empty list
		// until the task appends grades and refreshes it.
		gradeBeans = new ArrayList<GradeBean>();
		addClassAdapter = new AddClassAdapter(gradeBeans, this);
		listView.setAdapter(addClassAdapter);
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", schoolId + "");
		new GetSchoolTypeAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnAdd:
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("schoolId", schoolId + "");// 学校id
			StringBuilder builderGradeIds = new StringBuilder("");
			StringBuilder builderGradeName = new StringBuilder("");
			StringBuilder builderGradeNum = new StringBuilder("");
			// Maps list positions to class counts held as strings; "-1" marks a grade whose count
			// has not been set, which the loop below rejects.
			Map<Integer, String> map = addClassAdapter.getData();
			if (map == null || gradeBeans.isEmpty()) {
				Toast.makeText(this, "暂无年级数据", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.d("lhq", map.toString());
			// Example: grades with ids 3 and 4 and counts "2" and "5" build "3,", "3,4," for ids
			// and "2,", "2,5," for counts, each with a trailing comma.
			for (int i = 0; i < gradeBeans.size(); i++) {
				if (map.get(i).equals("-1")) {
					Toast.makeText(this, "请设置班级数量", Toast.LENGTH_SHORT).show();
					return;
				}
				builderGradeIds.append(gradeBeans.get(i).getGradeId() + ",");

				builderGradeName.append(gradeBeans.get(i).getGradeName() + ",");

				builderGradeNum.append(map.get(i) + ",");
			}
			// Dropping the last character removes the trailing comma, so ids become "3,4"; the
			// empty-list check above ensures each builder ends with a comma here.
			pair.put("grade", builderGradeIds.substring(0, builderGradeIds.toString().length() - 1));// 年级
			pair.put("name",builderGradeName.substring(0, builderGradeName.toString().length() - 1));// 年级名字
			pair.put("num", builderGradeNum.substring(0, builderGradeNum.toString().length() - 1));// 班级数量
			// The user id comes from the application-held user bean, or from the user saved in
			// preferences when that bean's id is null.
			if (MyApplication.getUserbean(AddClassAct.this).getUserId() == null){
				UserBean bean = PreferenceUtil.readUser(this);
				userId = bean.getUserId();
			} else
				userId = MyApplication.getUserbean(AddClassAct.this).getUserId();
			pair.put("userId", userId);
			Log.d("lhq", pair.toString());
			new EditGradeAsync().execute(pair);
			break;
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		}
	}

	/**
	 * 修改班级
	 */
	class EditGradeAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any exception from the post leaves res null, which onPostExecute reports as a
				// network failure.
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/school/editGrade.page", params[0]);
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
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					// The server message is shown whatever the outcome, and only code "0" closes
					// the screen, so on an error the user can retry.
					if (jsonObject.getString("code").equals("0")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络异常，修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GetSchoolTypeAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/basic/classes.page",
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
					Log.v("fwj", "添加/编辑班级" + result);
					JSONObject jsonObject = new JSONObject(result);
					// Any other code shows nothing and leaves gradeBeans empty, so a later confirm
					// stops at the "no grade data" check.
					if (jsonObject.getString("code").equals("0")) {
						JSONArray grade = jsonObject.getJSONArray("grade");
						for (int i = 0; i < grade.length(); i++) {
							JSONObject object = grade.getJSONObject(i);
							GradeBean gradeBean = new GradeBean();
							// Each grade object must carry classNum, gradeName, gradeId and a
							// classesBean array; a missing key throws and the outer catch shows
							// the load-failure toast.
							gradeBean.setClassNum(object.getString("classNum"));
							gradeBean.setGradeName(object
									.getString("gradeName"));
							gradeBean.setGradeId(object.getInt("gradeId"));
							JSONArray classes = object
									.getJSONArray("classesBean");
							List<ClassesBean> classesBeans = new ArrayList<ClassesBean>();
							for (int j = 0; j < classes.length(); j++) {
								JSONObject object2 = classes.getJSONObject(j);
								ClassesBean classesBean = new ClassesBean();
								classesBean.setClassesName(object2
										.getString("classesName"));
								classesBean.setId(object2.getInt("id"));
								// tutorBean is optional; the JSONException when it or its userName
								// is missing is swallowed, so the class is still added, without a
								// tutor.
								try {
									Object tutor = object2.getJSONObject("tutorBean");
									JSONObject object3 = (JSONObject) tutor;
									TutorBean tutorBean = new TutorBean();
									tutorBean.setUserName(object3.getString("userName"));
									classesBean.setTutorBean(tutorBean);
								} catch (JSONException e) {
								}
								classesBeans.add(classesBean);
							}
							gradeBean.setClassesBean(classesBeans);

							// Grades are appended to the list the adapter already holds, then
							// refresh and notifyDataSetChanged redraw it once after the whole
							// array is parsed.
							gradeBeans.add(gradeBean);
						}
						addClassAdapter.refresh(gradeBeans);
						addClassAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getApplicationContext(), "获取年级数据失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "获取年级数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
