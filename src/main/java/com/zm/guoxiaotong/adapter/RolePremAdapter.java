/*
 * Builds up to four publish entries (positions 0 to 3), each with a fixed label and an icon that
 * looks enabled or disabled according to a permission map. For an allowed entry, tapping the icon
 * opens AddShareAct2 with the current role bean, a "type" string for the kind of post, and "key"
 * set to 1. A disallowed entry gets the disabled icon and no listener. The map is looked up by the
 * string form of the Integer at the same position in list. setCurrentRoleBean and setMap change
 * state that getView and the listeners read later.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.AddShareAct2;
import com.zm.guoxiaotong.bean.RoleInfoBean;

import java.util.List;
import java.util.Map;

public class RolePremAdapter extends BaseAdapter {
	private Context mContext;
	private List<Integer> list;
	private Map<String, Boolean> map;
	private  RoleInfoBean currentRoleBean;
	
	public RolePremAdapter(Context mContext, List<Integer> list,
			Map<String, Boolean> map) {
		this.mContext = mContext;
		this.list=list;
		this.map=map;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	public void setCurrentRoleBean(RoleInfoBean currentRoleBean) {
		this.currentRoleBean = currentRoleBean;
	}
	public void setMap(Map<String, Boolean> map) {
		// This does not call notifyDataSetChanged, so rows already shown keep their icons until
		// the adapter is redrawn.
		this.map = map;
	}
	@Override
	public Object getItem(int position) {
		// Returns the index itself, not an element of list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the returned view
		// never carries a listener from an earlier binding.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.roleprem_item, null);
		//显示的文字
		TextView promName_tex = (TextView) view.findViewById(R.id.promName_tex);
		//显示的图片
		ImageView prom_img = (ImageView) view.findViewById(R.id.prom_img);
		// Labels and post types are tied to position, not to the list values. Position 0 sends
		// type "4", 1 sends "1", 2 sends "0" and 3 sends "2". Positions from 4 up produce a row
		// with no label or icon set.
		switch (position) {
		case 0:
			promName_tex.setText("作业");
			// The map key is the list element as text, so list [7, 3, ...] makes position 0 check
			// key "7". The Boolean result is unboxed, so every such key needs an entry in the map.
			if(map.get(""+String.valueOf(list.get(position)))){//显示有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_task);
				//设置监听事件，跳转到发布界面
				prom_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddShareAct2.class);
						// currentRoleBean is read when the icon is tapped, not when the row is
						// built. It must be set through setCurrentRoleBean before the tap;
						// otherwise a null "roleInfo" extra is sent.
						intent.putExtra("roleInfo", currentRoleBean);
						intent.putExtra("type", "4");
						intent.putExtra("key",1);
						mContext.startActivity(intent);
					}
				});
			}else{//没有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_task_n);
			}
			break;
		case 1:
			promName_tex.setText("分享");
			if(map.get(""+String.valueOf(list.get(position)))){//显示有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_share);
				//设置监听事件，跳转到发布界面
				prom_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddShareAct2.class);
						intent.putExtra("roleInfo", currentRoleBean);
						intent.putExtra("type", "1");
						intent.putExtra("key",1);
						mContext.startActivity(intent);
					}
				});
			}else{//没有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_share_n);
			}
			break;
		case 2:
			promName_tex.setText("通知");
			if(map.get(""+String.valueOf(list.get(position)))){//显示有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_not);
				//设置监听事件，跳转到发布界面
				prom_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddShareAct2.class);
						intent.putExtra("roleInfo", currentRoleBean);
						intent.putExtra("type", "0");
						intent.putExtra("key",1);
						mContext.startActivity(intent);
					}
				});
			}else{//没有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_not_n);
			}
			break;
		case 3:
			promName_tex.setText("意见箱");
			if(map.get(""+String.valueOf(list.get(position)))){//显示有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_mail);
				//设置监听事件，跳转到发布界面
				prom_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddShareAct2.class);
						intent.putExtra("roleInfo", currentRoleBean);
						intent.putExtra("type", "2");
						intent.putExtra("key",1);
						mContext.startActivity(intent);
					}
				});
			}else{//没有权限的图片
				prom_img.setBackgroundResource(R.drawable.pub_mail_n);
			}
			break;
		default:
			break;
		}

		return view;
	}

}
