/*
 * Lists the courses of the signed-in principal's school and lets the user delete one or open the
 * add-course screen. onCreate calls initViews, which calls initData; that builds the loading
 * dialog, reads the role from the launching intent and ties the adapter to the shared courses
 * list. Because this runs before onResume, roleInfoBean, courses and adapter are already set when
 * onResume clears the list and calls refresh. refresh posts schoolId and page through CourseAsync,
 * which replaces the list contents with the server's courseList. Tapping a row and confirming runs
 * DeleteCourseAsync, which shows the server's message and calls refresh again.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zm.guoxiaotong.widget.ChooseDialog;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManageCourseAct extends Activity implements View.OnClickListener {
	private TextView add_course;

	private PullToRefreshListView courseListView;

	private RoleInfoBean roleInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.management_cour);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);

		add_course = (TextView) findViewById(R.id.add_course);
		courseListView = (PullToRefreshListView) findViewById(R.id.courseListView);

		add_course.setOnClickListener(this);

		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(this, "加载中...");

		// getExtras() returns null when the intent carries no extras, so a missing "role" extra
		// fails here; refresh and the add-course button both read this bean's school id.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");

		// The adapter is built over this same list instance, and every task below changes it in
		// place (clear and addAll) rather than assigning a new list.
		courses = new ArrayList<CourseBean>();
		adapter = new ManageCourseAdapter(courses, this);

		// DISABLED turns off the pull gestures, so new data arrives only through onResume or after
		// a delete.
		courseListView.setMode(PullToRefreshBase.Mode.DISABLED);
		courseListView.setAdapter(adapter);

		courseListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// The right-hand button starts the delete request and left() is empty; the
						// clicked position is captured as final for use inside the listener.
						ChooseDialog chooseDialog = new ChooseDialog("删除课程?",
								"否", "是", ManageCourseAct.this,
								new ChooseDialog.ButtonListener() {

									@Override
									public void right() {
										// the list's position is offset by one by the pull-to-refresh header
										Map<String, String> pair = new HashMap<String, String>();
										// The id is joined with an empty string because the
										// request map holds only String values.
										pair.put("courseId", courses.get(
												position - 1).getId()
												+ "");
										Log.i("devuser", "课程Id是："
												+ courses.get(position - 1)
														.getId());
										new DeleteCourseAsync().execute(pair);

									}

									@Override
									public void left() {
									}
								});

						chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						chooseDialog.show();

					}
				});

	}

	private List<CourseBean> courses;

	private int schoolId = 0;
	private ManageCourseAdapter adapter;

	private int page = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// The list is emptied here and again when the response arrives, so each return to this
		// screen, for example from AddCourseAct, rebuilds it from the server.
		courses.clear();
		refresh();
	}

	public void refresh() {
		// page goes back to 1 first, so every refresh asks for the first page.
		page = 1;
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		Log.i("devuser", "学校的id是：" + roleInfoBean.getSchoolId());
		pair.put("page", page + "");

		new CourseAsync().execute(pair);

	}

	private CustomDialog registerDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;

		case R.id.add_course:
			AnimUtils.shakeAnim(v);
			startActivity(new Intent(ManageCourseAct.this, AddCourseAct.class)
					.putExtra("schoolId", roleInfoBean.getSchoolId()));
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the course list: the loading dialog is shown before the request, the POST runs off the
	 * main thread, and the result is parsed on the main thread.
	 */
	class CourseAsync extends AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any network exception is printed and null is returned; onPostExecute then only
				// closes the dialog and leaves the list as it was.
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/basic/course.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// A code of 0 shows the list and any other code hides it, but courseList is
					// parsed in both cases. If the key is absent, getString throws, the catch
					// below takes over, and the list stays unchanged.
					if (jsonObject.getInt("code") == 0) {
						courseListView.setVisibility(View.VISIBLE);
					} else {
						courseListView.setVisibility(View.GONE);
					}
					List<CourseBean> course = new Gson().fromJson(
							jsonObject.getString("courseList"),
							new TypeToken<List<CourseBean>>() {
							}.getType());
					// page advances only when the response holds at least one course. For example,
					// a first load of 5 courses leaves page at 2, and an empty response leaves it
					// at 1.
					if (course.size() > 0) {
						page++;
					}
					// Clearing before addAll makes the list match only this response, even if
					// onResume's clear ran earlier.
					courses.clear();
					courses.addAll(course);
					adapter.refresh(courses);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	class CourseTask extends AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/basic/course.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject.getInt("code");
					List<CourseBean> course = new Gson().fromJson(
							jsonObject.getString("courseList"),
							new TypeToken<List<CourseBean>>() {
							}.getType());
					courses.clear();
					adapter.refresh(course);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Deletes one course by its courseId without a loading dialog. Whatever code the server
	 * returns, it shows the server's msg and reloads the list.
	 */
	class DeleteCourseAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/school/deleteCourse.page", params[0]);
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
					// refresh repeats this clear and starts a new CourseAsync, which fills the
					// list from the server again.
					courses.clear();
					refresh();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
