/*
 * Shows saved pictures in a list. Each row has the picture, the saver's round avatar, name and
 * save time, and a FlowLayout of tags led by a mark icon. The tag string is split on commas into
 * red tag chips, and an empty tag yields a hint field for adding tags instead. What a tap on a
 * chip does depends on the hosting context: from UserCollectFragAct it opens CollectImageActivity
 * for that tag; otherwise it opens EditTagActivity for the picture, except in the comma case noted
 * below.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.CollectImageActivity;
import com.zm.guoxiaotong.activity.EditTagActivity;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.List;

public class CollectImageAdapter extends BaseAdapter {
	List<PicBean> picBeans;
	Context context;
	LayoutInflater inflater;
	RoleInfoBean currentRoleBean;

	public CollectImageAdapter(List<PicBean> picBeans, Context context,RoleInfoBean currentRoleBean) {
		this.picBeans = picBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.currentRoleBean = currentRoleBean;
	}

	/**
	 * Swaps the list by reference and redraws; positions captured by earlier click listeners index
	 * into whatever list is current at tap time.
	 */
	public void refresh(List<PicBean> picBeans) {
		this.picBeans = picBeans;
		notifyDataSetChanged();
	}


	/**
	 * The fields are filled only when a row is first inflated; a recycled row reuses them through
	 * the view tag.
	 */
	static class ViewHolder {
		private ImageView imgView; 
		private ImageView userImg_img; 
		private TextView name_tex, time_tex; 
	    private FlowLayout mycollect_taglist;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_image_item, null);

			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
			holder.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
	        holder.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
	        
	        
	        holder.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = picBeans.get(position).getImageUrl();
		ImageLoaderUtil.getInstance().loadImg(path, holder.imgView);// 加载图片
		ImageLoaderUtil.getInstance().loadRoundImg(picBeans.get(position).getUserImg(), holder.userImg_img, 150);// 加载图片
        holder.name_tex.setText(picBeans.get(position).getUsername());
        holder.time_tex.setText(picBeans.get(position).getSaveTime());
        
        // A recycled row still holds the previous picture's tags, so the layout is emptied before
        // the icon and the new tags are added.
        holder.mycollect_taglist.removeAllViews();
		// 先添加标签logo进去
		ImageView imageView = new ImageView(context);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView.setImageResource(R.drawable.collect_mark);
		imageView.setPadding(0, 12, 30, 0);
		imageView.setLayoutParams(params);
		// The mark icon must be added at index 0 before any tag, because every tag below is
		// inserted after it, from index 1 on.
		holder.mycollect_taglist.addView(imageView, 0, params);
		
		String tag = picBeans.get(position).getTag(); // 得到标签数据
		// With no tag, an EditText hint stands in at index 1; tapping it opens EditTagActivity
		// with the picture id and type "pic".
		if (StringUtils.isEmpty(tag)) { // 如果没有数据
			EditText editView = new EditText(context);
			FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			editView.setBackground(context.getResources().getDrawable(R.drawable.dashrang));
			editView.setTextColor(Color.parseColor("#E0E0E0"));
			editView.setHint("添加标签");
			editView.setTextSize(13);
			editView.setPadding(20, 10, 20, 10);
			editView.setSingleLine(true);
			editView.setLayoutParams(params1);
			editView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new  Intent(context, EditTagActivity.class);
					// Appending "" to getPicId() turns the id into a String for the "dynamicId"
					// extra.
					intent.putExtra("dynamicId", picBeans.get(position).getPicId()+"");
					intent.putExtra("type", "pic");
					context.startActivity(intent);
				}
			});
			holder.mycollect_taglist.addView(editView, 1, params1);
			
		}else if (tag.contains(",")) {
			// Several tags: "a,b" splits to ["a","b"], and the chips go at indices 1 and 2 after
			// the icon. String.split drops trailing empty pieces, so "a,b," still gives two chips,
			// while an inner empty piece as in "a,,b" gives an empty chip.
			String [] mark = tag.split(",");
			for (int i = 0; i < mark.length; i++) {
				TextView textView = new TextView(context);
				FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				textView.setText(mark[i]);
				textView.setSelected(false);
				textView.setPadding(25, 10, 20, 10);
				textView.setTextSize(13);
				textView.setSingleLine(true);
				textView.setBackground(context.getResources().getDrawable(R.drawable.redrangline));
				textView.setTextColor(context.getResources().getColor(R.color.red));
				textView.setLayoutParams(params1);
				
				// These are two separate if checks, so a context of any other type leaves the chip
				// with no click listener in this branch.
				if (context instanceof UserCollectFragAct) {
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									CollectImageActivity.class);
							// The tapped chip's own text becomes the "tagmark" extra and is sent
							// along with the currentRoleBean given at construction.
							intent.putExtra("tagmark", ((TextView) v).getText()
									.toString());
							intent.putExtra("currentRoleBean", currentRoleBean);// 当前角色
							context.startActivity(intent);
						}
					});
				}
				if (context instanceof CollectImageActivity) {
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, EditTagActivity.class);
							intent.putExtra("dynamicId", picBeans.get(position).getPicId()+"");
							intent.putExtra("type", "pic");
							context.startActivity(intent);
						}
					});
				}
				// Adding at i + 1 keeps each chip after the icon, in split order.
				holder.mycollect_taglist.addView(textView, i + 1, params1);
			}
		}else {
			// A tag with no comma becomes a single chip at index 1, so "trip" shows one chip
			// reading trip.
			TextView textView = new TextView(context);
			FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setText(picBeans.get(position).getTag());
			textView.setSelected(false);
			textView.setPadding(25, 10, 20, 10);
			textView.setTextSize(13);
			textView.setSingleLine(true);
			textView.setBackground(context.getResources().getDrawable(R.drawable.redrangline));
			textView.setTextColor(context.getResources().getColor(R.color.red));
			textView.setLayoutParams(params1);

			if (context instanceof UserCollectFragAct) {
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,CollectImageActivity.class);
						intent.putExtra("tagmark", ((TextView) v).getText().toString());
						intent.putExtra("currentRoleBean", currentRoleBean);// 当前角色
						context.startActivity(intent);
					}
				});
			}else {
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, EditTagActivity.class);
						intent.putExtra("dynamicId", picBeans.get(position).getPicId()+"");
						intent.putExtra("type", "pic");
						context.startActivity(intent);
					}
				});
			}
			holder.mycollect_taglist.addView(textView, 1, params1);
		}
		return convertView;
	}

}
