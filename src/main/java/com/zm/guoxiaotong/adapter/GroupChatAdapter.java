/*
 * Lists group chats as a flat list, showing each chat's picture and name. Each bind also writes
 * the chat into the local group database, adding it when find by getHuanxinId() returns null and
 * updating it otherwise.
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
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class GroupChatAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<GroupChatBean> groupChats;

	private GroupDataBaseService db;

	public GroupChatAdapter(List<GroupChatBean> groupChats, Context context) {
		super();
		this.groupChats = groupChats;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		db = new GroupDataBaseService(context);
	}

	/**
	 * Replaces the list, then sends both a change notice and an invalidation notice to the
	 * attached list.
	 */
	public void refresh(List<GroupChatBean> classs) {
		this.groupChats = classs;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return groupChats.size();
	}

	@Override
	public Object getItem(int position) {
		return groupChats.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHuder viewHuder = null;
		// Row views are inflated once, and their lookups are kept in a ViewHuder tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_group_chat,
					null);
			viewHuder = new ViewHuder();
			viewHuder.ImgHead = (ImageView) convertView
					.findViewById(R.id.ImgHead);
			viewHuder.TXTInfo = (TextView) convertView
					.findViewById(R.id.TXTInfo);
			viewHuder.TXTNum = (TextView) convertView.findViewById(R.id.TXTNum);
			convertView.setTag(viewHuder);
		} else {
			viewHuder = (ViewHuder) convertView.getTag();
		}

		GroupChatBean bean = groupChats.get(position);
		// Group id and creator id become strings by appending ""; a newly added row gets 0 as its
		// last value.
		if (db.find(bean.getHuanxinId()) == null) {
			db.add(bean.getHuanxinId(), bean.getGroupId() + "",
					bean.getCreateId() + "", bean.getGroupName(),
					bean.getPicPath(), bean.getDesc(), 0);
		} else {
			db.update(bean.getHuanxinId(), bean.getGroupId() + "",
					bean.getCreateId() + "", bean.getGroupName(),
					bean.getPicPath(), bean.getDesc());
		}

		ImageLoaderUtil.getInstance();
		ImageLoaderUtil.loadGroupImg(bean.getPicPath(), viewHuder.ImgHead, 150);
		viewHuder.TXTInfo.setText(bean.getGroupName());

		return convertView;
	}

	class ViewHuder {
		private ImageView ImgHead;
		private TextView TXTInfo;
		private TextView TXTNum;
	}
}
