/*
 * Backs a ListView of CourseBean rows, reusing cells through a ViewHolder stored in the view's
 * tag. Each row shows the first character of the course name as an icon, the full name, and the
 * teacher text. refresh swaps the list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CourseBean;

import java.util.List;

/**
 * Course list: first character of the name as its icon, the name, and the course's teacher.
 */
public class ManageCourseAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so it must not be null.
	 */
	private List<CourseBean> courseBeans;
	private Context context;

	public ManageCourseAdapter(List<CourseBean> courseBeans, Context context) {
		this.courseBeans = courseBeans;
		this.context = context;
	}

	/**
	 * Replaces the list reference, then asks the list view to redraw.
	 */
	public void refresh(List<CourseBean> courseBeans) {
		this.courseBeans = courseBeans;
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
		// New cells are inflated and their views looked up once; recycled cells return their
		// holder from the tag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_course, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
			viewHolder.course = (TextView) convertView.findViewById(R.id.course);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CourseBean course = courseBeans.get(position);
		String name = course.getCourseName();
		// The icon takes one character, e.g. "数学" gives "数"; a null or empty name gives "" instead
		// of throwing on substring.
		viewHolder.icon.setText(name != null && name.length() > 0 ? name.substring(0, 1) : "");
		viewHolder.course.setText(name);
		// The info line shows the course's teacher as given by getCourseTeacher.
		viewHolder.info.setText(course.getCourseTeacher());
		return convertView;
	}

	class ViewHolder {
		private TextView icon;
		private TextView course;
		private TextView info;
	}
}
