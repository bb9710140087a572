/*
 * Backs a pop-up list of strings in which at most one row, the index stored by refresh, is drawn
 * as selected. getView inflates each row once, caches its two views in a SelectView kept as the
 * view's tag, and restyles every row each time it is drawn.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

import java.util.List;

/**
 * 通用的弹出框适配器
 * 
 */
public class SelectPopAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<String> list;
	//被选中项目的列表索引位置
	private int select_item = -1;


	public SelectPopAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the selected index and redraws. Passing -1, the starting value, or any index outside
	 * the list leaves every row unselected, because no position ever equals it.
	 */
	public void refresh(int position) {
		this.select_item = position;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectView selectView;
		if (convertView == null) {
			selectView = new SelectView();
			convertView = inflater.inflate(R.layout.selectpop_item, null);
			selectView.selectName = (TextView) convertView.findViewById(R.id.selectName);
			selectView.selecter_button = (ImageView) convertView.findViewById(R.id.selecter_button);
			convertView.setTag(selectView);
			
		} else {
			selectView = (SelectView) convertView.getTag();
		}

		try {
			// Both branches set visibility, text size and colour, so a recycled row that was
			// selected before loses that styling. For example, after refresh(2), row 2 shows the
			// marker in 20sp gold, while rows 0, 1 and 3 are 16sp brown with the marker gone.
			if (select_item == position) {
				selectView.selecter_button.setVisibility(View.VISIBLE);
				selectView.selectName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				selectView.selectName.setTextColor(context.getResources().getColor(R.color.gold));
			} else {
				selectView.selecter_button.setVisibility(View.GONE);
				selectView.selectName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				selectView.selectName.setTextColor(context.getResources().getColor(R.color.brown));
			}
			selectView.selectName.setText(list.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	class SelectView {
		TextView selectName;
		ImageView selecter_button;
	}
}
