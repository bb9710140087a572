/*
 * Shows saved news items in a list, each row in one of two layouts chosen by parsing the item's
 * images JSON: three or more images give three thumbnails, anything else one preview image.
 * getItemViewType stores its parsed image list in a field that getView's three-image branch then
 * reads, so the type must be computed for a position just before that row is bound. Each row
 * rebuilds a strip of tags from the item's comma-separated tag string, and what a tag tap opens
 * depends on the host activity. With long clicks enabled, a long press offers deletion and then
 * saves the remaining list as JSON in preferences.
 */
package com.zm.guoxiaotong.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.CollectNewActivity;
import com.zm.guoxiaotong.activity.EditNewTagActivity;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.bean.ImageBean;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CollectNewsAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Same object as the list given to the constructor or to refresh, so deleting an item also
	 * removes it from that caller-owned list.
	 */
	List<NewsItemBean> newsList;
	/**
	 * When true, each bound row gets a long-press listener that offers deletion.
	 */
	boolean longClick;
	private static final int TYPE_ONEPIC = 1;
	private static final int TYPE_THREEPIC = 2;
	/**
	 * Images parsed by the latest getItemViewType call, or null when parsing failed. getView's
	 * three-image branch reads entries 0 to 2 from it, relying on the type check made for the same
	 * position just before.
	 */
	private List<ImageBean> list;
	/**
	 * Also overwritten by each getItemViewType call; getView works with its own local copy
	 * instead.
	 */
	private NewsItemBean newsItemBean;

	/**
	 * Stores the list by reference, without copying or sorting it.
	 */
	public CollectNewsAdapter(Context context,List<NewsItemBean> newsItemList ,boolean longClick) 
	{
		this.context = context;
		this.newsList = newsItemList;
		this.longClick = longClick;
	}
	
	public void refresh(List<NewsItemBean> newsItmeList)
	{
		// The TreeSet orders items by NewsItemBean's natural ordering and keeps only one of any
		// items that compare as equal, so this step both sorts and removes duplicates.
		Set<NewsItemBean> set = new TreeSet<NewsItemBean>();
		set.addAll(newsItmeList);
		// The caller's list is cleared and refilled in place, so the caller and the adapter end up
		// sharing the same sorted list.
		newsItmeList.clear();
		newsItmeList.addAll(set);
		this.newsList = newsItmeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		if(newsList == null){
			return 0;
		}
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are removed or reordered.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Besides choosing the type, this call fills the newsItemBean and list fields as a side
		// effect.
		newsItemBean = newsList.get(position);
		String imagesUrl = newsItemBean.getImages().trim();
		try {
			// Expects a JSON array of image objects. A blank string makes fromJson return null,
			// and a malformed one throws, so both end as a one-image row.
			list = new Gson().fromJson(imagesUrl, new TypeToken<List<ImageBean>>(){}.getType());
		} catch (Exception e) {
			list = null;
		}
		int size = 0;
		if(list == null)
			size = 0;
		else
			size = list.size();
		// For example, an array of 3 or more images gives TYPE_THREEPIC, while 2, 1, 0 or a failed
		// parse gives TYPE_ONEPIC.
		if(size >= 3)
			return TYPE_THREEPIC; 
		else
			return TYPE_ONEPIC;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Local final copy captured by the listeners below, so each row's clicks act on its own
		// item rather than on the shared field.
		final NewsItemBean newsItemBean = newsList.get(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		final String tag = newsItemBean.getTag();
		// A new row is inflated for this position's type, and its child views are cached in a
		// holder stored as the view's tag.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_ONEPIC:
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.collect_newslist_item_onepic, parent, false);
				holder1.previewImage = (ImageView) convertView
						.findViewById(R.id.previewImage);
				holder1.newsTitle = (TextView) convertView
						.findViewById(R.id.newsTitle);
				holder1.sourceName = (TextView) convertView
						.findViewById(R.id.sourceName);
				holder1.publishedTime = (TextView) convertView
						.findViewById(R.id.publishedTime);
				holder1.ll_newsItem = (LinearLayout) convertView
						.findViewById(R.id.ll_newsItem);
				holder1.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(holder1);
				break;

			case TYPE_THREEPIC:
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.collect_newslist_item_threepic, parent, false);
				holder2.title = (TextView) convertView.findViewById(R.id.title);
				holder2.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder2.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder2.image3 = (ImageView) convertView.findViewById(R.id.image3);
				
				holder2.source = (TextView) convertView.findViewById(R.id.source);
				holder2.time = (TextView) convertView.findViewById(R.id.time);
				holder2.ll_newsItem = (LinearLayout) convertView.findViewById(R.id.ll_newsItem);
				holder2.mycollect_taglist = (FlowLayout) convertView.findViewById(R.id.mycollect_taglist);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			// The list only hands back a recycled view of the same type as this position, so its
			// tag holds the matching holder class.
			switch (getItemViewType(position)) {
			case TYPE_ONEPIC:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_THREEPIC:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// This third parse, for the same position, refreshes the list field right before the
		// three-image branch reads it.
		switch (getItemViewType(position)) {
			case TYPE_ONEPIC:
				ImageLoaderUtil.loadImg_NewsMain(
						newsItemBean.getPreviewImage(), holder1.previewImage);
				holder1.newsTitle.setText(newsItemBean.getTitleCN());
				holder1.sourceName.setText(newsItemBean.getSourceName());
				holder1.publishedTime.setText(newsItemBean.getPublishedAt());
				// Listeners are set again on every bind because the row may have been recycled
				// from another item.
				holder1.ll_newsItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ChinasoNewsAct.class);
						intent.putExtra("newsItemBean", newsItemBean);
						context.startActivity(intent);
					}
				});
				// Returning true consumes the long press, so releasing the touch does not also
				// deliver the click.
				if (longClick) {
					holder1.ll_newsItem.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							showDialog(newsItemBean);
							return true;
						}
					});
				}
				// A recycled row still holds the previous item's tags, so the strip is cleared and
				// rebuilt.
				holder1.mycollect_taglist.removeAllViews();
				ImageView image = new ImageView(context);
				FlowLayout.LayoutParams la = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				image.setImageResource(R.drawable.collect_mark);
				image.setPadding(0, 12, 30, 0);
				image.setLayoutParams(la);
				// The mark icon stays at index 0, and every tag is inserted after it, from index 1 on.
				holder1.mycollect_taglist.addView(image, 0,la);
				// With a null or empty tag, a dashed placeholder with a hint is shown instead, and
				// tapping it opens the tag editor with this item's id.
				if (StringUtils.isEmpty(tag)) {
					EditText editView = new EditText(context);
					FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					editView.setBackground(context.getResources().getDrawable(
							R.drawable.dashrang));
					editView.setTextColor(Color.parseColor("#E0E0E0"));
					editView.setHint("添加标签");
					editView.setTextSize(13);
					editView.setPadding(20, 10, 20, 10);
					editView.setSingleLine(true);
					editView.setLayoutParams(l);
					editView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									EditNewTagActivity.class);
							intent.putExtra("newsId", newsItemBean.get_id());
							context.startActivity(intent);
						}
					});
					holder1.mycollect_taglist.addView(editView, 1,l);
				} else {
					// Each piece is inserted at i + 1, so the pieces keep their order. With
					// "a,b,c" the strip shows the mark, then a, b, c. split drops trailing empty
					// pieces: "a,b," gives two tags, but "a,,b" shows an empty one.
					if (tag.contains(",")) {
						String[] mark = tag.split(",");
						for (int i = 0; i < mark.length; i++) {
							TextView tage = new TextView(context);
							FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							tage.setText(mark[i]);
							tage.setSelected(false);
							tage.setPadding(25, 10, 20, 10);
							tage.setTextSize(13);
							tage.setSingleLine(true);
							tage.setBackground(context.getResources()
									.getDrawable(R.drawable.redrangline));
							tage.setTextColor(context.getResources().getColor(
									R.color.red));
							tage.setLayoutParams(l);
							// In the user-collection host a tag tap opens CollectNewActivity
							// filtered by the tapped tag text, and in CollectNewActivity it opens
							// the tag editor. In any other host these split tags get no click
							// listener.
							if (context instanceof UserCollectFragAct) {
								tage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void
											onClick(View v) {
										Intent intent = new Intent(
												context,
												CollectNewActivity.class);
										intent.putExtra("tagmark",
												((TextView) v).getText().toString());
										context.startActivity(intent);
									}
								});
							}
							if (context instanceof CollectNewActivity) {
								tage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												EditNewTagActivity.class);
										intent.putExtra("newsId",
												newsItemBean.get_id());
										context.startActivity(intent);
									}
								});
							}
							holder1.mycollect_taglist.addView(
									tage, i + 1, l);
						}
					} else {
						// A tag with no comma is shown whole as one entry.
						TextView	tage = new TextView(context);
						FlowLayout.LayoutParams	l = new FlowLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						tage.setText(newsItemBean.getTag());
						tage.setSelected(false);
						tage.setPadding(25, 10, 20, 10);
						tage.setTextSize(13);
						tage.setSingleLine(true);
						tage.setBackground(context.getResources().getDrawable(
								R.drawable.redrangline));
						tage.setTextColor(context.getResources().getColor(
								R.color.red));
						tage.setLayoutParams(l);
						// Unlike the split tags, a single tag in any host other than
						// CollectNewActivity opens CollectNewActivity with its text as the tag
						// filter.
						if (context instanceof CollectNewActivity) {
							tage.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											EditNewTagActivity.class);
									intent.putExtra("newsId", newsItemBean.get_id());
									context.startActivity(intent);
								}
							});
						} else {
							tage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											CollectNewActivity.class);
									Log.i("devuser", ((TextView)v).getText().toString());
									intent.putExtra("tagmark",
											((TextView)v).getText().toString());
									context.startActivity(intent);
								}
							});
						}
						holder1.mycollect_taglist.addView(tage, 1,l);
					}
				}
				break;
				case TYPE_THREEPIC:
				// Indexing 0 to 2 holds because this branch is only reached when the list field
				// has at least three images.
				ImageLoaderUtil.loadImg_NewsMain(list.get(0).getBreviaryUrl(), holder2.image1);
				ImageLoaderUtil.loadImg_NewsMain(list.get(1).getBreviaryUrl(), holder2.image2);
				ImageLoaderUtil.loadImg_NewsMain(list.get(2).getBreviaryUrl(), holder2.image3);
				holder2.title.setText(newsItemBean.getTitleCN());
				holder2.source.setText(newsItemBean.getSourceName());
				holder2.time.setText(newsItemBean.getPublishedAt());
				holder2.ll_newsItem.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ChinasoNewsAct.class);
						intent.putExtra("newsItemBean", newsItemBean);
						context.startActivity(intent);
					}
				});
				
				// As in the one-image branch, the listener is bound only when longClick is true
				// and it consumes the press.
				if (longClick) {
					holder2.ll_newsItem.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							showDialog(newsItemBean);
							return true;
						}
					});
				}
				// Same rebuild as the one-image branch: clear the strip, mark at index 0, tags
				// inserted after it in their stored order.
				holder2.mycollect_taglist.removeAllViews();
				ImageView image2 = new ImageView(context);
				FlowLayout.LayoutParams la2 = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				image2.setImageResource(R.drawable.collect_mark);
				image2.setPadding(0, 12, 30, 0);
				image2.setLayoutParams(la2);
				holder2.mycollect_taglist.addView(image2, 0,la2);
				// Same placeholder, tag splitting and host-dependent tag taps as the one-image
				// branch, bound into the three-image holder.
				if (StringUtils.isEmpty(tag)) {
					EditText editView = new EditText(context);
					FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					editView.setBackground(context.getResources().getDrawable(
							R.drawable.dashrang));
					editView.setTextColor(Color.parseColor("#E0E0E0"));
					editView.setHint("添加标签");
					editView.setTextSize(13);
					editView.setPadding(20, 10, 20, 10);
					editView.setSingleLine(true);
					editView.setLayoutParams(l);
					editView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									EditNewTagActivity.class);
							intent.putExtra("newsId", newsItemBean.get_id());
							context.startActivity(intent);
						}
					});
					holder2.mycollect_taglist.addView(editView, 1,l);
				} else {
					// As above, "a,b,c" displays as a, b, c after the mark.
					if (tag.contains(",")) {
						String[] mark = tag.split(",");
						for (int i = 0; i < mark.length; i++) {
							TextView tage = new TextView(context);
							FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							tage.setText(mark[i]);
							tage.setSelected(false);
							tage.setPadding(25, 10, 20, 10);
							tage.setTextSize(13);
							tage.setSingleLine(true);
							tage.setBackground(context.getResources()
									.getDrawable(R.drawable.redrangline));
							tage.setTextColor(context.getResources().getColor(
									R.color.red));
							tage.setLayoutParams(l);
							if (context instanceof UserCollectFragAct) {
								tage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void
											onClick(View v) {
										Intent intent = new Intent(
												context,
												CollectNewActivity.class);
										intent.putExtra("tagmark",
												((TextView) v).getText()
														.toString());
										context.startActivity(intent);
									}
								});
							}
							if (context instanceof CollectNewActivity) {
								tage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												EditNewTagActivity.class);
										intent.putExtra("newsId",
												newsItemBean.get_id());
										context.startActivity(intent);
									}
								});
							}
							holder2.mycollect_taglist.addView(
									tage, i + 1, l);
						}
					} else {
						TextView tage = new TextView(context);
						FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						tage.setText(newsItemBean.getTag());
						tage.setSelected(false);
						tage.setPadding(25, 10, 20, 10);
						tage.setTextSize(13);
						tage.setSingleLine(true);
						tage.setBackground(context.getResources().getDrawable(
								R.drawable.redrangline));
						tage.setTextColor(context.getResources().getColor(
								R.color.red));
						tage.setLayoutParams(l);
						if (context instanceof CollectNewActivity) {
							tage.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											EditNewTagActivity.class);
									intent.putExtra("newsId", newsItemBean.get_id());
									context.startActivity(intent);
								}
							});
						} else {
							tage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											CollectNewActivity.class);
									intent.putExtra("tagmark",
											((TextView) v).getText().toString());
									context.startActivity(intent);
								}
							});
						}
						holder2.mycollect_taglist.addView(tage, 1,l);
					}
				}
				break;
			default:
				break;
		}
		return convertView;
	}
	
	/**
	 * Confirm-before-delete dialog for one item; cancelling only dismisses it.
	 */
	protected void showDialog(final NewsItemBean newsItemBean)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定删除收藏的该条新闻吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Removes the item from the caller-shared list by equals and redraws. It then
				// overwrites the whole saved collection under "news_collection" with the remaining
				// items as JSON.
				newsList.remove(newsItemBean);
				notifyDataSetChanged();
				PreferenceUtil.writeString(context, "news_collection",
						new Gson().toJson(newsList));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Cached child views of a one-image row, kept in the row's tag.
	 */
	class ViewHolder1 {
		ImageView previewImage;
		TextView newsTitle;
		TextView sourceName;
		TextView publishedTime;
		LinearLayout ll_newsItem;
		FlowLayout mycollect_taglist;
	}

	/**
	 * Cached child views of a three-thumbnail row, kept in the row's tag.
	 */
	class ViewHolder2 {
		TextView title;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView source;
		TextView time;
		LinearLayout ll_newsItem;
		FlowLayout mycollect_taglist;
	}
}
