/*
 * Shows one course, passed in the intent as the serializable extra "course": its name and an icon
 * picked from its memo value. It lets the user delete that course. Delete posts the course id
 * through DeleteCourseAsync, which closes the screen on code "0" and shows a delete-failure toast
 * when the response is null or cannot be parsed.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CourseBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改课程
 */
public class EditCourseAct extends Activity implements View.OnClickListener {
	private ImageView ImgIcon;
	private TextView TXTCourseName;
	private TextView TXTInfo;
	private TextView TXTIntro;
	private CourseBean course;
	private int schoolId = 0;
	private TextView delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_course);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.titleName);
		tvTitle.setText("修改课程");
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		TXTCourseName = (TextView) findViewById(R.id.TXTCourseName);
		TXTIntro = (TextView) findViewById(R.id.TXTIntro);
		TXTInfo = (TextView) findViewById(R.id.TXTInfo);

		ImgIcon.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// The extra must be present, since initData and the delete handler both read from this
		// bean.
		course = (CourseBean) getIntent().getSerializableExtra("course");
		TXTCourseName.setText(course.getCourseName());
		
		// The memo must be a decimal integer string for Integer.valueOf; values 1 to 16 pick
		// drawables class1 to class16 (memo "3" gives class3), and any other number keeps the
		// image set by the layout.
		switch (Integer.valueOf(course.getMemo())) {
		case 1:
			ImgIcon.setImageResource(R.drawable.class1);
			break;
		case 2:
			ImgIcon.setImageResource(R.drawable.class2);
			break;
		case 3:
			ImgIcon.setImageResource(R.drawable.class3);
			break;
		case 4:
			ImgIcon.setImageResource(R.drawable.class4);
			break;
		case 5:
			ImgIcon.setImageResource(R.drawable.class5);
			break;
		case 6:
			ImgIcon.setImageResource(R.drawable.class6);
			break;
		case 7:
			ImgIcon.setImageResource(R.drawable.class7);
			break;
		case 8:
			ImgIcon.setImageResource(R.drawable.class8);
			break;
		case 9:
			ImgIcon.setImageResource(R.drawable.class9);
			break;
		case 10:
			ImgIcon.setImageResource(R.drawable.class10);
			break;
		case 11:
			ImgIcon.setImageResource(R.drawable.class11);
			break;
		case 12:
			ImgIcon.setImageResource(R.drawable.class12);
			break;
		case 13:
			ImgIcon.setImageResource(R.drawable.class13);
			break;
		case 14:
			ImgIcon.setImageResource(R.drawable.class14);
			break;
		case 15:
			ImgIcon.setImageResource(R.drawable.class15);
			break;
		case 16:
			ImgIcon.setImageResource(R.drawable.class16);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.delete:
			AnimUtils.shakeAnim(v);
			Map<String, String> pair = new HashMap<String, String>();
			// Only the course id is sent; the server's reply decides whether the screen closes.
			pair.put("courseId", course.getId() + "");
			new DeleteCourseAsync().execute(pair);
			break;
		}
	}

	
	class DeleteCourseAsync extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/school/deleteCourse.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, from a failed post, and a response that cannot be parsed both show
			// the same delete-failure toast; a non-zero code shows the server's msg and keeps the
			// screen open.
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
					Toast.makeText(getApplicationContext(), "删除失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
