/*
 * Loads the guardians of one class from the server and shows them in a list. Tapping a row opens
 * that guardian's details, and the add button opens a screen for adding a student to the class.
 * The class comes from the RoleInfoBean passed under the "role" extra. onCreate runs initView,
 * then initData, which binds the adapter and starts the first load. onResume loads again, so a
 * fresh start sends two requests, and returning from another screen refreshes the list. A
 * confirmed delete posts to the server and reloads the list when the reply code is 0.
 */
package com.zm.guoxiaotong.activity.role.classManage;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.StudentListAdapter;
import com.zm.guoxiaotong.bean.ParentBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班级里的学生管理
 */
public class StudentListAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by getGuardian for the classId, so initData must set it before the first load.
	 */
	private RoleInfoBean roleInfoBean;
	/**
	 * The same list instance that the adapter shows; each successful load clears it and refills it
	 * in place.
	 */
	private List<ParentBean> parentBeans;
	private StudentListAdapter adapter;
	/**
	 * Starts at 1, and GuardianAsync adds one after each load that returns at least one guardian.
	 */
	private int page = 1;
	private ListView studentListView;
	/**
	 * Shown in GuardianAsync.onPreExecute and cancelled at the start of its onPostExecute.
	 */
	private CustomDialog registerDialog;
	/**
	 * Placeholder that is hidden when the load reply has code 0 and shown for any other code.
	 */
	private ImageView blank_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_list);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("学生档案");
		blank_bg = (ImageView) findViewById(R.id.blank_bg);
		studentListView = (ListView) findViewById(R.id.studentListView);
		findViewById(R.id.addStudent).setOnClickListener(this);
		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(this, "加载中...");
		// The caller must put a RoleInfoBean under "role"; without extras, getExtras() returns
		// null and this line throws.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		parentBeans = new ArrayList<ParentBean>();
		adapter = new StudentListAdapter(parentBeans, getApplicationContext());
		studentListView.setAdapter(adapter);
		studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps past the end of the list; for example, with 3 items, position 3
				// gives 2 >= 3, which is false, so nothing opens.
				if (parentBeans.size() - 1 >= position) {
					Intent intent = new Intent(StudentListAct.this,
							StudentInfoActivity.class);
					intent.putExtra("parentBean",
							(Serializable) parentBeans.get(position));
					startActivity(intent);
				}
			}
		});
		getGuardian();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground, so changes made in
		// AddStudentToClassAct or StudentInfoActivity appear without handling an activity result.
		getGuardian();
	}

	private void getGuardian() {
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("classId", roleInfoBean.getClassId());
		pair.put("userId", Constants.Cache.USER_ID);
		new GuardianAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.addStudent:
			Intent intent = new Intent(this, AddStudentToClassAct.class);
			intent.putExtra("role", roleInfoBean);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation. Only the positive button posts studentId and guardianId to the delete
	 * endpoint.
	 */
	protected void showDialog(String name, final String parentId, final String studentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除监护人 " + name + " ?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("studentId", studentId);
				pair.put("guardianId", parentId);
				new DellGuardianAsync().execute(pair);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	class DellGuardianAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... p) {
			// Stays null if doPost throws, and onPostExecute reports that as a failed delete.
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://api.campus.example:8888/csCampus/classes/delGuardian.page", p[0]);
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
					// The server's msg is shown whatever the code is; a reply that is not JSON is
					// only logged.
					Toast.makeText(StudentListAct.this,
							jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
					if (jsonObject.getInt("code") == 0) {
						getGuardian();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(StudentListAct.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	class GuardianAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... p) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/guardian.page",
						p[0]);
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
					// With code 0 the list is replaced. With any other code the placeholder is
					// shown, but the previous items stay in the list.
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
						parentBeans.clear();
						// The "guardian" field is read as a string holding a JSON array, and Gson
						// turns it into ParentBean objects.
						List<ParentBean> parents = new Gson().fromJson(
								jsonObject.getString("guardian"),
								new TypeToken<List<ParentBean>>() {
								}.getType());
						if (parents.size() > 0) {
							page++;
						}
						parentBeans.addAll(parents);
						adapter.refresh(parentBeans);
					} else {
						blank_bg.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(StudentListAct.this, "加载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(StudentListAct.this, "加载失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
