/*
 * Feeds a ListView one row per CourseBean, showing the course name and an icon background chosen
 * from the bean's memo value. The adapter holds the caller's list by reference, and refresh swaps
 * in a new one and requests a redraw. getView reuses recycled rows through a ViewHolder stored in
 * each row's tag, so the findViewById lookups run once per inflated row.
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

public class CourseAdapter extends BaseAdapter{
	/**
	 * getCount and getView read this on every call, so it must not be null. The caller's list is
	 * held by reference, so the caller's changes appear after the next redraw.
	 */
	private List<CourseBean> courseBeans;
	Context context;
	LayoutInflater inflater;

	public CourseAdapter(List<CourseBean>courseBeans,Context context){
		this.courseBeans = courseBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged, which makes the ListView ask
	 * getCount and getView again for the visible rows.
	 */
	public void refresh(List<CourseBean>courseBeans){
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
		// The position doubles as the id, so an id stays tied to a row only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated with no parent. The holder is stored as the tag here and read
			// back by the else branch when this view returns as convertView.
			convertView =  inflater.inflate(R.layout.listview_item_course, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CourseBean course = courseBeans.get(position);
		viewHolder.course.setText(course.getCourseName());
		// Memo must hold a decimal integer, or Integer.valueOf throws NumberFormatException and
		// the row cannot be drawn. Values 1 to 16 select drawables class1 to class16. Any other
		// value sets the layout's default shape_1, so a recycled row does not keep its old icon.
		switch (Integer.valueOf(course.getMemo())) {
		case 1:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class1));
			break;
		case 2:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class2));
			break;
		case 3:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class3));
			break;
		case 4:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class4));
			break;
		case 5:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class5));
			break;
		case 6:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class6));
			break;
		case 7:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class7));
			break;
		case 8:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class8));
			break;
		case 9:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class9));
			break;
		case 10:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class10));
			break;
		case 11:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class11));
			break;
		case 12:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class12));
			break;
		case 13:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class13));
			break;
		case 14:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class14));
			break;
		case 15:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class15));
			break;
		case 16:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.class16));
			break;
		default:
			viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_1));
			break;
		}

		return convertView;
	}

	/**
	 * Caches the two views of a row. The icon view is used only for its background, and course
	 * shows the course name.
	 */
	public static class ViewHolder{
		private TextView icon;
		private TextView course;
		ViewHolder(View view){
			icon = (TextView)view.findViewById(R.id.icon);
			course = (TextView)view.findViewById(R.id.course);
		}
	}

}
