/*
 * Turns an array of menu captions into list rows. getView reuses the given row or inflates
 * item_select_operate_pop, then writes the caption at that index into its text view; row ids are
 * the positions.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * Entries of the operation menu of a post ("转发", "分享", "删除"), one text per row.
 */
public class SelectOperatePopAdapter extends BaseAdapter {

	private String[] contents;
	private Context context;

	public SelectOperatePopAdapter(String[] contents, Context context) {
		super();
		this.contents = contents;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The array must not be null, since its length is read directly. An empty array gives an
		// empty menu.
		return contents.length;
	}

	@Override
	public Object getItem(int position) {
		return contents[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_operate_pop, parent, false);
		}
		// The text view is looked up on every call, because no holder is cached on the row.
		TextView tv_operate = (TextView) convertView.findViewById(R.id.tv_operate);
		tv_operate.setText(contents[position]);
		return convertView;
	}
}
