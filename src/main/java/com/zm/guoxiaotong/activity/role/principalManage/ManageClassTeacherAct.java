/*
 * Lists a school's grades and classes for appointing class teachers, reloading from the server
 * whenever the screen comes back while a loading dialog is shown. ClassesAsync posts the school id
 * from the role bean, fills gradeBeans in place and builds a new ManageClassTeacherExAdapter
 * around that same list. The add button is set up but kept invisible. Leaving through the back
 * button or the system back key closes the dialog if it is showing, then finishes the activity.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ManageClassTeacherExAdapter;
import com.zm.guoxiaotong.bean.ClassesBean;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TutorBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校长 任命班主任
 */
public class ManageClassTeacherAct extends Activity implements View.OnClickListener {
	private ExpandableListView classExpandableListView;
	private RoleInfoBean roleInfoBean;
	/**
	 * The same list instance is handed to each new adapter; it is cleared before each reload and
	 * refilled in place.
	 */
	private List<GradeBean> gradeBeans;
	private CustomDialog registerDialog;
	private ManageClassTeacherExAdapter manageClassTeacherExAdapter;
	private ImageView set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_class_teacher);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("班主任任命");
		set = (ImageView) findViewById(R.id.set);
		classExpandableListView = (ExpandableListView) findViewById(R.id.classExpandableListView);
		set.setVisibility(View.INVISIBLE);
		set.setImageResource(R.drawable.add_role);
		set.setOnClickListener(this);
		initData();
	}

	private void initData() {
		
		// Loading dialog for each class request; touching outside does not close it, so it stays
		// up until the request ends or the user leaves.
		registerDialog = new CustomDialog(this, "正在加载班级信息...");
		registerDialog.setCanceledOnTouchOutside(false);
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		gradeBeans = new ArrayList<GradeBean>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads the class list for the role's school.
		gradeBeans.clear();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		new ClassesAsync().execute(pair);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		gradeBeans.clear();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		new ClassesAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			// Close the loading dialog before finishing so it is not left attached to a finished
			// activity.
			if (registerDialog.isShowing()) {
				registerDialog.dismiss();
				registerDialog.cancel();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (registerDialog.isShowing()) {
			registerDialog.dismiss();
			registerDialog.cancel();
		}
		finish();
	}

	class ClassesAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Shows the loading dialog on the UI thread before the request starts; onPostExecute
			// hides it again.
			registerDialog.show();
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
			if (result != null) {
				// Cleared again here because the list is filled in place rather than swapped;
				// without this, a second response would append duplicate grades.
				gradeBeans.clear();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						JSONArray grade = jsonObject.getJSONArray("grade");
						for (int i = 0; i < grade.length(); i++) {
							JSONObject gradeJson = grade.getJSONObject(i);
							GradeBean gradeBean = new GradeBean();
							gradeBean.setGradeName(gradeJson
									.getString("gradeName"));
							JSONArray classes = gradeJson
									.getJSONArray("classesBean");
							List<ClassesBean> classesBeans = new ArrayList<ClassesBean>();
							for (int j = 0; j < classes.length(); j++) {
								JSONObject classJson = classes.getJSONObject(j);
								ClassesBean classesBean = new ClassesBean();
								classesBean.setClassesName(classJson
										.getString("classesName"));
								classesBean.setId(classJson.getInt("id"));
								// A missing or malformed tutor object only leaves this class
								// without a tutor.
								try {
									JSONObject tutorJson = classJson
											.getJSONObject("tutorBean");
									TutorBean tutorBean = new TutorBean();
									tutorBean.setUserName(tutorJson
											.getString("userName"));
									classesBean.setTutorBean(tutorBean);
								} catch (JSONException e) {
								}
								classesBeans.add(classesBean);
							}
							gradeBean.setClassesBean(classesBeans);
							gradeBeans.add(gradeBean);
						}

						// A new adapter is built for each response, wrapping the same gradeBeans
						// list and passing on the role bean.
						manageClassTeacherExAdapter = new ManageClassTeacherExAdapter(
								ManageClassTeacherAct.this, roleInfoBean,
								gradeBeans);
						classExpandableListView
								.setAdapter(manageClassTeacherExAdapter);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for null results and parse failures too, so the dialog is hidden after every
			// completed request.
			if (registerDialog.isShowing()) {
				registerDialog.dismiss();
			}
		}
	}
}
