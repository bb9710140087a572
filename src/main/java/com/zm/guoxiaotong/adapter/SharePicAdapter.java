/*
 * Shows chosen image paths in a grid, with a delete button on each cell that removes its path from
 * the list and redraws the grid.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.AddShareAct2;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

/**
 * 分享图片列表adapter
 */
public class SharePicAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<String> paths;

	public SharePicAdapter(List<String> paths, Context context) {
		this.paths = paths;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new path list. The delete buttons remove from this new list, since they read the
	 * field at click time.
	 */
	public void refresh(List<String> paths){
		this.paths = paths;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so each redraw rebinds
		// the position and the click listener afresh. This keeps each cell's captured position in
		// step with the list after a removal.
		View view = inflater.inflate(R.layout.gridview_item_share_pic, null);
		ViewHub vhub = new ViewHub();
		vhub.IVPiv = (ImageView)view.findViewById(R.id.IVPiv);
		vhub.IVDelete = (ImageView)view.findViewById(R.id.IVDelete);
		String path = paths.get(position);
		
		vhub.IVDelete.setVisibility(View.VISIBLE);
		ImageLoaderUtil.loadImg(path, vhub.IVPiv);
		// Removes the path at the position this row was bound with, then redraws. When the list
		// becomes empty the context must be an AddShareAct2, or the cast throws ClassCastException.
		vhub.IVDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paths.remove(position);
				if(paths.size() == 0) {
					((AddShareAct2)context).setGone();
					((AddShareAct2)context).setPathsEmpty();
				}
					
				notifyDataSetChanged();
			}
		});
		
		return view;
	}

	
	class ViewHub{
		private ImageView IVPiv, IVDelete;
	}
	
}
