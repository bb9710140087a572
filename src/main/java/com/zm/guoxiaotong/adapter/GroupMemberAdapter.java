/*
 * Lists users with an icon, a name and an optional description line. Each bind first caches the
 * user in the local user database by login name, adding it when find returns null and otherwise
 * updating the name and picture. It then fills the recycled row from the bean.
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
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.UserDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<UserBean> contacts;

	private UserDataBaseService db;

	public GroupMemberAdapter(List<UserBean> contacts, Context context) {
		super();
		this.contacts = contacts;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		db = new UserDataBaseService(context);
	}

	/**
	 * Swaps in a new user list and redraws.
	 */
	public void refresh(List<UserBean> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Views are inflated and looked up only when no recycled row is given; afterwards they
			// come from the tag.
			convertView = inflater.inflate(R.layout.listview_item_user, null);
			viewHolder = new ViewHolder();
			viewHolder.figureIcon = (ImageView) convertView
					.findViewById(R.id.figureIcon);
			viewHolder.figureName = (TextView) convertView
					.findViewById(R.id.figureName);
			viewHolder.role = (TextView) convertView.findViewById(R.id.role);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserBean bean = contacts.get(position);

		if (db.find(bean.getLoginName()) == null) {
			db.add(bean.getUserRoleId(), bean.getLoginName(),
					bean.getUserName(), bean.getPicPath());
		} else {
			db.update(bean.getLoginName(), bean.getUserName(), bean.getPicPath());
		}

		// A non-blank picture path is loaded as a round image, and the default icon is set first
		// so a recycled row doesn't keep the previous user's picture while loading; a null or
		// whitespace-only path such as "  " shows only the default.
		if (bean.getPicPath() != null && bean.getPicPath().trim().length() > 0) {
			viewHolder.figureIcon.setImageResource(R.drawable.default_user_icon);
			ImageLoaderUtil.getInstance();
			ImageLoaderUtil.loadRoundImg(bean.getPicPath(),
					viewHolder.figureIcon, 150);
		} else {
			viewHolder.figureIcon.setImageResource(R.drawable.default_user_icon);
		}
		viewHolder.figureName.setText(bean.getUserName());
		// The description line is hidden when null or empty and shown with its text otherwise.
		if (TextUtils.isEmpty(bean.getDesc())) {
			viewHolder.role.setVisibility(View.GONE);
		} else {
			viewHolder.role.setVisibility(View.VISIBLE);
			viewHolder.role.setText(bean.getDesc());
		}

		return convertView;
	}

	/**
	 * Keeps the row's views in the tag between binds.
	 */
	class ViewHolder {
		private ImageView figureIcon;
		private TextView figureName;
		private TextView role;
	}
}
