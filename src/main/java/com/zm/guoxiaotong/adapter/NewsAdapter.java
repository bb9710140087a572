/*
 * Binds NewsItemBean rows into a ListView and picks one of two recycled layouts per row by parsing
 * that row's images JSON. getItemViewType and getView both call getImages, so the layout choice
 * and the three thumbnails follow the same parse rule. Click and long-click listeners are rebuilt
 * on every bind and capture that row's bean. The long-click path goes through showDialog, which
 * changes newsList and stores it through PreferenceUtil. refresh rewrites the caller's list in
 * place and then keeps it, so afterwards the adapter and the caller share one list object.
 */
package com.zm.guoxiaotong.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.bean.ImageBean;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for a news list. Each row uses a one-image or a three-image layout; a tap opens the
 * article, and with longClick a long press offers to delete the row from the saved news.
 */
public class NewsAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, start the article activity, build the dialog and write preferences.
	 */
	Context context;
	/**
	 * May be null, which getCount treats as empty; showDialog removes from this same object, so a
	 * list shared with the caller shrinks there too.
	 */
	List<NewsItemBean> newsList;
	/**
	 * When false, every row's long-click handler is set to null, so the delete dialog cannot be
	 * reached.
	 */
	boolean longClick;
	/**
	 * These are view type values, so getViewTypeCount must stay greater than the largest of them.
	 */
	private static final int TYPE_ONEPIC = 1;
	private static final int TYPE_THREEPIC = 2;

	public NewsAdapter(Context context, List<NewsItemBean> newsItemList, boolean longClick) {
		this.context = context;
		this.newsList = newsItemList;
		this.longClick = longClick;
	}

	/**
	 * Sorts (newest first) and removes duplicates in the caller's list in place, then keeps that
	 * list as the adapter's data.
	 */
	public void refresh(List<NewsItemBean> newsItmeList) {
		// TreeSet orders by NewsItemBean's natural ordering and keeps only one of any items that
		// compare as equal, so the bean must be Comparable or addAll throws ClassCastException;
		// for example, five items with two comparing equal come back as four.
		Set<NewsItemBean> set = new TreeSet<NewsItemBean>();
		set.addAll(newsItmeList);
		// Clearing and refilling the caller's list, rather than building a new one, keeps any
		// other reference to that list in step with what is shown.
		newsItmeList.clear();
		newsItmeList.addAll(set);
		this.newsList = newsItmeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (newsList == null) {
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
		// The position doubles as the id, so ids are not stable across refresh or delete.
		return position;
	}

	/** The images of a row, parsed from its JSON text; null when there are none. */
	private List<ImageBean> getImages(NewsItemBean newsItemBean) {
		try {
			// Any failure, including a null images string (trim throws) or malformed JSON, lands
			// in the catch and yields null, so callers treat "unparseable" like "no images".
			return new Gson().fromJson(newsItemBean.getImages().trim(), new TypeToken<List<ImageBean>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	/** Rows with three or more images get the three-image layout, the others the one-image one. */
	@Override
	public int getItemViewType(int position) {
		// The JSON is parsed again on every call; for example, an array of four images gives
		// TYPE_THREEPIC, while one image, null or bad JSON gives TYPE_ONEPIC.
		List<ImageBean> images = getImages(newsList.get(position));
		if (images != null && images.size() >= 3) {
			return TYPE_THREEPIC;
		}
		return TYPE_ONEPIC;
	}

	@Override
	public int getViewTypeCount() {
		// ListView uses each type value as an index below this count, so 3 leaves room for the
		// values 1 and 2 even though index 0 is never returned.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsItemBean newsItemBean = newsList.get(position);
		// Built on every bind so that each listener captures this row's bean; a reused view gets
		// its listeners replaced below.
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChinasoNewsAct.class);
				// The bean travels as an intent extra, so it has to be Serializable or Parcelable
				// for this putExtra call to compile.
				intent.putExtra("newsItemBean", newsItemBean);
				context.startActivity(intent);
			}
		};
		View.OnLongClickListener delete = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDialog(newsItemBean);
				// Returning true consumes the press, so the same gesture does not also open the
				// article.
				return true;
			}
		};
		if (getItemViewType(position) == TYPE_THREEPIC) {
			ViewHolder2 holder2;
			// Because getItemViewType separates the layouts, ListView only passes back a
			// convertView of this same type, so the tag here is a ViewHolder2.
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.newslist_item_threepic, parent, false);
				holder2.title = (TextView) convertView.findViewById(R.id.title);
				holder2.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder2.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder2.image3 = (ImageView) convertView.findViewById(R.id.image3);
				holder2.source = (TextView) convertView.findViewById(R.id.source);
				holder2.time = (TextView) convertView.findViewById(R.id.time);
				holder2.ll_newsItem = (LinearLayout) convertView.findViewById(R.id.ll_newsItem);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// This branch runs only when getItemViewType found three or more images, so indexes 0
			// to 2 exist; any images past the third are not shown.
			List<ImageBean> images = getImages(newsItemBean);
			ImageLoaderUtil.loadImg_NewsMain(images.get(0).getBreviaryUrl(), holder2.image1);
			ImageLoaderUtil.loadImg_NewsMain(images.get(1).getBreviaryUrl(), holder2.image2);
			ImageLoaderUtil.loadImg_NewsMain(images.get(2).getBreviaryUrl(), holder2.image3);
			holder2.title.setText(newsItemBean.getTitleCN());
			holder2.source.setText(newsItemBean.getSourceName());
			holder2.time.setText(newsItemBean.getPublishedAt());
			holder2.ll_newsItem.setOnClickListener(open);
			holder2.ll_newsItem.setOnLongClickListener(longClick ? delete : null);
		} else {
			ViewHolder1 holder1;
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(R.layout.newslist_item_onepic, parent, false);
				holder1.previewImage = (ImageView) convertView.findViewById(R.id.previewImage);
				holder1.newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
				holder1.sourceName = (TextView) convertView.findViewById(R.id.sourceName);
				holder1.publishedTime = (TextView) convertView.findViewById(R.id.publishedTime);
				holder1.ll_newsItem = (LinearLayout) convertView.findViewById(R.id.ll_newsItem);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// The one-image layout loads previewImage instead of the images JSON, so this branch
			// also serves rows with zero, one or two parsed images.
			ImageLoaderUtil.loadImg_NewsMain(newsItemBean.getPreviewImage(), holder1.previewImage);
			holder1.newsTitle.setText(newsItemBean.getTitleCN());
			holder1.sourceName.setText(newsItemBean.getSourceName());
			holder1.publishedTime.setText(newsItemBean.getPublishedAt());
			holder1.ll_newsItem.setOnClickListener(open);
			holder1.ll_newsItem.setOnLongClickListener(longClick ? delete : null);
		}
		return convertView;
	}

	/**
	 * On confirm the item is removed and the remaining list is written as JSON under
	 * "news_collection".
	 */
	protected void showDialog(final NewsItemBean newsItemBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定删除收藏的该条新闻吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// remove matches by equals and drops only the first match; the whole remaining
				// list is then serialized, replacing the entire "news_collection" value rather
				// than just the deleted entry.
				newsList.remove(newsItemBean);
				notifyDataSetChanged();
				PreferenceUtil.writeString(context, "news_collection", new Gson().toJson(newsList));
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
	 * The one-image row's views, looked up once per inflated row and kept as the view's tag.
	 */
	class ViewHolder1 {
		ImageView previewImage;
		TextView newsTitle;
		TextView sourceName;
		TextView publishedTime;
		LinearLayout ll_newsItem;
	}

	/**
	 * The three-image row's views; its ids differ from ViewHolder1's, so the two holders are never
	 * swapped.
	 */
	class ViewHolder2 {
		TextView title;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView source;
		TextView time;
		LinearLayout ll_newsItem;
	}
}
