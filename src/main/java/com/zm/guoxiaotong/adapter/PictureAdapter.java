/*
 * Fills a GridView from a PicBean list, with one recycled item per bean, and passes each bean's
 * imageUrl to the shared ImageLoaderUtil instance.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * Picture grid of a post: one image per PicBean, loaded from its imageUrl.
 */
public class PictureAdapter extends BaseAdapter {

	/**
	 * Must not be null, because getCount reads its size without a check.
	 */
	List<PicBean> picBeans;

	Context context;
	LayoutInflater inflater;

	public PictureAdapter(List<PicBean> picBeans, Context context) {
		super();
		this.picBeans = picBeans;
		this.context = context;
		// Created once here and reused for every inflated cell.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return picBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return picBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating only when no view is passed in, and caching the ImageView in the tag, avoids a
		// lookup on every scroll.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_picture, parent, false);
			holder = new ViewHolder();
			holder.IVPic = (ImageView) convertView.findViewById(R.id.IVPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on each bind, recycled cells included, so the cell always loads this position's
		// URL.
		ImageLoaderUtil.getInstance().loadImg(picBeans.get(position).getImageUrl(), holder.IVPic);
		return convertView;
	}

	class ViewHolder {
		private ImageView IVPic;
	}
}
