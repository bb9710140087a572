/*
 * Fills a ListView with DynamicsBean entries. Each row shows the sender's round avatar, the
 * sender's name, the send time and the content as plain text. Rows are recycled through a
 * ViewHuder holder kept in the row's tag. refresh replaces the backing list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * 邮箱适配器
 * 
 * @包名 com.zm.guoxiaotong.adapter
 */
public class MailboxAdapter extends BaseAdapter {
	List<DynamicsBean> dynamics;
	Context context;
	LayoutInflater inflater;

	public MailboxAdapter(List<DynamicsBean> dynamics, Context context) {
		this.dynamics = dynamics;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void refresh(List<DynamicsBean> dynamics){
		this.dynamics = dynamics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since a null list here would throw rather than count as
		// empty.
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHuder viewHuder = null;
		if (convertView == null) {
			// The row reuses the listview_item_inform layout, and its holder is built once per
			// inflated row.
			convertView = inflater.inflate(R.layout.listview_item_inform, null);
			viewHuder = new ViewHuder();
			viewHuder.list_item_layout = (RelativeLayout)convertView.findViewById(R.id.list_item_layout);
			viewHuder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHuder.unread_msg_number = (TextView) convertView.findViewById(R.id.unread_msg_number);
			viewHuder.name = (TextView) convertView.findViewById(R.id.name);
			viewHuder.time = (TextView) convertView.findViewById(R.id.time);
			viewHuder.msg_state = (ImageView) convertView.findViewById(R.id.msg_state);
			viewHuder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(viewHuder);
		} else {
			// A recycled row already carries its holder in the tag, so the view lookups are
			// skipped.
			viewHuder = (ViewHuder)convertView.getTag();
		}

		DynamicsBean dynamic = dynamics.get(position);

		// The avatar comes from the sender's picture path, loaded as a round image with a size
		// argument of 150.
		ImageLoaderUtil.getInstance().loadRoundImg(dynamic.getUserBean().getPicPath(), viewHuder.avatar,150);
		// The unread badge is hidden on every bind, so a recycled row never keeps one.
		viewHuder.unread_msg_number.setVisibility(View.GONE);
		viewHuder.name.setText(dynamic.getUserBean().getUserName());
		// The content is set as plain text with no emoticon conversion.
		viewHuder.message.setText(dynamic.getContent());
		viewHuder.time.setText(dynamic.getSendTime());
		
		return convertView;
	}

	class ViewHuder {
		private RelativeLayout list_item_layout;
		private ImageView avatar;
		private TextView unread_msg_number;
		private TextView name;
		private TextView message;
		private TextView time;
		private ImageView msg_state;
	}
}
