/*
 * Lists a school's teachers and appoints the tapped teacher as class master of the "classId"
 * class. The full list and keyword search fill the same teacherBeans list through the adapter.
 * Each new request cancels the previous list task and clears the rows first. Editing the search
 * box reloads the list: an empty box loads all teachers, any other text runs a keyword search. A
 * tap posts classId and tutorId, and the screen closes when the server reports success.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ManageTeacherAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TeacherBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetMasterAct extends BaseActivity implements View.OnClickListener {

	private RoleInfoBean roleInfoBean;
	private CustomDialog registerDialog;
	private ManageTeacherAdapter teacherAdapter;
	private ArrayList<TeacherBean> teacherBeans;
	private PullToRefreshListView teacherList;
	private EditText search;
	private String tutorid;
	private int classId;
	private CustomDialog setMasterDialog;
	/**
	 * Holds the latest list or search task so the next request can cancel it. Once a task is
	 * cancelled, AsyncTask skips its onPostExecute, so its late rows are not added to the new
	 * list.
	 */
	private AsyncTask<Map<String, String>, Integer, String> listTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_master);
		initView();
	}

	private void initView() {
		// One loading dialog is shared by the full list and the search tasks.
		registerDialog = new CustomDialog(this, "正在加载老师信息...");
		registerDialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("设置班主任");
		search = (EditText) findViewById(R.id.EditSearch);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke starts a new request and cancels the one
				// before.
				if (StringUtils.isEmpty(s.toString())) {
					getTeachers();
				} else {
					getSearch();
				}
			}
		});
		teacherList = (PullToRefreshListView) findViewById(R.id.teacherList);
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 教师id
				tutorid = teacherBeans.get(position - 1).getTeacherId();
				setClassMaster();
			}
		});
		initData();
	}
	/**
	 * 设置班主任
	 */
	private void setClassMaster() {
		// A new dialog is made for each appointment; SetMasterAsync shows it before posting and
		// dismisses it when the reply arrives.
		setMasterDialog = new CustomDialog(this, "正在设置班主任，请稍等...");
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("classId", classId+"");
		pair.put("tutorId", tutorid);
		new SetMasterAsync().execute(pair);
	}

	private void initData() {
		// The "role" extra must be a RoleInfoBean, since its school id scopes both requests;
		// classId becomes 0 if the extra is absent.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras()
				.getSerializable("role");
		classId = getIntent().getExtras().getInt("classId");
		teacherBeans = new ArrayList<TeacherBean>();
		teacherAdapter = new ManageTeacherAdapter(teacherBeans, this);
		teacherList.setAdapter(teacherAdapter);
		getTeachers();
	}

	public void getSearch() {
		if (listTask != null) {
			// false lets a running request finish its network call, but its result is then
			// dropped.
			listTask.cancel(false);
		}
		// Clearing first means results replace the rows instead of being added after them;
		// notifying at once empties the list while the request runs.
		teacherBeans.clear();
		teacherAdapter.notifyDataSetChanged();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		pair.put("keyword", search.getText().toString().trim());
		listTask = new SearchAsync().execute(pair);
	}

	public void getTeachers() {
		if (listTask != null) {
			listTask.cancel(false);
		}
		teacherBeans.clear();
		teacherAdapter.notifyDataSetChanged();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		listTask = new TeacherAsync().execute(pair);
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

	class TeacherAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/teacher.page",
						params[0]);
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
					// Here the code is read as an int. A missing field throws into the catch, so
					// teachers added before the bad entry remain listed.
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("teacherList");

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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Dismissed whether or not the load succeeded, so a failed request does not leave the
			// dialog up.
			if (registerDialog.isShowing()) {
				registerDialog.dismiss();
			}
		}
	}

	class SearchAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/teacher.page",
						params[0]);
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
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("teacherList");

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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// cancel() also dismisses the dialog, and it runs on every outcome, including a null
			// result.
			registerDialog.cancel();
		}
	}

	class SetMasterAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			setMasterDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/school/setMaster.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The log shows the parameters as a query string for reading only; the request itself
			// was a POST with the same map.
			Log.v("fwj","任命班主任path：" + "http://api.campus.example:8888/csCampus/school/setMaster.page"+"?"+"classId="+params[0].get("classId")+"&tutorId="+params[0].get("tutorId"));
			Log.v("fwj","任命班主任结果:"+res);
			return res;
		}
		@Override
		protected void onPostExecute(String result) {

			// An empty body is treated the same as no response.
			if (result != null && result.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's "msg" is shown both on success and on failure, but only code 0
					// closes the screen.
					if (jsonObject.getInt("code") == 0) {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after parsing succeeds or fails, so the dialog closes even when the
				// reply is malformed.
				if (setMasterDialog.isShowing()) {
					setMasterDialog.dismiss();
				}
			} else {
				Toast.makeText(getApplicationContext(), "接口无响应!",
						Toast.LENGTH_SHORT).show();
				if (setMasterDialog.isShowing()) {
					setMasterDialog.dismiss();
				}
			}
		}
	}
}
