/*
 * Lists group chats to pick from, mixing headers with checkable group rows. An entry is a header
 * when the same map appears in splitData, and both kinds read their GroupChatBean under the key
 * "itemTitle". Each time a group row is bound, its group is written to the local group database:
 * added if its Huanxin id is not found, updated otherwise. Ticking a row stores the choice in the
 * bean's selected flag. When the context is a SendRangeActivity, that activity's groupIds is then
 * rebuilt from the whole listData.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.RoleInfoBeanUtils;

import java.util.List;
import java.util.Map;

/**
 * 群聊列表适配器
 * 
 */
public class SendGrouplListAdapter extends BaseAdapter {

	private List<Map<String, GroupChatBean>> listData;
	private LayoutInflater mInflater;
	/**
	 * Entries of listData that are drawn as headers. Membership is checked with contains() on each
	 * call, so every lookup scans this list.
	 */
	private List<Map<String, GroupChatBean>> splitData;
	private Context context;
	private GroupDataBaseService db;

	private final static int TYPE_SPLIT = 0;
	private final static int TYPE_GROUP_CHAT = 1;

	public SendGrouplListAdapter(Context context, List<Map<String, GroupChatBean>> listData, List<Map<String, GroupChatBean>> splitData, List<String> groupIds) {
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		this.splitData = splitData;
		this.context = context;
		// Created once per adapter and used in getView to add or update each group that is shown.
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
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces both lists together, so header detection and the row count stay consistent for the
	 * redraw.
	 */
	public void setData(List<Map<String, GroupChatBean>> newData, List<Map<String, GroupChatBean>> splitList) {
		this.listData = newData;
		this.splitData = splitList;
		this.notifyDataSetChanged();
	}

	/**
	 * Headers return false, so they ignore taps and list selection.
	 */
	public boolean isEnabled(int position) {
		if (splitData.contains(listData.get(position)))
			return false;
		return super.isEnabled(position);

	}

	// 返回Item的类型，有两种，普通的数据和分割的
	public int getItemViewType(int position) {

		if (splitData.contains(listData.get(position))) {
			return TYPE_SPLIT;
		} else {
			return TYPE_GROUP_CHAT;
		}
	}

	// 返回Item布局种类的数量
	public int getViewTypeCount() {

		// There are two layouts, so the list hands header views only to headers and group views
		// only to groups, which keeps the tag casts in getView matching.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		switch (type) {
		case TYPE_SPLIT:
			RoleHuder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_sort_item, null);
				holder = new RoleHuder();
				holder.text1 = (TextView) convertView.findViewById(R.id.tag_tex);
				convertView.setTag(holder);
			}
			else {
				holder = (RoleHuder) convertView.getTag();
			}
			holder.text1.setText(listData.get(position).get("itemTitle").getGroupName());
			break;
		case TYPE_GROUP_CHAT:
			final ViewHuder huder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_item_group, null);
				huder = new ViewHuder();
				huder.ImgHead = (ImageView) convertView.findViewById(R.id.ImgHead);
				huder.TXTInfo = (TextView) convertView.findViewById(R.id.TXTInfo);
				huder.groupIdChecked = (CheckBox) convertView.findViewById(R.id.groupIdChecked);
				huder.list_item_layout=(RelativeLayout) convertView.findViewById(R.id.list_item_layout);
				convertView.setTag(huder);
			}
			else {
				huder = (ViewHuder) convertView.getTag();
			}
			final GroupChatBean groupChatBean = listData.get(position).get("itemTitle");

			// Runs on every bind, including when scrolling back to a row, so the stored group is
			// refreshed with the bean's current values. Group id and creator id are turned into
			// strings by concatenation.
			if (db.find(groupChatBean.getHuanxinId()) == null) {
				db.add(groupChatBean.getHuanxinId(), groupChatBean.getGroupId() + "", groupChatBean.getCreateId() + "", groupChatBean.getGroupName(), groupChatBean.getPicPath(), groupChatBean.getDesc(), 0);
			}
			else {
				db.update(groupChatBean.getHuanxinId(), groupChatBean.getGroupId() + "", groupChatBean.getCreateId() + "", groupChatBean.getGroupName(), groupChatBean.getPicPath(),
						groupChatBean.getDesc());
			}
			
			ImageLoaderUtil.getInstance();
			ImageLoaderUtil.loadGroupImg(groupChatBean.getPicPath(), huder.ImgHead, 150);

			huder.TXTInfo.setText(groupChatBean.getGroupName());

			// Tapping anywhere on the row flips the check box, which in turn fires the check
			// listener set below.
			huder.list_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(huder.groupIdChecked.isChecked()){
						huder.groupIdChecked.setChecked(false);
					} else{
						huder.groupIdChecked.setChecked(true);
					}
				}
				
			});
			
			
			
			// The listener is replaced before the box is set from the bean. That way the old
			// listener of a recycled view, bound to another position, does not receive this
			// change. The new listener runs only when setChecked below actually changes the state,
			// and then it writes back the same selected value.
			huder.groupIdChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						listData.get(position).get("itemTitle").setSelected(isChecked);
					}
					else {
						listData.get(position).get("itemTitle").setSelected(isChecked);
					}
					// groupIds is recomputed from every entry rather than patched, so after each
					// change it reflects all selected flags.
					if (context instanceof SendRangeActivity) {
						((SendRangeActivity) context).groupIds = RoleInfoBeanUtils.formattingGroupIdsData(listData);
					}
				}
			});
			if (listData.get(position).get("itemTitle").isSelected()) {
				huder.groupIdChecked.setChecked(true);
			}
			else {
				huder.groupIdChecked.setChecked(false);
			}
		}
		return convertView;
	}

	static class ViewHuder {
		private ImageView ImgHead;
		private TextView TXTInfo, TXTNum;
		private CheckBox groupIdChecked;
		private RelativeLayout list_item_layout;
	}

	class RoleHuder {
		private TextView text1;
	}

	public List<Map<String, GroupChatBean>> getList() {
		return listData;
	}

}
