/*
 * Backs a GridView of UserBean items. getView reuses cells through a ViewHolder stored in the
 * view's tag, sets the user name, and loads the avatar rounded through the ImageLoaderUtil
 * singleton. setList only swaps the list reference, so the caller must call notifyDataSetChanged
 * for the grid to redraw.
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
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * Grid of the users who liked a post: round avatar and name.
 */
public class GridAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Read directly by getCount and getView, so it must not be null while the grid is shown.
	 */
	List<UserBean> userBeans;

	public GridAdapter(Context context, List<UserBean> userBeans) {
		super();
		this.context = context;
		this.userBeans = userBeans;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list; the caller notifies.
	 */
	public void setList(List<UserBean> userBeans) {
		this.userBeans = userBeans;
	}

	@Override
	public int getCount() {
		// The size is taken straight from the list, with no null check.
		return userBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return userBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated and its views looked up only once; recycled cells get their
		// holder back from the tag, so binding avoids findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_praise, parent, false);
			holder = new ViewHolder();
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.TXTName = (TextView) convertView.findViewById(R.id.TXTName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBean userBean = userBeans.get(position);
		holder.TXTName.setText(userBean.getUserName());
		// The picture is loaded rounded by ImageLoaderUtil, and the size value 150 is passed
		// through to it as it is.
		ImageLoaderUtil.getInstance().loadRoundImg(userBean.getPicPath(), holder.ImgIcon, 150);
		return convertView;
	}

	class ViewHolder {
		private ImageView ImgIcon;
		private TextView TXTName;
	}
}
