/*
 * Backs a ListView showing each TeacherBean's name in a single text field. Views are recycled
 * through convertView, but the text field is looked up again on every call because no holder is
 * kept.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.TeacherBean;

import java.util.ArrayList;

/**
 * Teachers of a school, one name per row. The callers change the list and notify.
 */
public class ManageTeacherAdapter extends BaseAdapter {

	/**
	 * The list is shared with the callers, so changes they make show up after they call
	 * notifyDataSetChanged.
	 */
	private ArrayList<TeacherBean> teacherBeans;
	private Context context;

	public ManageTeacherAdapter(ArrayList<TeacherBean> teacherBeans, Context context) {
		this.teacherBeans = teacherBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The size is taken straight from the list, which must not be null.
		return teacherBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return teacherBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_user, parent, false);
		}
		// Looked up on each call because no holder is stored in the view's tag.
		TextView figureName = (TextView) convertView.findViewById(R.id.figureName);
		figureName.setText(teacherBeans.get(position).getTeacherName());
		return convertView;
	}
}
