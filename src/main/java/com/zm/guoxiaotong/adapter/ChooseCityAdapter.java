/*
 * Lists CityBean areas and lets a side index jump to them. getView decides per row whether to show
 * the initial heading by comparing it with the row above, and getPositionForSection scans the same
 * list for a letter. Both read the list as it was passed in, so rows sharing an initial need to
 * sit together.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CityBean;

import java.util.List;

/**
 * Area names sorted by initial. The first row of each initial shows the letter above it; areas
 * without an initial (county and zone lists) show no letter.
 */
public class ChooseCityAdapter extends BaseAdapter {

	private Context context;
	private List<CityBean> cityBeans;

	public ChooseCityAdapter(Context context, List<CityBean> cityBeans) {
		this.context = context;
		this.cityBeans = cityBeans;
	}

	@Override
	public int getCount() {
		return cityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return cityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first position whose initial starts with the letter, or -1.
	 */
	public int getPositionForSection(char section) {
		// A linear scan, so the first match wins; comparing upper-cased first characters lets 'a'
		// find an initial "A".
		for (int i = 0; i < cityBeans.size(); i++) {
			String initial = cityBeans.get(i).getInitial();
			if (initial != null && initial.length() > 0
					&& Character.toUpperCase(initial.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent but not attached, so the row keeps its layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_city, parent, false);
			holder = new ViewHolder();
			holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean cityBean = cityBeans.get(position);
		String initial = cityBean.getInitial();
		// Shown when the initial differs from the row above: with initials A, A, B the letter
		// appears at rows 0 and 2 only. A null initial always hides it.
		if (initial != null && (position == 0 || !initial.equals(cityBeans.get(position - 1).getInitial()))) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(initial.toUpperCase());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(cityBean.getName());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_letter;
		private TextView tv_city_name;
	}
}
