/*
 * Shows the teacher management screen: a list of six empty CourseBean placeholders, each drawn as
 * an unfilled figure row, plus an add icon that only shakes. Row taps reach an empty handler.
 * schoolId is read from the first cached role when the cache is non-null.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CourseBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师管理
 */
public class ManageTeacherAct extends Activity implements View.OnClickListener {
	private PullToRefreshListView courseListView;
	private ImageView set;// 设置
	private CourseAdapter adapter;
	private List<CourseBean> courses;
	private int schoolId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_course);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("教师管理");
		set = (ImageView) findViewById(R.id.set);
		courseListView = (PullToRefreshListView) findViewById(R.id.courseListView);
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.add_role);
		set.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// get(0) assumes a non-null ROLES_INFO has at least one entry; with a null cache, schoolId
		// stays 0.
		if (Constants.Cache.ROLES_INFO != null) {
			schoolId = Constants.Cache.ROLES_INFO.get(0).getSchoolId();
		}
		courses = new ArrayList<CourseBean>();
		// The list starts with these six placeholders, so getCount returns 6 until refresh swaps
		// the list.
		for (int i = 0; i < 6; i++) {
			courses.add(new CourseBean());
		}
		adapter = new CourseAdapter(courses);
		courseListView.setAdapter(adapter);
		courseListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			AnimUtils.shakeAnim(v);
			finish();
			break;

		case R.id.set:// 添加
			// The add icon only plays the shake animation; nothing else happens.
			AnimUtils.shakeAnim(v);
			break;
		default:// 其他
			break;
		}
	}

	/**
	 * 教师列表适配器
	 */
	private class CourseAdapter extends BaseAdapter {
		private List<CourseBean> courseBeans;

		/**
		 * 构造方法
		 * 
		 * @param list
		 *            课程列表
		 */
		public CourseAdapter(List<CourseBean> list) {
			this.courseBeans = list;
		}

		/**
		 * Swaps in a new list reference and notifies the ListView so it recounts and redraws.
		 */
		public void refresh(List<CourseBean> list) {
			this.courseBeans = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return courseBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return courseBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is handed back as is; otherwise a fresh row is inflated using parent
			// only for layout params. No bean values are written into the row.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_figure, parent, false);
			}
			return convertView;
		}

	}

	/**
	 * 教师控制器
	 */
	public static class ViewHolder {
		private ImageView figureIcon;
		private TextView figureName;
		private TextView figureIntro;

		/**
		 * 构造方法
		 * 
		 * @param view
		 *            控件所在父容器
		 */
		ViewHolder(View view) {
			// Finds the three figure views by id within the given row view.
			figureIcon = (ImageView) view.findViewById(R.id.figureIcon);
			figureName = (TextView) view.findViewById(R.id.figureName);
			figureIntro = (TextView) view.findViewById(R.id.figureIntro);
		}
	}

}
