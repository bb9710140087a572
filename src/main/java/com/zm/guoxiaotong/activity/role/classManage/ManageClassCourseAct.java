/*
 * Shows the courses of the class passed in the role extra and opens SetTeacherAct for a tapped
 * course. Every onResume, including the return from SetTeacherAct, empties the list, resets page
 * to 1 and starts CourseByclassesAsync, which posts classesId and page behind a loading dialog.
 * The reply's courseList is parsed with Gson, appended to courses, and the adapter is refreshed
 * with it.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ManageCourseAdapter;
import com.zm.guoxiaotong.bean.CourseBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任课课程界面
 */
public class ManageClassCourseAct extends Activity implements
		View.OnClickListener {
	private PullToRefreshListView courseListView;
	private ManageCourseAdapter adapter;
	private List<CourseBean> courses;
	private ImageView blank_bg;
	private TextView classInfo;
	private RoleInfoBean roleInfoBean;
	private int schoolId = 0;
	private CustomDialog registerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_course);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("任课老师");
		classInfo = (TextView) findViewById(R.id.classInfo);
		classInfo.setVisibility(View.VISIBLE);
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		courseListView = (PullToRefreshListView) findViewById(R.id.courseListView);
		courseListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								SetTeacherAct.class);
						intent.putExtra("role", roleInfoBean);
						// The click position is shifted down by one before indexing courses, so
						// the row at position 1 opens courses.get(0).
						intent.putExtra("courseId", courses.get(arg2 - 1)
								.getCourseId());
						startActivity(intent);

					}
				});
		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(this, "加载中...");
		// Requires a RoleInfoBean under the role extra; its class name titles the list and its
		// class id keys each request.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		classInfo.setText(roleInfoBean.getClassName() + "课程安排");
		courses = new ArrayList<CourseBean>();
		adapter = new ManageCourseAdapter(courses, getApplicationContext());
		courseListView.setMode(PullToRefreshBase.Mode.DISABLED);
		courseListView.setAdapter(adapter);
	}

	/**
	 * Page to request next; it is reset to 1 on each resume and advanced after a non-empty reply.
	 */
	private int page = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the request keeps rows from being duplicated, since the reply handler
		// appends rather than replaces.
		courses.clear();
		page = 1;
		refresh();
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("classesId", roleInfoBean.getClassId() + "");
		param.put("page", page + "");
		new CourseByclassesAsync().execute(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			AnimUtils.shakeAnim(v);
			finish();
			break;
		default:// 其他
			break;
		}
	}

	class CourseByclassesAsync extends
			AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil
						.doPost("http://lbs.school.example:8888"
								+ "/csCampus/basic/courseByclasses.page",
								params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before parsing, so it does not stay up when the reply is null
			// or fails to parse.
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Code 0 hides the empty-state image and anything else shows it, but
					// courseList is parsed in both cases; if that key is missing, the exception is
					// caught after the image is shown and the list stays as it was.
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
					} else {
						blank_bg.setVisibility(View.VISIBLE);
					}
					List<CourseBean> cb = new Gson().fromJson(jsonObject
							.getString("courseList"),
							new TypeToken<List<CourseBean>>() {
							}.getType());
					// page moves on only when items came back; for example, after page 1 returns 5
					// courses, page becomes 2 and the next refresh would ask for page 2.
					if (cb.size() > 0) {
						page++;
					}
					courses.addAll(cb);
					adapter.refresh(courses);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
