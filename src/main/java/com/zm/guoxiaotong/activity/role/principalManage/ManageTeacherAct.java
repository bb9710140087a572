/*
 * Lists the teachers of the principal's school, reloading them each time the screen resumes. A
 * long press opens a confirmation dialog that deletes the teacher, and the header's set icon opens
 * AddTeacherAct. initData reads the role from the intent extras and binds the adapter to the
 * shared teacherBeans list. TeacherAsync then refills that list by hand-parsing the JSON
 * teacherList. blank_bg becomes visible when the server reports a nonzero code, and a delete
 * reloads the list only when the server answers with code 0.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ManageTeacherAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TeacherBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageTeacherAct extends Activity implements View.OnClickListener {

	private ArrayList<TeacherBean> teacherBeans;
	private ImageView blank_bg, set;
	private ListView teacherList;
	private ManageTeacherAdapter teacherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_teacher);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("教师管理");
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		set = (ImageView) findViewById(R.id.set);
		// The header's set icon is reused as the add button by giving it the add_data image.
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.add_data);
		set.setOnClickListener(this);
		teacherList = (ListView) findViewById(R.id.teacherList);
		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(this, "加载中...");
		// The extras must carry a RoleInfoBean under "role"; refresh and the delete request both
		// send its school id.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		teacherBeans = new ArrayList<TeacherBean>();
		teacherAdapter = new ManageTeacherAdapter(teacherBeans, this);
		teacherList.setAdapter(teacherAdapter);

		// Returns false, so the long press is not consumed. The position indexes teacherBeans
		// directly because this plain ListView adds no header row.
		teacherList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeacherBean teacherBean = teacherBeans.get(position);
				showDialog(teacherBean.getTeacherName(),
						teacherBean.getTeacherId());
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying before the request removes the old rows at once while the reload
		// runs.
		teacherBeans.clear();
		teacherAdapter.notifyDataSetChanged();
		refresh();
	}

	/**
	 * Sends only schoolId, with no paging, so the response is expected to hold the whole teacher
	 * list.
	 */
	public void refresh() {

		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");

		new TeacherAsync().execute(pair);

	}

	private CustomDialog registerDialog;
	private RoleInfoBean roleInfoBean;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.set:
			AnimUtils.shakeAnim(v);
			intent = new Intent();
			intent.setClass(this, AddTeacherAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the teacher list behind the loading dialog. A null result, meaning a failed request,
	 * only closes the dialog.
	 */
	class TeacherAsync extends AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/basic/teacher.page", params[0]);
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
					// The list is cleared before the code is checked, so a nonzero code ends with
					// an empty list and the blank background shown.
					teacherBeans.clear();
					if (jsonObject.getInt("code") == 0) {

						blank_bg.setVisibility(View.GONE);
						JSONArray jsonArray = jsonObject
								.getJSONArray("teacherList");
						// Each entry must have string fields teacherName and teacherId. A missing
						// key throws, the catch below handles it, and the rows added before it
						// stay in teacherBeans.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							TeacherBean teacherBean = new TeacherBean();
							teacherBean.setTeacherName(object
									.getString("teacherName"));
							teacherBean.setTeacherId(object
									.getString("teacherId"));
							teacherBeans.add(teacherBean);
						}
						teacherAdapter.notifyDataSetChanged();
					} else {
						teacherAdapter.notifyDataSetChanged();
						blank_bg.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Deletes a teacher by teacherId and schoolId. The server's msg is always shown, but the list
	 * reloads only on code 0, unlike the course screen, which reloads whatever the code.
	 */
	class DelTeacherAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://campus.example:8888/csCampus/school/delTeacher.page", params[0]);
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
					Toast.makeText(ManageTeacherAct.this,
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					if (jsonObject.getInt("code") == 0) {
						refresh();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The name is used only in the message text. id is final so the positive button's listener can
	 * send it. Dismissing in both buttons closes the dialog before any request starts.
	 */
	protected void showDialog(String name, final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除教师 " + name + " ?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("teacherId", id);
						pair.put("schoolId", roleInfoBean.getSchoolId() + "");
						new DelTeacherAsync().execute(pair);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
