/*
 * Feeds a ListView with collected discovery posts, building one row per DiscoveryBean in the
 * shared discover list. getItemViewType turns each bean's type string into one of five row kinds.
 * getView then inflates or recycles the row for that kind and fills in the avatar, text, counts
 * and a relative time from getBeforeTime. It then rebuilds a strip of tag chips inside a
 * FlowLayout. Clicks on the chips open EditTagActivity or DiscoverCollectActivity, and which one
 * depends on the concrete class of the adapter's context. refrashData swaps in a new list and
 * makes the list view bind its visible rows again.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.DiscoverCollectActivity;
import com.zm.guoxiaotong.activity.EditTagActivity;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.List;

/**
 * Every bind reads three pieces of state: the bean list, the Context used both to inflate views
 * and to start activities, and the role bean forwarded to DiscoverCollectActivity. The concrete
 * class of the Context also decides what a tag chip does when tapped.
 */
public class CollectDiscoverAdapter extends BaseAdapter {
	/**
	 * Read by getCount, getItemViewType and getView, and again inside each click listener when it
	 * fires. A listener built for a row therefore looks up the bean at its position in whatever
	 * list is current at click time, not at bind time.
	 */
	List<DiscoveryBean> discover;
	private Context mContext;
	/**
	 * Sent unchanged as the currentRoleBean extra whenever a tag chip opens
	 * DiscoverCollectActivity. Intent.putExtra accepts it only because RoleInfoBean is
	 * Serializable or Parcelable.
	 */
	private RoleInfoBean currentRoleBean;

	/**
	 * Holder for rows of view type 0. All five holder classes carry the same fields; each kind has
	 * its own class so that the tag on a recycled row matches the cast in the case that reuses it.
	 * ListView only hands back a convertView built for the same view type, which keeps those casts
	 * valid.
	 */
	class ViewHuder {
		private ImageView userImg_img,content_img;
		private TextView name_tex,context_tex,talkNum_tex,browseNum_tex,time_tex;
		private FlowLayout mycollect_taglist;
	}

	/**
	 * Holder for view type 1, the only kind inflated from collect_discover_item1; its views are
	 * found by the same ids as in the other layout.
	 */
	class ViewHoder {
		private ImageView userImg_img,content_img;
		private TextView name_tex,context_tex,talkNum_tex,browseNum_tex,time_tex;
		private FlowLayout mycollect_taglist;
	}

	/**
	 * Holder for view type 2; its fields are bound exactly as in the type 3 and type 4 holders.
	 */
	class ViewHader {
		private ImageView userImg_img,content_img;
		private TextView name_tex,context_tex;
		private TextView talkNum_tex,browseNum_tex,time_tex;
		private FlowLayout mycollect_taglist;
	}

	/**
	 * Holder for view type 3.
	 */
	class ViewHbder {
		private ImageView userImg_img,content_img;
		private TextView name_tex,context_tex;
		private TextView talkNum_tex,browseNum_tex,time_tex;
		private FlowLayout mycollect_taglist;
	}

	/**
	 * Holder for view type 4.
	 */
	class ViewHcder {
		private ImageView userImg_img,content_img;
		private TextView name_tex,context_tex;
		private TextView talkNum_tex,browseNum_tex,time_tex;
		private FlowLayout mycollect_taglist;
	}

	/**
	 * Stores the list reference as given, so later edits to that list appear once
	 * notifyDataSetChanged runs. The list must not be null, since getCount calls size on it
	 * directly.
	 */
	public CollectDiscoverAdapter(Context context, List<DiscoveryBean> discoverList,RoleInfoBean roleInfoBean){
		mContext = context;
		this.discover = discoverList;
		this.currentRoleBean = roleInfoBean;
	}

	/**
	 * Replacing the field and then calling notifyDataSetChanged makes the ListView call getCount
	 * and getView again for its visible rows. Listeners already attached look up beans by position
	 * in the new list from then on.
	 */
	public void refrashData(List<DiscoveryBean> list) {
		this.discover = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count comes straight from the list; an empty list gives zero rows, and getView is
		// then never called.
		return discover.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself, boxed as an Integer, rather than the bean. Code that
		// needs the bean reads discover by index, as getView does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same bean only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// The bean's type string is parsed as a base-10 int; for example "3" gives 3 and selects
		// case 3 in getView. ListView requires the result to lie in 0 to 4, one less than
		// getViewTypeCount. A type that is not a number makes parseInt throw NumberFormatException
		// during layout.
		return Integer.parseInt(discover.get(position).getType());
	}

