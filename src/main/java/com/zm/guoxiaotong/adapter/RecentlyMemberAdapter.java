/*
 * Shows UserBean contacts as rows with a rounded avatar, the user's name and a checkbox. The
 * checkbox mirrors the bean's selected flag and writes changes back to it. The selection therefore
 * lives in the beans of the list passed to the constructor or to refresh, not in the views, which
 * are recycled through a ViewHolder tag.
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
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class RecentlyMemberAdapter extends BaseAdapter {
	List<UserBean> contacts;
	Context context;
	LayoutInflater inflater;

	public void refresh(List<UserBean> contacts) {
		this.contacts= contacts;
		notifyDataSetChanged();
	}
	public RecentlyMemberAdapter(List<UserBean> contacts, Context context) {this.contacts = contacts;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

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
			convertView = inflater.inflate(R.layout.listview_item_user, null);
			viewHolder = new ViewHolder();
			viewHolder.figureIcon = (ImageView) convertView
			                                     .findViewById(R.id.figureIcon);
			viewHolder.figureName = (TextView) convertView
			                                     .findViewById(R.id.figureName);
			
			viewHolder.addMember=(CheckBox)convertView.findViewById(R.id.addMember);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}
		final UserBean contact = contacts.get(position);
		ImageLoaderUtil.getInstance().loadRoundImg(contact.getPicPath(), viewHolder.figureIcon, 150);
		viewHolder.figureName.setText(contact.getUserName());
		viewHolder.addMember.setVisibility(View.VISIBLE);
		// The old listener is detached before the checked state is set. On a recycled row it still
		// refers to the previous contact, and setChecked would fire it and overwrite that
		// contact's selection.
		viewHolder.addMember.setOnCheckedChangeListener(null);
		// The box is restored from the bean so that a recycled row does not show the previous
		// item's tick.
		if(contact.isSelected()){
			viewHolder.addMember.setChecked(true);
		}else{
			viewHolder.addMember.setChecked(false);
		}
		viewHolder.addMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
				// The user's toggle is written back into the bean, which is what survives
				// scrolling and what holds the selection for whoever owns the list.
				if(isChecked){
					contact.setSelected(true);
				}else{contact.setSelected(false);}
				
            }
		});
		
			return convertView;
		}
	
	
	class ViewHolder {
		/** 用户头像 */
		private ImageView figureIcon;
		/** 用户名字 */
		private TextView figureName;
		/** 添加成员 */
		private CheckBox addMember;


	}

}
