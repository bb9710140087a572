/*
 * Shows DiscoveryBean entries in a ListView, using a holder cached in each row's tag. Rows without
 * a picture hide the image view, and refrashData replaces the list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * 相关推荐 under a discovery article: each row shows the picture (hidden when there is none), the
 * title and the seller of a recommended article.
 */
public class RecommendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null is allowed and counts as empty.
	 */
	private List<DiscoveryBean> list;

	public RecommendAdapter(Context context, List<DiscoveryBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the given reference, not a copy.
	 */
	public void refrashData(List<DiscoveryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only inflated when no recycled row is offered; the three views are then found once
			// and stored in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
			holder.recommend_img = (ImageView) convertView.findViewById(R.id.recommend_img);
			holder.recommend_title = (TextView) convertView.findViewById(R.id.recommend_title);
			holder.recommend_seller = (TextView) convertView.findViewById(R.id.recommend_seller);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscoveryBean bean = list.get(position);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// row's state; only a null picture hides the image, so a non-null value of any content
		// still goes to the loader.
		if (bean.getPicture() != null) {
			holder.recommend_img.setVisibility(View.VISIBLE);
			ImageLoaderUtil.getInstance().loadImg(bean.getPicture(), holder.recommend_img);
		} else {
			holder.recommend_img.setVisibility(View.GONE);
		}
		// Title and seller are set on every bind, so a reused row shows this bean's text.
		holder.recommend_title.setText(bean.getNewsTitle());
		holder.recommend_seller.setText(bean.getSellerName());
		return convertView;
	}

	private static class ViewHolder {
		ImageView recommend_img;
		TextView recommend_title;
		TextView recommend_seller;
	}
}
