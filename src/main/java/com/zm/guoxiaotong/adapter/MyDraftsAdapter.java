/*
 * Backs a ListView of saved drafts, reusing cells through a ViewHolder kept in the view's tag.
 * Each DraftsBean type code becomes a label, and its time is formatted by DateUtils before it is
 * shown. refrashData swaps the list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DraftsBean;
import com.zm.guoxiaotong.util.DateUtils;

import java.util.List;

/**
 * 草稿箱列表: each row shows the kind of the draft (通知, 分享, 信箱, 作业), the role it was
 * written as, the time it was saved and its text.
 */
public class MyDraftsAdapter extends BaseAdapter {
	private Context context;
	private List<DraftsBean> list;

	public MyDraftsAdapter(Context context, List<DraftsBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws; null shows no rows.
	 */
	public void refrashData(List<DraftsBean> list) {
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
		// New cells are inflated and their four text views looked up once; recycled cells return
		// their holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_drafts, null);
			holder.tv_drafts_type = (TextView) convertView.findViewById(R.id.tv_drafts_type);
			holder.tv_drafts_role = (TextView) convertView.findViewById(R.id.tv_drafts_role);
			holder.tv_drafts_time = (TextView) convertView.findViewById(R.id.tv_drafts_time);
			holder.tv_drafts_matter = (TextView) convertView.findViewById(R.id.tv_drafts_matter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DraftsBean bean = list.get(position);
		// Codes 0, 1, 2 and 4 have labels; any other code, for example 3, gets "", which also
		// clears the label of a recycled row.
		switch (bean.getType()) {
		case 0:
			holder.tv_drafts_type.setText("通知");
			break;
		case 1:
			holder.tv_drafts_type.setText("分享");
			break;
		case 2:
			holder.tv_drafts_type.setText("信箱");
			break;
		case 4:
			holder.tv_drafts_type.setText("作业");
			break;
		default:
			holder.tv_drafts_type.setText("");
			break;
		}
		holder.tv_drafts_role.setText(bean.getRoleName());
		// The raw saved time is formatted by DateUtils.getFormateDataFromStr before it is shown.
		holder.tv_drafts_time.setText(DateUtils.getFormateDataFromStr(bean.getTime()));
		holder.tv_drafts_matter.setText(bean.getMatter());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_drafts_type;
		TextView tv_drafts_role;
		TextView tv_drafts_time;
		TextView tv_drafts_matter;
	}
}
