/*
 * Fills a ListView of earned-credit rows from TaskBean entries. getView inflates
 * item_score_details once for each new row, caches its three TextViews in a ViewHolder stored as
 * the view's tag, and on reuse reads them back instead of searching again. refresh swaps in a new
 * list and asks the list view to redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.TaskBean;
import com.zm.guoxiaotong.util.DateUtils;

import java.util.List;

/**
 * 学分详情列表: each row shows the task name, the points reward and the issue time.
 */
public class ScoreDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<TaskBean> list;

	public ScoreDetailsAdapter(Context context, List<TaskBean> list) {
		this.context = context;
		this.list = list;
	}

	public void refresh(List<TaskBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested before data is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its holder in the tag set below, so findViewById
		// runs only once for each inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_details, null);
			holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
			holder.tv_point_num = (TextView) convertView.findViewById(R.id.tv_point_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskBean bean = list.get(position);
		holder.tv_task_name.setText(bean.getTaskName());
		// The reward always gets a plus sign: a reward of 5 shows as "+5".
		holder.tv_point_num.setText("+" + bean.getReward());
		// The raw issue-time string is reformatted by DateUtils before display.
		holder.tv_time.setText(DateUtils.getFormateDataFromStr(bean.getIssueTime()));
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_task_name;
		TextView tv_point_num;
		TextView tv_time;
	}
}
