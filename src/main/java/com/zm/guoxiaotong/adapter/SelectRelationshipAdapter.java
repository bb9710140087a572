/*
 * Feeds relationship types to a list view. getView reuses or inflates an item_select_relationship
 * row, sets its name from the TypeBean at that index, and colours it by that bean's own select
 * flag. The adapter keeps no selection of its own, so callers change the flags in the beans and
 * call refresh to redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.TypeBean;

import java.util.List;

/**
 * Relationship types (父亲, 母亲, ...) of SelectRelationshipPopupWindow; the selected one is red.
 */
public class SelectRelationshipAdapter extends BaseAdapter {

	private List<TypeBean> typeBeans;
	private Context context;

	public SelectRelationshipAdapter(List<TypeBean> typeBeans, Context context) {
		this.typeBeans = typeBeans;
		this.context = context;
	}

	public void refresh(List<TypeBean> typeBeans) {
		this.typeBeans = typeBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null here and after refresh, since size is read without a null
		// check.
		return typeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return typeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_relationship, parent, false);
		}
		TextView tv_relationship = (TextView) convertView.findViewById(R.id.relationshipName);
		TypeBean typeBean = typeBeans.get(position);
		tv_relationship.setText(typeBean.getTypeName());
		// Both colours are set on every call, so a reused row that was red turns back to grey
		// rgb(83, 83, 83) when its new bean is not selected.
		tv_relationship.setTextColor(typeBean.isSelect() ? Color.RED : Color.rgb(83, 83, 83));
		return convertView;
	}
}