	@Override
	public int getViewTypeCount() {
		// Five kinds: one per holder class and one per switch case. ListView keeps a separate pool
		// of recycled rows for each kind, so this count and the range returned by getItemViewType
		// must change together.
		return 5;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching the current row kind gets assigned; the other four stay null
		// for this call.
		ViewHuder viewHolder0 = null;
		ViewHoder viewHolder1 = null;
		ViewHader viewHolder2 = null;
		ViewHbder viewHolder3 = null;
		ViewHcder viewHolder4 = null;
		final DiscoveryBean discoverBean = discover.get(position);
		// The tag string drives the chip strip. An empty tag gives an editable placeholder, a tag
		// containing a comma gives one chip per piece, and anything else gives a single chip.
		final String tag = discover.get(position).getTag();
		// getItemViewType parses the type string again here, so the same value that chose the
		// recycle pool also chooses the branch.
		switch (getItemViewType(position)) {
		case 0:
			// A fresh row is inflated, and its views are looked up once and cached in the holder
			// stored as the row's tag. Later reuse only reads the tag back, so findViewById does
			// not run on every scroll.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_discover_item2,null);
				viewHolder0 = new ViewHuder();
				viewHolder0.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
				viewHolder0.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
				viewHolder0.context_tex = (TextView) convertView.findViewById(R.id.context_tex);
				viewHolder0.content_img = (ImageView) convertView.findViewById(R.id.content_img);
				viewHolder0.talkNum_tex = (TextView) convertView.findViewById(R.id.talkNum_tex);
				viewHolder0.browseNum_tex = (TextView) convertView.findViewById(R.id.browseNum_tex);
				viewHolder0.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
				viewHolder0.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(viewHolder0);
			}else{
				viewHolder0 = (ViewHuder) convertView.getTag();
			}
			// A recycled row still shows the previous bean's avatar, so a missing image clears it
			// explicitly instead of leaving the old one in place.
			if (discoverBean.getSellerImg()!=null) {
				ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(),viewHolder0.userImg_img,150);
			} else {
				viewHolder0.userImg_img.setImageDrawable(null);
			}
			viewHolder0.name_tex.setText(discoverBean.getSellerName());
			// Type 0 shows the news description here; every other kind shows the news title in the
			// same view.
			viewHolder0.context_tex.setText(discoverBean.getNewsDesc());
			if (discoverBean.getPicture()!=null) {
				// Visibility is set back to VISIBLE because the row may have been set to GONE when
				// it last showed a bean without a picture.
				viewHolder0.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(),viewHolder0.content_img);
			}else{
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder0.content_img.setVisibility(View.GONE);
			}
			// The comment count is parsed as an int. A count above zero is shown as the number
			// itself, for example "5", while "0" shows the label 评论 (comment) instead. A null or
			// non-numeric count makes parseInt throw.
			viewHolder0.talkNum_tex.setText(Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论");
			// The view count is joined to a fixed suffix meaning "people viewed", so 12 shows as
			// 12人浏览.
			viewHolder0.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			String time0 = getBeforeTime(discoverBean.getTime());
			viewHolder0.time_tex.setText(time0);
			// The strip is emptied first because a recycled row still holds the chips added for
			// another bean; without this, chips would pile up on every rebind.
			viewHolder0.mycollect_taglist.removeAllViews();
			ImageView img_mark0 = new ImageView(mContext);
			FlowLayout.LayoutParams markparams0 = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			img_mark0.setImageResource(R.drawable.collect_mark);
			// Padding values are in pixels; the right padding keeps a gap between the marker and
			// the first chip.
			img_mark0.setPadding(0, 12, 30, 0);
			img_mark0.setLayoutParams(markparams0);
			// The collect marker always sits at index 0. Every chip is inserted after it, from
			// index 1 on.
			viewHolder0.mycollect_taglist.addView(img_mark0, 0, markparams0);
			// When StringUtils.isEmpty reports no tag, a placeholder field with a hint meaning
			// "add tag" takes index 1 instead of any chip.
			if (StringUtils.isEmpty(tag)) {
				EditText editText = new EditText(mContext);
				FlowLayout.LayoutParams tagparams = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				editText.setBackground(mContext.getResources().getDrawable(R.drawable.dashrang));
				editText.setTextColor(Color.parseColor("#E0E0E0"));
				editText.setHint("添加标签");
				editText.setTextSize(13);
				editText.setPadding(20, 10, 20, 10);
				editText.setSingleLine(true);
				editText.setLayoutParams(tagparams);
				// Tapping the placeholder does not edit in place; it opens EditTagActivity with
				// the post's news id as dynamicId and the fixed type discovery.
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditTagActivity.class);
						// discover.get(position) runs when the click happens, so it reads from the
						// list current at that moment.
						intent.putExtra("dynamicId", discover.get(position).getNewsId());
						intent.putExtra("type", "discovery");
						mContext.startActivity(intent);
					}
				});
				viewHolder0.mycollect_taglist.addView(editText, 1, tagparams);
			} else {
				// String.split takes a regular expression, and a plain comma matches itself.
				// Trailing empty pieces are dropped but inner ones are kept, so "a,b," gives two
				// chips and "a,,b" gives three, the middle one empty.
				if (tag.contains(",")) {
					String[] mark = tag.split(",");
					for (int idx = 0; idx < mark.length; idx++) {
						TextView tv = new TextView(mContext);
						FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						tv.setText(mark[idx]);
						tv.setSelected(false);
						// Chips use 25 px on the left and 20 px on the right, a little wider than
						// the placeholder's 20 px on both sides.
						tv.setPadding(25, 10, 20, 10);
						tv.setTextSize(13);
						tv.setSingleLine(true);
						tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
						tv.setTextColor(mContext.getResources().getColor(R.color.red));
						tv.setLayoutParams(tagparams1);
						// Inside UserCollectFragAct, a chip opens DiscoverCollectActivity filtered
						// by the chip's own text, read from the clicked view, and passes along the
						// current role bean.
						if(mContext instanceof UserCollectFragAct){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
									intent1.putExtra("tagmark", ((TextView)v).getText().toString());
									intent1.putExtra("currentRoleBean", currentRoleBean);
									mContext.startActivity(intent1);
								}
							});
						}

						// Inside DiscoverCollectActivity, a chip instead opens EditTagActivity for
						// the post. The two instanceof checks are separate ifs, so when the
						// context is neither class the chip gets no click listener at all.
						if(mContext instanceof DiscoverCollectActivity){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,EditTagActivity.class);
									intent.putExtra("dynamicId", discover.get(position).getNewsId());
									intent.putExtra("type", "discovery");
									mContext.startActivity(intent);
								}
							});
						}
						// Each chip is inserted at idx + 1, after the chips added before it, so
						// the chips keep their stored order. For example "a,b,c" is laid out as
						// marker, a, b, c.
						viewHolder0.mycollect_taglist.addView(tv, idx + 1, tagparams1);
					}
				} else {
					TextView tv = new TextView(mContext);
					FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					// Without a comma, the whole tag string becomes one chip. It is read again
					// from the list rather than from the local tag copy; both hold the same value
					// during this call.
					tv.setText(discover.get(position).getTag());
					tv.setSelected(false);
					tv.setPadding(25, 10, 20, 10);
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
					tv.setTextColor(mContext.getResources().getColor(R.color.red));
					tv.setLayoutParams(tagparams1);
					// Unlike the multi-tag path, this single chip always gets a listener. In
					// DiscoverCollectActivity it opens the tag editor, and in any other context,
					// not only UserCollectFragAct, it opens DiscoverCollectActivity for that tag.
					if(mContext instanceof DiscoverCollectActivity){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent0 = new Intent(mContext,EditTagActivity.class);
								intent0.putExtra("dynamicId", discover.get(position).getNewsId());
								intent0.putExtra("type", "discovery");
								mContext.startActivity(intent0);
							}
						});
					}else{
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
								intent1.putExtra("tagmark", ((TextView)v).getText().toString());
								intent1.putExtra("currentRoleBean", currentRoleBean);
								mContext.startActivity(intent1);
							}
						});
					}
					// Index 1 puts the single chip right after the marker added at index 0.
					viewHolder0.mycollect_taglist.addView(tv, 1, tagparams1);
				}
			}
			// Each case ends with break, so no row kind runs the binding code of the next.
			break;

		case 1:
			if(convertView == null){
				// Type 1 rows come from collect_discover_item1, while all other kinds inflate
				// collect_discover_item2, so this is the only case whose layout differs.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_discover_item1,null);
				viewHolder1 = new ViewHoder();
				viewHolder1.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
				viewHolder1.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
				viewHolder1.context_tex = (TextView) convertView.findViewById(R.id.context_tex);
				viewHolder1.content_img = (ImageView) convertView.findViewById(R.id.content_img);
				viewHolder1.talkNum_tex = (TextView) convertView.findViewById(R.id.talkNum_tex);
				viewHolder1.browseNum_tex = (TextView) convertView.findViewById(R.id.browseNum_tex);
				viewHolder1.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
				viewHolder1.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(viewHolder1);
			}else{
				// Logs the class of the holder found on the recycled row, which is ViewHoder here
				// because ListView recycles only within a view type.
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder1 = (ViewHoder) convertView.getTag();
			}

			if (discoverBean.getSellerImg()!=null) {
				ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(),viewHolder1.userImg_img,150);
			} else {
				viewHolder1.userImg_img.setImageDrawable(null);
			}
			viewHolder1.name_tex.setText(discoverBean.getSellerName());
			// Type 1 shows the news title, not the description used by type 0.
			viewHolder1.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				viewHolder1.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(),viewHolder1.content_img);
			}else{
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder1.content_img.setVisibility(View.GONE);
			}
			viewHolder1.talkNum_tex.setText(Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论");
			viewHolder1.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			String time1 = getBeforeTime(discoverBean.getTime());
			viewHolder1.time_tex.setText(time1);
			// Clearing and rebuilding happen on every bind, including rows that were just
			// inflated, so the marker is always the first child.
			viewHolder1.mycollect_taglist.removeAllViews();
			ImageView img_mark1 = new ImageView(mContext);
			FlowLayout.LayoutParams markparams1 = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			img_mark1.setImageResource(R.drawable.collect_mark);
			img_mark1.setPadding(0, 12, 30, 0);
			img_mark1.setLayoutParams(markparams1);
			viewHolder1.mycollect_taglist.addView(img_mark1, 0, markparams1);
			if (StringUtils.isEmpty(tag)) {
				EditText editText = new EditText(mContext);
				FlowLayout.LayoutParams tagparams = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				editText.setBackground(mContext.getResources().getDrawable(R.drawable.dashrang));
				editText.setTextColor(Color.parseColor("#E0E0E0"));
				editText.setHint("添加标签");
				editText.setTextSize(13);
				editText.setPadding(20, 10, 20, 10);
				editText.setSingleLine(true);
				editText.setLayoutParams(tagparams);
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditTagActivity.class);
						intent.putExtra("dynamicId", discover.get(position).getNewsId());
						intent.putExtra("type", "discovery");
						mContext.startActivity(intent);
					}
				});
				// With an empty tag, the strip ends up holding exactly two children: the marker
				// and this placeholder.
				viewHolder1.mycollect_taglist.addView(editText, 1, tagparams);
			} else {
				if (tag.contains(",")) {
					String[] mark = tag.split(",");
					for (int idx = 0; idx < mark.length; idx++) {
						TextView tv = new TextView(mContext);
						FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						tv.setText(mark[idx]);
						tv.setSelected(false);
						tv.setPadding(25, 10, 20, 10);
						tv.setTextSize(13);
						tv.setSingleLine(true);
						tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
						tv.setTextColor(mContext.getResources().getColor(R.color.red));
						tv.setLayoutParams(tagparams1);
						// Same context-dependent chip behaviour as type 0: the filter screen from
						// UserCollectFragAct, the tag editor from DiscoverCollectActivity.
						if(mContext instanceof UserCollectFragAct){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
									intent1.putExtra("tagmark", ((TextView)v).getText().toString());
									intent1.putExtra("currentRoleBean", currentRoleBean);
									mContext.startActivity(intent1);
								}
							});
						}

						if(mContext instanceof DiscoverCollectActivity){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,EditTagActivity.class);
									intent.putExtra("dynamicId", discover.get(position).getNewsId());
									intent.putExtra("type", "discovery");
									mContext.startActivity(intent);
								}
							});
						}
						// With n pieces, the strip ends with n + 1 children; for "x,y" the calls
						// are addView at 1 and then at 2.
						viewHolder1.mycollect_taglist.addView(tv, idx + 1, tagparams1);
					}
				} else {
					TextView tv = new TextView(mContext);
					FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					tv.setText(discover.get(position).getTag());
					tv.setSelected(false);
					tv.setPadding(25, 10, 20, 10);
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
					tv.setTextColor(mContext.getResources().getColor(R.color.red));
					tv.setLayoutParams(tagparams1);
					if(mContext instanceof DiscoverCollectActivity){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent0 = new Intent(mContext,EditTagActivity.class);
								intent0.putExtra("dynamicId", discover.get(position).getNewsId());
								intent0.putExtra("type", "discovery");
								mContext.startActivity(intent0);
							}
						});
					}else{
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
								intent1.putExtra("tagmark", ((TextView)v).getText().toString());
								intent1.putExtra("currentRoleBean", currentRoleBean);
								mContext.startActivity(intent1);
							}
						});
					}
					// The single chip goes at index 1, directly after the marker, as in every
					// other kind.
					viewHolder1.mycollect_taglist.addView(tv, 1, tagparams1);
				}
			}
			break;

		case 2:

			if(convertView == null){
				// Type 2 shares collect_discover_item2 with types 0, 3 and 4 but keeps its own
				// ViewHader holder and its own recycle pool.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_discover_item2,null);

				viewHolder2 = new ViewHader();
				viewHolder2.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
				viewHolder2.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
				viewHolder2.context_tex = (TextView) convertView.findViewById(R.id.context_tex);
				viewHolder2.content_img = (ImageView) convertView.findViewById(R.id.content_img);
				viewHolder2.talkNum_tex = (TextView) convertView.findViewById(R.id.talkNum_tex);
				viewHolder2.browseNum_tex = (TextView) convertView.findViewById(R.id.browseNum_tex);
				viewHolder2.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
				viewHolder2.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(viewHolder2);

			}else{
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder2 = (ViewHader) convertView.getTag();
			}
			
			if (discoverBean.getSellerImg()!=null) {
				ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(),viewHolder2.userImg_img,150);
			} else {
				viewHolder2.userImg_img.setImageDrawable(null);
			}
			viewHolder2.name_tex.setText(discoverBean.getSellerName());
			viewHolder2.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				viewHolder2.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(),viewHolder2.content_img);
			}else{
				// Logging only; it has no effect on what the row shows.
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder2.content_img.setVisibility(View.GONE);
			}
			viewHolder2.talkNum_tex.setText(Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论");
			viewHolder2.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			String time2 = getBeforeTime(discoverBean.getTime());
			viewHolder2.time_tex.setText(time2);

			// Rebuilt from scratch here too; the strip never keeps chips between binds.
			viewHolder2.mycollect_taglist.removeAllViews();
			ImageView img_mark2 = new ImageView(mContext);
			FlowLayout.LayoutParams markparams2 = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			img_mark2.setImageResource(R.drawable.collect_mark);
			img_mark2.setPadding(0, 12, 30, 0);
			img_mark2.setLayoutParams(markparams2);
			viewHolder2.mycollect_taglist.addView(img_mark2, 0, markparams2);
			if (StringUtils.isEmpty(tag)) {
				EditText editText = new EditText(mContext);
				FlowLayout.LayoutParams tagparams = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				editText.setBackground(mContext.getResources().getDrawable(R.drawable.dashrang));
				editText.setTextColor(Color.parseColor("#E0E0E0"));
				editText.setHint("添加标签");
				editText.setTextSize(13);
				editText.setPadding(20, 10, 20, 10);
				editText.setSingleLine(true);
				editText.setLayoutParams(tagparams);
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditTagActivity.class);
						intent.putExtra("dynamicId", discover.get(position).getNewsId());
						intent.putExtra("type", "discovery");
						mContext.startActivity(intent);
					}
				});
				viewHolder2.mycollect_taglist.addView(editText, 1, tagparams);
			} else {
				if (tag.contains(",")) {
					String[] mark = tag.split(",");
					for (int idx = 0; idx < mark.length; idx++) {
						TextView tv = new TextView(mContext);
						FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						tv.setText(mark[idx]);
						tv.setSelected(false);
						tv.setPadding(25, 10, 20, 10);
						tv.setTextSize(13);
						tv.setSingleLine(true);
						tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
						tv.setTextColor(mContext.getResources().getColor(R.color.red));
						tv.setLayoutParams(tagparams1);
						if(mContext instanceof UserCollectFragAct){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
									intent1.putExtra("tagmark", ((TextView)v).getText().toString());
									intent1.putExtra("currentRoleBean", currentRoleBean);
									mContext.startActivity(intent1);
								}
							});
						}

						if(mContext instanceof DiscoverCollectActivity){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,EditTagActivity.class);
									intent.putExtra("dynamicId", discover.get(position).getNewsId());
									intent.putExtra("type", "discovery");
									mContext.startActivity(intent);
								}
							});
						}
						// Chip order follows the stored tag string, after the marker at index 0.
						viewHolder2.mycollect_taglist.addView(tv, idx + 1, tagparams1);
					}
				} else {
					TextView tv = new TextView(mContext);
					FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					tv.setText(discover.get(position).getTag());
					tv.setSelected(false);
					tv.setPadding(25, 10, 20, 10);
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
					tv.setTextColor(mContext.getResources().getColor(R.color.red));
					tv.setLayoutParams(tagparams1);
					if(mContext instanceof DiscoverCollectActivity){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent0 = new Intent(mContext,EditTagActivity.class);
								intent0.putExtra("dynamicId", discover.get(position).getNewsId());
								intent0.putExtra("type", "discovery");
								mContext.startActivity(intent0);
							}
						});
					}else{
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
								intent1.putExtra("tagmark", ((TextView)v).getText().toString());
								intent1.putExtra("currentRoleBean", currentRoleBean);
								mContext.startActivity(intent1);
							}
						});
					}
					// Index 1 keeps the lone chip after the marker.
					viewHolder2.mycollect_taglist.addView(tv, 1, tagparams1);
				}
			}


			break;
		case 3:
			if(convertView == null){
				// Type 3 rows are built like type 2 rows, apart from the holder class stored in
				// the tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_discover_item2,null);
				viewHolder3 = new ViewHbder();
				viewHolder3.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
				viewHolder3.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
				viewHolder3.context_tex = (TextView) convertView.findViewById(R.id.context_tex);
				viewHolder3.content_img = (ImageView) convertView.findViewById(R.id.content_img);
				viewHolder3.talkNum_tex = (TextView) convertView.findViewById(R.id.talkNum_tex);
				viewHolder3.browseNum_tex = (TextView) convertView.findViewById(R.id.browseNum_tex);
				viewHolder3.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
				viewHolder3.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(viewHolder3);

			}else{
				// The cast holds on reuse because any convertView of type 3 was built by this same
				// case and tagged with a ViewHbder.
				viewHolder3 = (ViewHbder) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(),viewHolder3.userImg_img,150);
			} else {
				viewHolder3.userImg_img.setImageDrawable(null);
			}
			viewHolder3.name_tex.setText(discoverBean.getSellerName());
			viewHolder3.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				viewHolder3.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(),viewHolder3.content_img);
			}else{
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder3.content_img.setVisibility(View.GONE);
			}
			// As in the other kinds, a comment count of zero shows the 评论 label instead of a
			// number.
			viewHolder3.talkNum_tex.setText(Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论");
			viewHolder3.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			String time3 = getBeforeTime(discoverBean.getTime());
			viewHolder3.time_tex.setText(time3);

			viewHolder3.mycollect_taglist.removeAllViews();
			ImageView img_mark3 = new ImageView(mContext);
			FlowLayout.LayoutParams markparams3 = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			img_mark3.setImageResource(R.drawable.collect_mark);
			img_mark3.setPadding(0, 12, 30, 0);
			img_mark3.setLayoutParams(markparams3);
			viewHolder3.mycollect_taglist.addView(img_mark3, 0, markparams3);
			if (StringUtils.isEmpty(tag)) {
				EditText editText = new EditText(mContext);
				FlowLayout.LayoutParams tagparams = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				editText.setBackground(mContext.getResources().getDrawable(R.drawable.dashrang));
				editText.setTextColor(Color.parseColor("#E0E0E0"));
				editText.setHint("添加标签");
				editText.setTextSize(13);
				editText.setPadding(20, 10, 20, 10);
				editText.setSingleLine(true);
				editText.setLayoutParams(tagparams);
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditTagActivity.class);
						intent.putExtra("dynamicId", discover.get(position).getNewsId());
						intent.putExtra("type", "discovery");
						mContext.startActivity(intent);
					}
				});
				viewHolder3.mycollect_taglist.addView(editText, 1, tagparams);
			} else {
				if (tag.contains(",")) {
					// The same split rules apply: trailing empty pieces vanish and inner empty
					// ones become blank chips.
					String[] mark = tag.split(",");
					for (int idx = 0; idx < mark.length; idx++) {
						TextView tv = new TextView(mContext);
						FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						tv.setText(mark[idx]);
						tv.setSelected(false);
						tv.setPadding(25, 10, 20, 10);
						tv.setTextSize(13);
						tv.setSingleLine(true);
						tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
						tv.setTextColor(mContext.getResources().getColor(R.color.red));
						tv.setLayoutParams(tagparams1);
						if(mContext instanceof UserCollectFragAct){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
									intent1.putExtra("tagmark", ((TextView)v).getText().toString());
									intent1.putExtra("currentRoleBean", currentRoleBean);
									mContext.startActivity(intent1);
								}
							});
						}

						if(mContext instanceof DiscoverCollectActivity){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,EditTagActivity.class);
									intent.putExtra("dynamicId", discover.get(position).getNewsId());
									intent.putExtra("type", "discovery");
									mContext.startActivity(intent);
								}
							});
						}
						// Position idx + 1 leaves index 0 to the marker.
						viewHolder3.mycollect_taglist.addView(tv, idx + 1, tagparams1);
					}
				} else {
					TextView tv = new TextView(mContext);
					FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					tv.setText(discover.get(position).getTag());
					tv.setSelected(false);
					tv.setPadding(25, 10, 20, 10);
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
					tv.setTextColor(mContext.getResources().getColor(R.color.red));
					tv.setLayoutParams(tagparams1);
					if(mContext instanceof DiscoverCollectActivity){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent0 = new Intent(mContext,EditTagActivity.class);
								intent0.putExtra("dynamicId", discover.get(position).getNewsId());
								intent0.putExtra("type", "discovery");
								mContext.startActivity(intent0);
							}
						});
					}else{
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
								intent1.putExtra("tagmark", ((TextView)v).getText().toString());
								intent1.putExtra("currentRoleBean", currentRoleBean);
								mContext.startActivity(intent1);
							}
						});
					}
					viewHolder3.mycollect_taglist.addView(tv, 1, tagparams1);
				}
			}
			break;
		case 4:

			if(convertView == null){
				// Type 4 is the last kind the view-type count allows and inflates the shared item2
				// layout.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_discover_item2,null);

				viewHolder4 = new ViewHcder();
				viewHolder4.userImg_img = (ImageView) convertView.findViewById(R.id.userImg_img);
				viewHolder4.name_tex = (TextView) convertView.findViewById(R.id.name_tex);
				viewHolder4.context_tex = (TextView) convertView.findViewById(R.id.context_tex);
				viewHolder4.content_img = (ImageView) convertView.findViewById(R.id.content_img);
				viewHolder4.talkNum_tex = (TextView) convertView.findViewById(R.id.talkNum_tex);
				viewHolder4.browseNum_tex = (TextView) convertView.findViewById(R.id.browseNum_tex);
				viewHolder4.time_tex = (TextView) convertView.findViewById(R.id.time_tex);
				viewHolder4.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(viewHolder4);

			}else{
				Log.i("devlog", convertView.getTag().getClass().getSimpleName());
				viewHolder4 = (ViewHcder) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(),viewHolder4.userImg_img,150);
			} else {
				viewHolder4.userImg_img.setImageDrawable(null);
			}
			viewHolder4.name_tex.setText(discoverBean.getSellerName());
			viewHolder4.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				viewHolder4.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(),viewHolder4.content_img);
			}else{
				// A recycled row that once had a picture hides the image view again when this bean
				// has none.
				viewHolder4.content_img.setVisibility(View.GONE);
			}
			viewHolder4.talkNum_tex.setText(Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论");
			viewHolder4.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			String time4 = getBeforeTime(discoverBean.getTime());
			viewHolder4.time_tex.setText(time4);

			viewHolder4.mycollect_taglist.removeAllViews();
			// This case names the marker img_mark without the kind suffix the other cases use; the
			// variable is local to the case, so the names do not clash.
			ImageView img_mark = new ImageView(mContext);
			FlowLayout.LayoutParams markparams = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			img_mark.setImageResource(R.drawable.collect_mark);
			img_mark.setPadding(0, 12, 30, 0);
			img_mark.setLayoutParams(markparams);
			viewHolder4.mycollect_taglist.addView(img_mark, 0, markparams);
			if (StringUtils.isEmpty(tag)) {
				EditText editText = new EditText(mContext);
				FlowLayout.LayoutParams tagparams = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				editText.setBackground(mContext.getResources().getDrawable(R.drawable.dashrang));
				editText.setTextColor(Color.parseColor("#E0E0E0"));
				editText.setHint("添加标签");
				editText.setTextSize(13);
				editText.setPadding(20, 10, 20, 10);
				editText.setSingleLine(true);
				editText.setLayoutParams(tagparams);
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditTagActivity.class);
						intent.putExtra("dynamicId", discover.get(position).getNewsId());
						intent.putExtra("type", "discovery");
						mContext.startActivity(intent);
					}
				});
				viewHolder4.mycollect_taglist.addView(editText, 1, tagparams);
			} else {
				if (tag.contains(",")) {
					// Each piece after the split becomes its own chip, bound in the same way as in
					// the earlier kinds.
					String[] mark = tag.split(",");
					for (int idx = 0; idx < mark.length; idx++) {
						TextView tv = new TextView(mContext);
						FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						tv.setText(mark[idx]);
						tv.setSelected(false);
						tv.setPadding(25, 10, 20, 10);
						tv.setTextSize(13);
						tv.setSingleLine(true);
						tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
						tv.setTextColor(mContext.getResources().getColor(R.color.red));
						tv.setLayoutParams(tagparams1);
						if(mContext instanceof UserCollectFragAct){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
									intent1.putExtra("tagmark", ((TextView)v).getText().toString());
									intent1.putExtra("currentRoleBean", currentRoleBean);
									mContext.startActivity(intent1);
								}
							});
						}

						if(mContext instanceof DiscoverCollectActivity){
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,EditTagActivity.class);
									intent.putExtra("dynamicId", discover.get(position).getNewsId());
									intent.putExtra("type", "discovery");
									mContext.startActivity(intent);
								}
							});
						}
						// After the loop, the strip holds the marker plus one child per piece.
						viewHolder4.mycollect_taglist.addView(tv, idx + 1, tagparams1);
					}
				} else {
					TextView tv = new TextView(mContext);
					FlowLayout.LayoutParams tagparams1 = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					tv.setText(discover.get(position).getTag());
					tv.setSelected(false);
					tv.setPadding(25, 10, 20, 10);
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setBackground(mContext.getResources().getDrawable(R.drawable.redrangline));
					tv.setTextColor(mContext.getResources().getColor(R.color.red));
					tv.setLayoutParams(tagparams1);
					if(mContext instanceof DiscoverCollectActivity){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent0 = new Intent(mContext,EditTagActivity.class);
								intent0.putExtra("dynamicId", discover.get(position).getNewsId());
								intent0.putExtra("type", "discovery");
								mContext.startActivity(intent0);
							}
						});
					}else{
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent(mContext,DiscoverCollectActivity.class);
								intent1.putExtra("tagmark", ((TextView)v).getText().toString());
								intent1.putExtra("currentRoleBean", currentRoleBean);
								mContext.startActivity(intent1);
							}
						});
					}
					viewHolder4.mycollect_taglist.addView(tv, 1, tagparams1);
				}
			}
			break;
		}

		// The row returned is either the recycled convertView or the one inflated above. ListView
		// keeps it and may pass it back for another position of the same kind.
		return convertView;
	}

	/**
	 * Turns a server timestamp in seconds since the epoch into a relative label. The difference
	 * from the device clock is bucketed with integer division: under 60 seconds gives 刚刚 (just
	 * now), under 60 minutes N分钟前, under 24 hours N小时前, under 20 days N天前. Anything older keeps
	 * the default 很久以前 (long ago). For example, 7300 seconds is 121 minutes, which is not under
	 * 60, then 2 hours, giving 2小时前.
	 */
	private String getBeforeTime(String time) {
		// parseInt needs a whole number that fits an int; a null or decimal string throws
		// NumberFormatException.
		Integer time1 = Integer.parseInt(time);//服务器时间
		// Milliseconds are divided by 1000 before the int cast, so the value is in seconds like
		// the server time.
		Integer currentTime = (int) (System.currentTimeMillis()/1000);//本地时间
		String old="很久以前";
		Integer old1 = currentTime - time1;
		// A timestamp later than the device clock gives a negative difference, which also counts
		// as under 60 seconds and shows as just now.
		if((currentTime - time1)<60){
			old= "刚刚";
		}else if((old1/60)<60){
			old= (old1/60)+"分钟前";
		}else if((old1/60/60)<24){
			old= (old1/60/60)+"小时前";
		}else if((old1/60/60/24)<20){
			old= (old1/60/60/24)+"天前";
		}
		return old;
	}
}
