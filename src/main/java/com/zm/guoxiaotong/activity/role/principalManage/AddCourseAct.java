/*
 * Adds a course to a school. The school id comes from the intent extras and the name from a text
 * field; on confirm, the name, school id, cached user id and icon number are posted through
 * AddCourseAsync, and the screen closes when the server answers code "0".
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CourseBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加课程
 */
public class AddCourseAct extends Activity implements View.OnClickListener {
	private ItemGridView courseIcons;
	private ImageView ImgIcon;
	private TextView BtnAdd;
	private boolean isShow = false;
	private CourseBean course;
	private EditText EditCourseName;
	private List<HashMap<String, Object>> images;
	private int schoolId = 0;
	/**
	 * Icon number sent with the request; no code in this class assigns it, so every request sends
	 * "1".
	 */
	private int iconId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_course);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		BtnAdd = (TextView) findViewById(R.id.BtnAdd);
		TextView title = (TextView) findViewById(R.id.titleName);
		title.setText("添加课程");

		EditCourseName = (EditText) findViewById(R.id.EditCourseName);
		
		findViewById(R.id.BtnAdd).setOnClickListener(this);

		initData();
	}

	private void initData() {
		schoolId = getIntent().getExtras().getInt("schoolId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnAdd:
			// Trimming first means a name made only of spaces counts as empty and is rejected
			// before any request.
			String name = EditCourseName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "课程名称不得为空!", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> pair = new HashMap<String, String>();
				// Unlike AddClassAct, the user id is taken straight from the static cache, with no
				// fallback to preferences.
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("schoolId", schoolId + "");
				pair.put("courseName", name);
				pair.put("icon", iconId + "");
				new AddCourseAsync().execute(pair);
			}

			break;
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		}
	}

	class AddCourseAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/school/addCourse.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, from a failed post, produces no message; any other response shows the
			// server's msg and closes only on code "0".
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					if (jsonObject.getString("code").equals("0")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
