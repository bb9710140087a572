/*
 * Binds a list of collected dynamics into list rows, one row per item, and reuses inflated rows
 * through a holder stored as the view tag. For each row, getView fills in the address, the content
 * with smiley spans, the send time, a type label and icon, a picture grid, an optional article
 * preview and a row of tag chips headed by a marker image. Tapping a picture, the article or a tag
 * starts another activity, passing the item, its id or the tag text as intent extras. The list is
 * held by reference and is replaced whole through refresh, which then asks the list view to
 * redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.utils.SmileUtils;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.DynamicCollectActivity;
import com.zm.guoxiaotong.activity.EditTagActivity;
import com.zm.guoxiaotong.activity.ImagePageAct;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DynamicCollectAdapter extends BaseAdapter {
	/**
	 * Backing list held by reference. getCount and getView read it directly, so it must be
	 * non-null, and changes made to it elsewhere show only after notifyDataSetChanged.
	 */
	private List<DynamicsBean> dynamics;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private boolean is_praise = false;
	/**
	 * Role forwarded when a tag chip opens the filtered collection screen. It stays null unless
	 * the role constructor is used.
	 */
	private RoleInfoBean currentRoleBean;

	/**
	 * Builds the inflater from the given context. The same context is later used to start
	 * activities and to test which screen hosts the list.
	 */
	public DynamicCollectAdapter(List<DynamicsBean> dynamics, Context context) {
		this.dynamics = dynamics;
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}
	/**
	 * The only constructor that sets currentRoleBean.
	 */
	public DynamicCollectAdapter(List<DynamicsBean> dynamics, Context context,
			RoleInfoBean currentRoleBean) {
		this.dynamics = dynamics;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.currentRoleBean=currentRoleBean;
	}

	/**
	 * Takes a popup argument but keeps only the list and context, so the adapter ends up in the
	 * same state as with the two-argument constructor.
	 */
	public DynamicCollectAdapter(List<DynamicsBean> dynamics, Context context,
			Dynamic_Comment_Popwind popuwind) {
		this.dynamics = dynamics;
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}

	/**
	 * Swaps in the new list reference rather than copying it, then triggers a rebind of every
	 * visible row.
	 */
	public void refresh(List<DynamicsBean> dynamics) {
		this.dynamics = dynamics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the bean itself. The position must lie in 0..getCount()-1, or the list throws.
		return dynamics.get(position);
	}
	/**
	 * Uses the row position as the id, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Binds one row: reuse or inflate the view, then overwrite each item-dependent field, because
	 * a recycled row still shows the previous item's values until they are reset.
	 */
	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicCollectAdapter.ViewHolder holder;
		// Only a fresh inflation looks up child views. The holder is saved as the tag so later
		// passes skip findViewById.
		if (convertView == null) {
			holder = new DynamicCollectAdapter.ViewHolder();
			convertView = inflater.inflate(
					R.layout.listview_dynamic_collect_item, null);
			holder.ImgIcon = (ImageView) convertView
					.findViewById(R.id.ImgIcon);
			// Captures the icon the layout was inflated with, before any branch replaces it, so
			// type "2" rows can restore it on a recycled view.
			holder.defaultIcon = holder.ImgIcon.getDrawable();
			holder.TXTCount = (TextView) convertView
					.findViewById(R.id.TXTCount);
			holder.GVPicture = (GridView) convertView
					.findViewById(R.id.GVPicture);
			holder.TXTSource = (TextView) convertView
					.findViewById(R.id.TXTSource);
			holder.content_type = (TextView) convertView
					.findViewById(R.id.content_type);
			holder.ll_showLocation = (LinearLayout) convertView
					.findViewById(R.id.ll_showLocation);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.mycollect_taglist = (FlowLayout) convertView
					.findViewById(R.id.mycollect_taglist);

			holder.listview_item_dynamic_ll_article = (LinearLayout) convertView
					.findViewById(R.id.listview_item_dynamic_ll_article);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.news_img=(ImageView) convertView.findViewById(R.id.news_img);
			convertView.setTag(holder);

		} else {
			holder = (DynamicCollectAdapter.ViewHolder) convertView.getTag();
		}
		final DynamicsBean dynamic = dynamics.get(position);
        final  DiscoveryBean artic=dynamic.getArtic();// 文章
       dynamic.getUserBean();
		// A null address hides the location strip. Both branches set visibility, so a recycled row
		// never keeps the previous item's address.
		if (dynamic.getAddr() != null) {
			holder.ll_showLocation.setVisibility(View.VISIBLE);
			holder.tv_location.setText(dynamic.getAddr());
			Log.d("dynamic.getAddr()", position + "==" + dynamic.getAddr());
		} else {
			holder.ll_showLocation.setVisibility(View.GONE);
		}

		// Content goes through SmileUtils so that emoticon codes render as images.
		holder.TXTCount
				.setText(SmileUtils.getSmiledText(context, dynamic.getContent()));
		holder.TXTSource.setText(dynamic.getSendTime());
		// The type code must be non-null because equals is called on it. Codes "0", "1", "2" and
		// "4" each pick a label and icon and give the grid a new picture adapter.
		if (dynamic.getDynamicType().equals("0")) {
			holder.content_type.setText("通知");
			holder.ImgIcon.setImageResource(R.drawable.pub_collect_not);
			// Falls back to an empty list when the item has no pictures, so the picture adapter
			// receives a non-null list.
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if (dynamic.getPicBean() != null) {
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture
			.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int itemPosition, long id) {
					// The whole item is read from the list at click time and sent as a
					// serializable extra. itemPosition tells the image pager which picture was
					// tapped; tapping the third thumbnail, for example, sends position 2.
					Intent intent = new Intent(context, ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic",
							(Serializable) dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", itemPosition);
					context.startActivity(intent);
				}
			});
		} else if (dynamic.getDynamicType().equals("1")) {
			holder.GVPicture.setVisibility(View.VISIBLE);
			holder.content_type.setText("分享");
			holder.ImgIcon.setImageResource(R.drawable.pub_collect_share);

			List<PicBean> picBeans = new ArrayList<PicBean>();
			if (dynamic.getPicBean() != null) {
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture
			.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int itemPosition, long id) {
					Intent intent = new Intent(context,
							ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic",
							(Serializable) dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", itemPosition);
					context.startActivity(intent);
				}
			});

			// The article click handler is attached only for type "1". It builds the detail
			// address from the article's news id, so artic must be non-null when the strip is
			// tapped.
			holder.listview_item_dynamic_ll_article
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NewsDetailsAct.class);
					intent.putExtra(
							"path",
							"http://www.article-site.example/article.php?act=detail&id="
							+ artic.getNewsId());
					intent.putExtra("title", "动态详情");
					context.startActivity(intent);
				}
			});
		} else if (dynamic.getDynamicType().equals("2")) {
			holder.content_type.setText("信箱");
			holder.ImgIcon.setImageDrawable(holder.defaultIcon);
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if (dynamic.getPicBean() != null) {
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture
			.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int itemPosition, long id) {
					Intent intent = new Intent(context,
							ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic",
							(Serializable) dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", itemPosition);
					context.startActivity(intent);
				}
			});
		} else if (dynamic.getDynamicType().equals("4")) {
			holder.content_type.setText("作业");
			holder.ImgIcon.setImageResource(R.drawable.pub_collect_task);
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if (dynamic.getPicBean() != null) {
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture
			.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int itemPosition, long id) {
					Intent intent = new Intent(context,
							ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic",
							(Serializable) dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", itemPosition);
					context.startActivity(intent);
				}
			});
		}
		// The article strip shows its description and picture only when the item carries an
		// article. The following check hides it otherwise, again so recycled rows are reset.
		if( artic!=null){//显示文章
			holder.listview_item_dynamic_ll_article.setVisibility(View.VISIBLE);
			holder.news_title.setText(artic.getNewsDesc());
			ImageLoaderUtil.getInstance().loadImg(artic.getPicture(),holder.news_img);
		}
		if( artic==null){
			holder.listview_item_dynamic_ll_article.setVisibility(View.GONE);
		}
		/** 加载标签 */
		holder.mycollect_taglist.removeAllViews();
		// The tag row is cleared just before this because recycled rows still hold the previous
		// item's chips. The marker always sits at index 0 and every tag view goes in after it.
		ImageView markImg = new ImageView(context);
		FlowLayout.LayoutParams markparams = new FlowLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		markImg.setImageResource(R.drawable.collect_mark);
		markImg.setPadding(0, 12, 30, 0);
		markImg.setLayoutParams(markparams);
		holder.mycollect_taglist.addView(markImg, 0, markparams);
		String tag = dynamic.getTag();
		// With no tag, an add-tag field sits at index 1, right after the marker. Tapping it opens
		// the tag editor with the item id turned into a string.
		if (StringUtils.isEmpty(tag)) {
			final EditText editView = new EditText(context);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			editView.setBackground(context.getResources().getDrawable(
					R.drawable.dashrang));
			editView.setTextColor(Color.parseColor("#E0E0E0"));
			editView.setHint("添加标签");
			// The one-argument setTextSize uses scaled pixels, unlike the pixel padding above it.
			editView.setTextSize(13);
			editView.setPadding(20, 10, 20, 10);
			editView.setSingleLine(true);
			editView.setLayoutParams(params);
			editView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, EditTagActivity.class);
					intent.putExtra("dynamicId", dynamic.getDynamicId()+"");
					intent.putExtra("type", "dynamic");
					context.startActivity(intent);
				}
			});
			holder.mycollect_taglist.addView(editView, 1, params);

		} else {
			// Each split tag is inserted at i + 1, after the tags before it, so they keep their
			// stored order: "a,b,c" displays as marker, a, b, c. String.split keeps inner empty
			// parts and drops trailing ones, so "a,,b" makes an empty chip but "a,b," makes two.
			if (tag.contains(",")) {
				String[] mark = tag.split(",");
				for (int i = 0; i < mark.length; i++) {
					TextView markView = new TextView(context);
					FlowLayout.LayoutParams markParams = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					markView.setText(mark[i]);
					markView.setSelected(false);
					markView.setPadding(25, 10, 20, 10);
					markView.setTextSize(13);
					markView.setSingleLine(true);
					markView.setBackground(context.getResources().getDrawable(
							R.drawable.redrangline));
					markView.setTextColor(context.getResources().getColor(
							R.color.red));
					markView.setLayoutParams(markParams);
					// The chip's tap action depends on the hosting screen. In UserCollectFragAct
					// it opens DynamicCollectActivity filtered by the chip text, in
					// DynamicCollectActivity it opens the tag editor, and in any other context the
					// chip gets no listener.
					if (context instanceof UserCollectFragAct) {
						markView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										DynamicCollectActivity.class);
								intent.putExtra("tagmark",
										((TextView) v).getText().toString());
								// currentRoleBean goes in as an extra and is null when the adapter
								// was built without a role.
								intent.putExtra("currentRoleBean", currentRoleBean);
								context.startActivity(intent);
							}
						});
					}
					
					if (context instanceof DynamicCollectActivity) {
						markView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										EditTagActivity.class);
								intent.putExtra("dynamicId", dynamic.getDynamicId()+"");
								intent.putExtra("type", "dynamic");
								context.startActivity(intent);
							}
						});
					}
					holder.mycollect_taglist.addView(markView, i + 1, markParams);
				}
			} else {
				// A tag without commas becomes one chip holding the whole string.
				TextView markView = new TextView(context);
				FlowLayout.LayoutParams markParams = new FlowLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				markView.setText(dynamic.getTag());
				markView.setSelected(false);
				markView.setPadding(25, 10, 20, 10);
				markView.setTextSize(13);
				markView.setSingleLine(true);
				markView.setBackground(context.getResources().getDrawable(
						R.drawable.redrangline));
				markView.setTextColor(context.getResources().getColor(
						R.color.red));
				markView.setLayoutParams(markParams);
				// Unlike the multi-tag loop, the single-tag chip opens the filtered collection
				// screen in every context other than DynamicCollectActivity.
				if (context instanceof DynamicCollectActivity) {
					markView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									EditTagActivity.class);
							intent.putExtra("dynamicId", dynamic.getDynamicId()+"");
							intent.putExtra("type", "dynamic");
							context.startActivity(intent);
						}
					});
				} else {
					markView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									DynamicCollectActivity.class);
							intent.putExtra("tagmark",
									((TextView) v).getText().toString());
							intent.putExtra("currentRoleBean", currentRoleBean);
							context.startActivity(intent);
						}
					});
				}
				// Index 1 places the chip straight after the marker added at index 0.
				holder.mycollect_taglist.addView(markView, 1, markParams);
			}
		}
		return convertView;
	}

	/**
	 * Holds a row's child views after a single lookup, plus the drawable the icon had at
	 * inflation. One instance lives as the tag of each inflated row.
	 */
	@SuppressLint("ResourceAsColor")
	class ViewHolder {
		ImageView ImgIcon, news_img;
		Drawable defaultIcon;
		TextView TXTCount;
		GridView GVPicture;
		TextView TXTTeacher;
		TextView TXTSource;
		TextView content_type;
		LinearLayout ll_showLocation;
		TextView tv_location;
		FlowLayout mycollect_taglist;
		TextView news_title;

		LinearLayout listview_item_dynamic_ll_article;
	}

}
