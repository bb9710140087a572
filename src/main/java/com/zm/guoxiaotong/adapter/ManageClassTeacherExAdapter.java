/*
 * Backs an expandable list of GradeBean groups, each with its ClassesBean children. The group row
 * shows the grade name and an up or down arrow that follows the expanded state. Each child row
 * shows the class name and its tutor's name. A tap on the class layout starts SetMasterAct with
 * the current role and that class's id.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.role.principalManage.SetMasterAct;
import com.zm.guoxiaotong.bean.ClassesBean;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;

import java.util.List;

/**
 * Grades with their classes and head teachers; tapping a class opens SetMasterAct to appoint its
 * head teacher.
 */
public class ManageClassTeacherExAdapter extends BaseExpandableListAdapter {

	/**
	 * Used both to inflate the rows and to start SetMasterAct.
	 */
	private Activity activity;
	/**
	 * Passed unchanged to SetMasterAct under the extra "role".
	 */
	private RoleInfoBean roleInfoBean;
	private List<GradeBean> gradeBeans;

	public ManageClassTeacherExAdapter(Activity activity, RoleInfoBean roleInfoBean, List<GradeBean> gradeBeans) {
		this.activity = activity;
		this.roleInfoBean = roleInfoBean;
		this.gradeBeans = gradeBeans;
	}

	@Override
	public int getGroupCount() {
		// The grade list is read directly and must be non-null.
		return gradeBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A grade whose class list is null shows no children, so getChild and getChildView are
		// never called for it.
		return gradeBeans.get(groupPosition).getClassesBean() == null ? 0
				: gradeBeans.get(groupPosition).getClassesBean().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gradeBeans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return gradeBeans.get(groupPosition).getClassesBean().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions within the group or the child list.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver child clicks; the class layout's own listener does
		// the work here.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled group views are reused as they are; the text and arrow are set again below on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.role_expandable_group, parent, false);
		}
		TextView text1 = (TextView) convertView.findViewById(R.id.text1);
		ImageView arrows = (ImageView) convertView.findViewById(R.id.arrows);
		text1.setText(gradeBeans.get(groupPosition).getGradeName());
		// The arrow is redrawn from isExpanded each time, so it follows expand and collapse
		// without stored state.
		arrows.setImageResource(isExpanded ? R.drawable.arrows_up : R.drawable.arrows_down);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_class_name, parent, false);
		}
		RelativeLayout classLayout = (RelativeLayout) convertView.findViewById(R.id.classLayout);
		TextView className = (TextView) convertView.findViewById(R.id.className);
		TextView tutorName = (TextView) convertView.findViewById(R.id.tutorName);
		// Declared final so that the click listener created below can refer to this class.
		final ClassesBean classesBean = gradeBeans.get(groupPosition).getClassesBean().get(childPosition);
		className.setText(classesBean.getClassesName());
		// A class without a tutor shows an empty name, which also clears text left by a recycled
		// row.
		tutorName.setText(classesBean.getTutorBean() != null ? classesBean.getTutorBean().getUserName() : "");
		classLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "role" needs RoleInfoBean to be Serializable or Parcelable for putExtra to
				// accept it; "classId" carries the class whose head teacher is to be set.
				Intent intent = new Intent(activity, SetMasterAct.class);
				intent.putExtra("role", roleInfoBean);
				intent.putExtra("classId", classesBean.getId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
