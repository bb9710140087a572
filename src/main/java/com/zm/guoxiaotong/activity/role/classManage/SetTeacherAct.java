/*
 * Lets the user pick a teacher for a course of a class. It loads the school's teachers into a
 * pull-to-refresh list, narrows them by keyword as the search box changes, and posts the chosen
 * teacher. onCreate runs initView, which wires the listeners and then calls initData to read the
 * intent extras and start the first load, so roleInfoBean and the adapter exist before any list
 * request. getTeachers and getSearch share teacherBeans and the listTask handle: each clears the
 * list, cancels the previous list request and starts a new one, whose onPostExecute appends the
 * parsed teachers. Clicking a row sends that teacher through SetTeacherAsync, which closes the
 * screen on success.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ManageTeacherAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TeacherBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetTeacherAct extends Activity implements View.OnClickListener{

	private PullToRefreshListView teacherList;
	private ImageView searchImg;
	private EditText search;
	private RoleInfoBean roleInfoBean;
	/**
	 * Backing list shared by the adapter and both list tasks; it is cleared before each request
	 * and filled in onPostExecute on the main thread.
	 */
	private ArrayList<TeacherBean> teacherBeans;
	private ManageTeacherAdapter teacherAdapter;
	private String beginTime;
	private String endTime;
	private String teacherId;
	private String courseId;
	/**
	 * Holds the most recent list request, either TeacherAsync or SearchAsync; SetTeacherAsync is
	 * never stored here, so a list reload does not cancel a pending assignment.
	 */
	private AsyncTask<Map<String, String>, Integer, String> listTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_teacher);
		initView();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("设置课程老师");
		search = (EditText)findViewById(R.id.EditSearch);
		// Every edit of the search box starts a request: an empty box reloads the full list, and
		// any other text runs a keyword search.
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(StringUtils.isEmpty(s.toString())) {
					getTeachers();
				}else {
					getSearch();
				}
			}
		});
		searchImg = (ImageView)findViewById(R.id.searchImg);
		searchImg.setOnClickListener(this);
		
		teacherList = (PullToRefreshListView)findViewById(R.id.teacherList);
		Date date = new Date();
		
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 belongs to the pull-to-refresh header
				teacherId = teacherBeans.get(position-1).getTeacherId();
				// teacherId is stored in a field first because setClassTeacher reads it from there
				// to build the request.
				setClassTeacher();
			}
		});
		initData();
	}
	
	private void getEndTime() {
		Date date = new Date();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int mouth, int day) {
				endTime = year+"-"+mouth+"-"+day;
				Log.e("endTime", endTime);
			}
		}, date.getYear()+1901, 6, 1);
		datePickerDialog.setTitle("选择结束时间");
		datePickerDialog.show();
	}
	
	private void setClassTeacher() {
		// Request body for the assignment: the class comes from the role passed in, the course
		// from the intent extra, the teacher from the clicked row and userId from the cached
		// login.
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("classId", roleInfoBean.getClassId());
		pair.put("courseId", courseId);
		pair.put("teacherId", teacherId);
		pair.put("userId", Constants.Cache.USER_ID);
		new SetTeacherAsync().execute(pair);
	}
	
	private void initData() {
		// Needs the launching intent to carry a serializable "role" and a "courseId" extra;
		// roleInfoBean is read by every request this screen sends.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable("role");
		courseId = getIntent().getExtras().getString("courseId");
		teacherBeans = new ArrayList<TeacherBean>();
		teacherAdapter = new ManageTeacherAdapter(teacherBeans, this);
		teacherList.setAdapter(teacherAdapter);
		// Runs last, after the adapter is attached, so the first results have a list and adapter
		// to land in.
		getTeachers();
	}
	
	public void getSearch() {
		// cancel(false) lets the running post finish in the background, but AsyncTask then calls
		// onCancelled instead of onPostExecute, so a stale response is not appended to the freshly
		// cleared list; typing "a" then quickly "ab" leaves only the "ab" results.
		if(listTask != null) listTask.cancel(false);
		teacherBeans.clear();
		teacherAdapter.notifyDataSetChanged();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId()+"");
		// Posts to the same address as TeacherAsync; only this trimmed keyword parameter differs.
		pair.put("keyword", search.getText().toString().trim());
		listTask = new SearchAsync().execute(pair);
	}
	
	public void getTeachers() {
		if(listTask != null) listTask.cancel(false);
		teacherBeans.clear();
		teacherAdapter.notifyDataSetChanged();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId()+"");
		listTask = new TeacherAsync().execute(pair);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			this.finish();
			break;
		}
	}
	
	class TeacherAsync extends AsyncTask<Map<String, String>, Integer, String>{
		
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/basic/teacher.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				if(result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Only a response with code 0 is read; any other code, a null result from a
					// failed post, or a JSON error leaves the list as cleared and shows the user
					// nothing.
					if(jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("teacherList");
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							TeacherBean teacherBean = new TeacherBean();
							teacherBean.setTeacherName(object.getString("teacherName"));
							teacherBean.setTeacherId(object.getString("teacherId"));
							teacherBeans.add(teacherBean);
						}
						teacherAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class SearchAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/basic/teacher.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				if(result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Reads the same teacherList shape as TeacherAsync and appends to the same
					// shared list.
					if(jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("teacherList");
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							TeacherBean teacherBean = new TeacherBean();
							teacherBean.setTeacherName(object.getString("teacherName"));
							teacherBean.setTeacherId(object.getString("teacherId"));
							teacherBeans.add(teacherBean);
						}
						teacherAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class SetTeacherAsync extends AsyncTask<Map<String, String>, Integer, String>{
		
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/classes/addTeacher.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// On code 0 the server's msg is shown and the screen closes; the return skips the
			// failure toast, which every other outcome (null result, other code, unparsable JSON)
			// reaches.
			if(result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("code") == 0) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						SetTeacherAct.this.finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
