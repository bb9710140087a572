/*
 * Backs a ListView of GoldPointBean gold records, reusing cells through a ViewHolder kept in the
 * view's tag. Each row shows the task name, the reward with a leading plus sign, and the issue
 * time formatted by DateUtils. refresh swaps the list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GoldPointBean;
import com.zm.guoxiaotong.util.DateUtils;

import java.util.List;

/**
 * 金币记录列表: each row shows the task name, the gold reward and the issue time.
 */
public class MyGoldAdapter extends BaseAdapter {
	private Context context;
	private List<GoldPointBean> list;

	public MyGoldAdapter(Context context, List<GoldPointBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws; null shows no rows.
	 */
	public void refresh(List<GoldPointBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// New cells are inflated and their text views looked up once; recycled cells return their
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gold_record, null);
			holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
			holder.tv_gold_num = (TextView) convertView.findViewById(R.id.tv_gold_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoldPointBean bean = list.get(position);
		holder.tv_task_name.setText(bean.getTaskName());
		// The reward is joined to "+" by string concatenation, so a reward of 5 shows "+5" and a
		// null one shows "+null".
		holder.tv_gold_num.setText("+" + bean.getReward());
		// The raw issue time is formatted by DateUtils.getFormateDataFromStr before it is shown.
		holder.tv_time.setText(DateUtils.getFormateDataFromStr(bean.getIssueTime()));
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_task_name;
		TextView tv_gold_num;
		TextView tv_time;
	}
}
