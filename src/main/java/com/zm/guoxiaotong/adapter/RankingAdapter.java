/*
 * Shows RankingList entries in a ListView. Each row's place number comes from its position rather
 * than from any field of the bean; refresh swaps the list reference and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RankingList;

import java.util.List;

/**
 * 排行榜列表 of the 课外 page: each row shows the place (1, 2, 3 …) and the title.
 */
public class RankingAdapter extends BaseAdapter {
	/**
	 * Null is treated as empty by getCount.
	 */
	private List<RankingList> list;
	private Context context;

	public RankingAdapter(List<RankingList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Stores the reference as given; passing null shows no rows.
	 */
	public void refresh(List<RankingList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		// The two TextViews are looked up only for a freshly inflated row and are reused through
		// the tag afterwards.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, null);
			holder.tv_ranking_num = (TextView) convertView.findViewById(R.id.tv_ranking_num);
			holder.tv_ranking_title = (TextView) convertView.findViewById(R.id.tv_ranking_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position is zero-based, so the first row shows "1"; the place depends only on list
		// order, which the caller supplies.
		holder.tv_ranking_num.setText(String.valueOf(position + 1));
		holder.tv_ranking_title.setText(list.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_ranking_num;
		TextView tv_ranking_title;
	}
}
