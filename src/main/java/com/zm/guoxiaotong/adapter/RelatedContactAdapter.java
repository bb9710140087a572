/*
 * Shows Principal entries in a ListView, one row per entry. Each row joins all of that entry's
 * UserBean names into one text and shows only the first user's picture. refresh swaps the list and
 * redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.Principal;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * 相关联系人 on a user's card: one row per group of related users, showing the first user's
 * picture and every user of the group as "name(desc)", separated by "、".
 */
public class RelatedContactAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null is allowed and shows no rows.
	 */
	private List<Principal> list;

	public RelatedContactAdapter(Context context, List<Principal> list) {
		this.context = context;
		this.list = list;
	}

	public void refresh(List<Principal> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_related_contact, null);
			holder.related_icon = (ImageView) convertView.findViewById(R.id.related_icon);
			holder.related_name = (TextView) convertView.findViewById(R.id.related_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null user list leaves the text empty and falls through to the default icon below.
		List<UserBean> users = list.get(position).getUserBean();
		StringBuilder names = new StringBuilder();
		if (users != null) {
			for (UserBean user : users) {
				// The separator goes before every name except the first; for example, users A with
				// desc "x" and B with no desc give "A(x)、B".
				if (names.length() > 0) {
					names.append("、");
				}
				names.append(user.getUserName());
				// A null or empty desc adds no brackets.
				if (user.getDesc() != null && user.getDesc().length() > 0) {
					names.append("(").append(user.getDesc()).append(")");
				}
			}
		}
		holder.related_name.setText(names.toString());
		// Only the first user's picture is shown; 120 is passed to loadRoundImg as is.
		if (users != null && users.size() > 0 && users.get(0).getPicPath() != null) {
			ImageLoaderUtil.getInstance().loadRoundImg(users.get(0).getPicPath(), holder.related_icon, 120);
		} else {
			// Set explicitly so that a recycled row drops the previous row's picture.
			holder.related_icon.setImageResource(R.drawable.default_user_icon);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView related_icon;
		TextView related_name;
	}
}
