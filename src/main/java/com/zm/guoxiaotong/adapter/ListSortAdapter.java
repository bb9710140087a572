/*
 * Shows group chats in a ListView mixed with separator rows. Each entry is a map whose "itemTitle"
 * value holds a GroupChatBean, and an entry also found in splitData counts as a separator.
 * Separators are disabled, typed TYPE_SPLIT and drawn as a header with the bean's group name.
 * Every other entry is a group row, and binding it also writes the group into the local
 * GroupDataBaseService. setData replaces both lists together.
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
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

/**
 * 用于多类型显示的List适配器
 */
public class ListSortAdapter extends BaseAdapter {
	/** 原始数据 */
	private List<Map<String, GroupChatBean>> listData;

	/** 分割线数据 */
	private List<Map<String, GroupChatBean>> splitData;

	private LayoutInflater mInflater;

	/**
	 * These values must stay within 0 to getViewTypeCount() minus 1, because the list uses them to
	 * choose recycled views.
	 */
	private final static int TYPE_SPLIT = 0;
	private final static int TYPE_GROUP_CHAT = 1;
	private GroupDataBaseService db;

	public ListSortAdapter(Context context,
						   List<Map<String, GroupChatBean>> listData,
						   List<Map<String, GroupChatBean>> splitData) {
		mInflater = LayoutInflater.from(context);
		this.listData = listData;
		this.splitData = splitData;
		// The database service lives as long as the adapter and is written from getView during
		// binding.
		db = new GroupDataBaseService(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void setData(List<Map<String, GroupChatBean>> listData,
			List<Map<String, GroupChatBean>> splitData) {
		// Both lists are swapped together because separator status is decided by whether a
		// listData entry is contained in splitData.
		this.listData = listData;
		this.splitData = splitData;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Separator entries, found with an equals-based contains on the maps, cannot be clicked.
		return splitData.contains(listData.get(position))
				? false : super.isEnabled(position);
	}

	@Override
	public int getItemViewType(int position) {
		// This uses the same membership test as isEnabled, and its result decides which layout and
		// holder getView uses.
		return splitData.contains(listData.get(position))
				? TYPE_SPLIT : TYPE_GROUP_CHAT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views arrive only for the same view type, so the tag cast matches the branch
		// taken.
		if (getItemViewType(position) == TYPE_SPLIT) {
			RoleHuder roleHuder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_sort_item, null);
				roleHuder = new RoleHuder();
				roleHuder.text1 = (TextView) convertView
						.findViewById(R.id.tag_tex);
				convertView.setTag(roleHuder);
			} else {
				roleHuder = (RoleHuder) convertView.getTag();
			}
			// The header text is the group name of the bean stored under "itemTitle".
			roleHuder.text1.setText(listData.get(position).get("itemTitle")
					.getGroupName());
		} else {
			ViewHuder viewHuder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_item_group_chat, null);
				viewHuder = new ViewHuder();
				viewHuder.ImgHead = (ImageView) convertView
						.findViewById(R.id.ImgHead);
				viewHuder.TXTInfo = (TextView) convertView
						.findViewById(R.id.TXTInfo);
				viewHuder.TXTNum = (TextView) convertView
						.findViewById(R.id.TXTNum);
				convertView.setTag(viewHuder);
			} else {
				viewHuder = (ViewHuder) convertView.getTag();
			}
			GroupChatBean groupChatBean = listData.get(position).get(
					"itemTitle");
			// A row is inserted only when its Huanxin id is non-empty and not yet stored, with
			// group and creator ids converted to strings and a final value of 0. Any other case
			// runs an update. For example, id "abc" is added the first time it is shown and
			// updated on each later bind.
			if (!TextUtils.isEmpty(groupChatBean.getHuanxinId())
					&& db.find(groupChatBean.getHuanxinId()) == null) {
				db.add(groupChatBean.getHuanxinId(),
						groupChatBean.getGroupId() + "",
						groupChatBean.getCreateId() + "",
						groupChatBean.getGroupName(),
						groupChatBean.getPicPath(), groupChatBean.getDesc(),
						0);
			} else {
				db.update(groupChatBean.getHuanxinId(),
						groupChatBean.getGroupId() + "",
						groupChatBean.getCreateId() + "",
						groupChatBean.getGroupName(),
						groupChatBean.getPicPath(), groupChatBean.getDesc());
			}
			// The group picture is loaded with a size argument of 150.
			ImageLoaderUtil.getInstance().loadGroupImg(
					groupChatBean.getPicPath(), viewHuder.ImgHead,150);
			viewHuder.TXTInfo.setText(groupChatBean.getGroupName());
			// The member count is shown in parentheses followed by 人, for example "(12人)".
			viewHuder.TXTNum.setText("(" + groupChatBean.getNum() + "人)");
		}
		return convertView;
	}

	class ViewHuder {
		private ImageView ImgHead;
		private TextView TXTInfo;
		private TextView TXTNum;
	}

	class RoleHuder {
		private TextView text1;
	}
}
