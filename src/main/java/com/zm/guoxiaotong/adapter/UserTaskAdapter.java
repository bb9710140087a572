/*
 * Lists UserTask entries, one row each with the task name, a reward line and the issue time
 * formatted by DateUtils. Row text views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows only have their text rebound.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserTask;
import com.zm.guoxiaotong.util.DateUtils;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference. Counts, items and row text are all read from it when
 * asked, so it must not change between a redraw being requested and the rows being bound.
 */
public class UserTaskAdapter extends BaseAdapter {
	private ArrayList<UserTask> list_UserTask;
	private Context context;

	public UserTaskAdapter(ArrayList<UserTask> list_UserTask, Context context) {
		super();
		this.list_UserTask = list_UserTask;
		this.context = context;
	}

	@Override
	public int getCount() {

		return list_UserTask.size();
	}

	@Override
	public Object getItem(int position) {

		return list_UserTask.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// The inflater is obtained from the stored context on each inflation, which happens
			// only when there is no view to reuse.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_usertask, null);
			viewholder.tv_item_usertask_taskname = (TextView) convertView
					.findViewById(R.id.tv_item_usertask_taskname);
			viewholder.tv_item_usertask_taskreward = (TextView) convertView
					.findViewById(R.id.tv_item_usertask_taskreward);
			viewholder.tv_item_usertask_time = (TextView) convertView
					.findViewById(R.id.tv_item_usertask_time);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_item_usertask_taskname.setText(list_UserTask
				.get(position).getTaskName());
		// The reward is appended to a fixed prefix, so a reward of 10 shows as 得到积分+10.
		viewholder.tv_item_usertask_taskreward.setText("得到积分+"+list_UserTask.get(position)
				.getReward());
		// The raw issue time string goes to DateUtils, and whatever it returns is shown as the
		// row's time.
		viewholder.tv_item_usertask_time.setText(DateUtils
				.getFormateDataFromStr(list_UserTask.get(position)
						.getIssueTime()));

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_item_usertask_taskname;
		TextView tv_item_usertask_taskreward;
		TextView tv_item_usertask_taskreward_img;

		TextView tv_item_usertask_time;
	}
}
