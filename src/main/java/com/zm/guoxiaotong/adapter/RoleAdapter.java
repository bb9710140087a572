/*
 * Lists RoleInfoBean entries as title rows, showing the nickname when it has non-blank text and
 * the role name otherwise. One row can be highlighted. cache_position holds that row's index as a
 * string and is set by the three-argument constructor or by refreshSelectedPosition. getView
 * paints the matching row's text red and every other row white.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RoleInfoBean;

import java.util.List;

public class RoleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<RoleInfoBean> roles;
	private String cache_position;
	
	public RoleAdapter(List<RoleInfoBean> roles,Context context) {
		this.roles = roles;
		this.inflater = LayoutInflater.from(context);
	}
	public RoleAdapter(List<RoleInfoBean> roles,Context context,String cache_position) {
		this.roles = roles;
		this.inflater = LayoutInflater.from(context);
		this.cache_position=cache_position;
	}

	public void refresh(List<RoleInfoBean> roles) {
		this.roles = roles;
		notifyDataSetChanged();
	}
	
	public void refreshSelectedPosition(int position) {
		// The index is stored as text, so it stays a decimal number. For example,
		// refreshSelectedPosition(2) stores "2", and the redraw paints only row 2 red.
		cache_position =String.valueOf(position);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return roles.size();
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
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
			convertView = inflater.inflate(R.layout.title_item, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.titleName);
			holder.titleBg=(LinearLayout) convertView
					.findViewById(R.id.titleBg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.i("1fff", "cache_position="+cache_position+"position="+position);
		// When no selection is stored (null or empty), the text colour is not set at all.
		// Otherwise cache_position is parsed again for every row, so it must hold a valid integer.
		if(!TextUtils.isEmpty(cache_position)){
			
			
			if(Integer.parseInt(cache_position) == position){
				holder.titleName.setTextColor(Color.RED);
			}else{
				holder.titleName.setTextColor(Color.WHITE);
			}
			
		}
		
		// Nicknames made only of whitespace count as empty, so "  " falls back to the role name.
		if(roles.get(position).getNickName()!=null && roles.get(position).getNickName().trim().length()>0){
			holder.titleName.setText(roles.get(position).getNickName());
		}else{
		holder.titleName.setText(roles.get(position).getRoleName());
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView titleName;
		LinearLayout titleBg;
	}

}
