/*
 * Shows group chats under string headings in an expandable list. Headings and children are
 * parallel lists: childList.get(i) holds the chats shown under list.get(i), so childList needs an
 * entry for every heading. Binding a chat also inserts or updates it in the local group database,
 * keyed by getHuanxinId(), before drawing its picture, name and member count.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * 我的群聊
 */
public class GroupChartAda extends BaseExpandableListAdapter {
	private List<String> list;
	private List<List<GroupChatBean>> childList;
	private LayoutInflater inflater;
	private Context mContext;

	private GroupDataBaseService db;

	public GroupChartAda(Context context, List<String> list,
			List<List<GroupChatBean>> childList) {
		mContext = context;
		this.list = list;
		this.childList = childList;

		inflater = LayoutInflater.from(context);

		db = new GroupDataBaseService(context);
	}

	/**
	 * Replaces only the children; the headings stay, and no redraw is requested here, so the
	 * change shows once the adapter is notified or redrawn.
	 */
	public void setList(List<List<GroupChatBean>> childList) {
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes childList by heading position, so a heading without a matching child list throws
		// IndexOutOfBoundsException.
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not declared stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Role role = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.role_expandable_group, null);
			role = new Role(convertView);
			convertView.setTag(role);
		} else {
			role = (Role) convertView.getTag();
		}

		role.text1.setText(list.get(groupPosition));

		// Down arrow when collapsed, up arrow when expanded.
		if (isExpanded == false) {
			role.arrows.setImageResource(R.drawable.arrows_down);
		} else {
			role.arrows.setImageResource(R.drawable.arrows_up);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHuder viewHuder = null;
		// Holder pattern: views are looked up once per inflated row and reused through the tag.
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

		GroupChatBean bean = childList.get(groupPosition).get(childPosition);
		// Caches the chat on each bind: add when find returns null, otherwise update; the numeric
		// group and creator ids are stored as strings by appending "", and new rows get 0 as the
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
		// Member count in parentheses, e.g. 12 gives "(12人)".
		viewHuder.TXTNum.setText("(" + bean.getNum() + "人)");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class Role {
		private TextView text1;
		private ImageView arrows;

		public Role(View layout) {
			this.text1 = (TextView) layout.findViewById(R.id.text1);
			this.arrows = (ImageView) layout.findViewById(R.id.arrows);
		}
	}

	class ViewHuder {
		private ImageView ImgHead;
		private TextView TXTInfo;
		private TextView TXTNum;
	}
}
