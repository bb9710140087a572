/*
 * Shows each ParentBean as a student row with a fixed student icon, the student's name and a
 * guardian line. Row views are inflated once and then reused through a ViewHolder kept in the
 * view's tag.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ParentBean;

import java.util.List;

/**
 * 学生列表adapter
 * 
 */
public class StudentListAdapter extends BaseAdapter {

	private List<ParentBean> parentBeans;
	private Context context;
	private LayoutInflater inflater;

	public StudentListAdapter(List<ParentBean> parentBeans, Context context) {
		this.parentBeans = parentBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list reference and redraws. The adapter reads the list directly at bind time,
	 * so later changes to the passed list appear on the next redraw.
	 */
	public void refresh(List<ParentBean> parentBeans) {
		this.parentBeans = parentBeans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.parentBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.parentBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_student, null);
			viewHolder = new ViewHolder();
			viewHolder.studentIcon = (ImageView) convertView
					.findViewById(R.id.studentIcon);
			viewHolder.studentName = (TextView) convertView
					.findViewById(R.id.studentName);
			viewHolder.guardianName = (TextView) convertView
					.findViewById(R.id.guardianName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ParentBean parentBean = this.parentBeans.get(position);
		// Set on every bind, so a recycled row always shows the same student icon.
		viewHolder.studentIcon.setImageResource(R.drawable.icon_student);
		viewHolder.studentName.setText(parentBean.getStudentName());
		// The guardian is shown only when both the parent name and the relation are non-empty;
		// otherwise a placeholder is shown. For example, parent A with relation B gives 监护人：A(B),
		// while a missing relation gives 监护人：暂无.
		if (!TextUtils.isEmpty(parentBean.getParentName())
				&& !TextUtils.isEmpty(parentBean.getRelationName())) {
			viewHolder.guardianName.setText("监护人："
					+ parentBean.getParentName() + "("
					+ parentBean.getRelationName() + ")");
		} else {
			viewHolder.guardianName.setText("监护人：暂无");
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView studentIcon;
		private TextView studentName;
		private TextView guardianName;
	}
}
