/*
 * Serves drop-down option strings to a list view. getView reuses or inflates a textdown_item row
 * and writes the option at that index into its text view.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

import java.util.List;

/**
 * Options of the TextDwon drop-down: one line of text per entry.
 */
public class TextDownAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public TextDownAdapter(List<String> list, Context context) {
		this.list = list;
		// The inflater is fetched once here, and only the inflater is kept, not the context.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields an empty drop-down.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.textdown_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.option)).setText(list.get(position));
		return convertView;
	}
}
