/*
 * Renders a user's roles as rows with a bordered round avatar, a display name and a context line,
 * and turns a tap on a row into startActivityForResult for a screen chosen by role id. getView
 * maps roleId 1 to 6 onto branches that set the message text, the border and a fallback drawable,
 * and it records the id as type. The click listener then switches on that captured value. Every
 * launch carries the RoleInfoBean as "role", the row index as the string "position", and request
 * code 0, so the result comes back to the hosting Activity.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.role.ClassManageAct;
import com.zm.guoxiaotong.activity.role.MyRoleInfoActivity;
import com.zm.guoxiaotong.activity.role.PatriarchManageAct;
import com.zm.guoxiaotong.activity.role.PrincipalManageAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.util.List;

public class RoleManageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<RoleInfoBean> roles;

	private Activity activity;

	public RoleManageAdapter(List<RoleInfoBean> roles, Activity activity) {
		this.roles = roles;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	public void refresh(List<RoleInfoBean> roles) {
		this.roles = roles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only getCount tolerates a null list, which yields an empty list view.
		return roles == null ? 0 : roles.size();
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_item_role_manage,
					null);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.list_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RoleInfoBean role = roles.get(position);

		// A non-blank nickname is shown with the role name in parentheses: nickname "Nick" and
		// role name "Role" give "Nick(Role)". A blank or whitespace-only nickname shows just the
		// role name.
		if (role.getNickName() != null && role.getNickName().trim().length() > 0) {
			holder.name.setText(role.getNickName()+"("+role.getRoleName()+")");
		} else {
			holder.name.setText(role.getRoleName());
		}

		// type stays 0 for a role id outside 1 to 6. The click switch sends such a row to the
		// default screen, and no message, border or avatar is set for it here.
		int type = 0;
		if (role.getRoleId() == 1) {
			type = 1;
			holder.message.setText(role.getSchoolName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			// When picRole is non-empty, the avatar is loaded from that path appended to a fixed
			// base URL; otherwise a per-role local drawable is used. Each branch below repeats
			// this pattern with its own drawable.
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.publish_master_choice);
			}
		} else if (role.getRoleId() == 2) {
			type = 2;
			Log.i("1hhh", "班级" + role.getClassName());
			holder.message.setText(role.getClassName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar
						.setImageResource(R.drawable.head_teacher_choice);
			}
		} else if (role.getRoleId() == 3) {
			type = 3;
			Log.i("1hhh", "教师" + role.getClassName());
			holder.message.setText(role.getClassName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.teacher_choice);
			}
		} else if (role.getRoleId() == 4) {
			type = 4;
			// Role ids 4 and 5 join the class and student names with a dash, so class "Class 3"
			// and student "Student A" show as "Class 3-Student A".
			holder.message
					.setText(role.getClassName() + "-" + role.getStudentName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.perison_choice);
			}
		} else if (role.getRoleId() == 5) {
			type = 5;
			holder.message
					.setText(role.getClassName() + "-" + role.getStudentName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.family_choice);
			}
		} else if (role.getRoleId() == 6) {
			type = 6;
			holder.message.setText(role.getClassName());
			holder.avatar.setBorderThickness(10);
			holder.avatar.setBorderInsideColor(Color.rgb(232, 94, 95));
			if (!TextUtils.isEmpty(role.getPicRole())) {
				ImageLoader.getInstance().displayImage(
						"http://res.example/"
								+ role.getPicRole(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.student_choice);
			}
		}

		// type is copied into a final local so the anonymous listener can read it. role and
		// position are captured the same way, and the new listener created on each call keeps
		// recycled rows pointing at their current item.
		final int toWhere = type;


		holder.list_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ids 1, 2 and 4 open dedicated screens. Ids 3, 5 and 6, and type 0, all go to the
				// default role info screen.
				switch (toWhere) {
				case 1:
					// position is sent as a String extra rather than an int, so row 3 arrives as
					// "3".
					activity.startActivityForResult(new Intent(activity,
							PrincipalManageAct.class).putExtra("role", role)
							.putExtra("position", position+""), requestCode);
					break;
				case 2:

					activity.startActivityForResult(new Intent(activity,
							ClassManageAct.class).putExtra("role", role)
							.putExtra("position", position+""), requestCode);
					break;
				case 4:

					activity.startActivityForResult(new Intent(activity,
							PatriarchManageAct.class).putExtra("role", role)
							.putExtra("position", position+""), requestCode);
					break;

				default:
					activity.startActivityForResult(new Intent(activity,
							MyRoleInfoActivity.class).putExtra("role", role)
							.putExtra("position", position+""), requestCode);
					break;
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundImageView avatar;
		TextView name;
		TextView message;
		RelativeLayout list_item_layout;

	}

	/**
	 * One constant is shared by every launch, so the hosting Activity sees request code 0
	 * whichever screen was opened.
	 */
	protected static final int requestCode = 0;

}
