/*
 * Binds a list of ParentBean items to rows that show a fixed parent icon and the parent's name,
 * and passes row touches to two caller-supplied callbacks: a long press goes to the ItemListener
 * and a plain tap goes to the ItemListener2. Rows are recycled through a ViewHolder stored as the
 * view's tag. refresh swaps the backing list and asks the list view to redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ParentBean;

import java.util.List;

public class ParentsListAdapter extends BaseAdapter {
	private List<ParentBean> parentBeans;
	private Context context;
	private LayoutInflater inflater;
	private ItemListener itemListener;
	private ItemListener2 itemListener2;
	/**
	 * The field is reassigned to the caller's list, not copied, so later changes the caller makes
	 * to that same list appear on the next redraw.
	 */
	public void refresh(List<ParentBean> parentBeans) {
		this.parentBeans = parentBeans;
		notifyDataSetChanged();

	}

	public ParentsListAdapter(List<ParentBean> parentBeans, Context context,
			ItemListener itemListener,ItemListener2 itemListener2) {
		this.parentBeans = parentBeans;
		this.context = context;
		this.itemListener = itemListener;
		this.itemListener2=itemListener2;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return parentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return parentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means there is no row to recycle. A row is inflated, its child views
		// are looked up once, and they are kept in the tag so later reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent, null);
			viewHolder = new ViewHolder();
			viewHolder.parentItem = (RelativeLayout) convertView
					.findViewById(R.id.parentItem);
			viewHolder.studentIcon = (ImageView) convertView
					.findViewById(R.id.studentIcon);
			viewHolder.studentName = (TextView) convertView
					.findViewById(R.id.studentName);
			
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// This is captured as final so the listeners below report the bean for this position. Both
		// listeners are set again on every call, because a recycled row would otherwise still
		// point at the previous item's bean.
		final ParentBean parentBean = parentBeans.get(position);
		viewHolder.studentIcon .setImageResource(R.drawable.icon_patriarch);
		viewHolder.studentName.setText(parentBean.getParentName());
	
		
		viewHolder.parentItem
				.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						itemListener.click(parentBean);
						// Returning true consumes the long press, so the plain click listener is
						// not also fired for the same touch.
						return true;
					}
				});
		viewHolder.parentItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemListener2.click(parentBean);
				
			}
		});
	
		return convertView;
	}

	public class ViewHolder {

		private ImageView studentIcon;

		private TextView  studentName;
		private RelativeLayout parentItem;

	}
	
	public interface ItemListener{
		void click(ParentBean parentBean);
	}
	public interface ItemListener2{
		void click(ParentBean parentBean);
	}
}
