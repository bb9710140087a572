/*
 * Builds the rows of a discovery feed list from DiscoveryBean items, choosing one of five row
 * variants from each bean's numeric type string. getItemViewType parses that type and
 * getViewTypeCount reports five. The ListView then hands each branch of getView only rows that the
 * same branch created, so the cast to that branch's holder class matches the tag. Every branch
 * fills the avatar, seller name, text, optional picture, comment count and view count, plus a
 * relative time made by getBeforeTime. refrashData replaces the list and triggers a redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.util.Log;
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

public class DiscoverAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The backing list is held by reference and must be non-null, because getCount and getView
	 * read it directly.
	 */
	List<DiscoveryBean> discover;
	
	public DiscoverAdapter(Context context,List<DiscoveryBean> discover){
		mContext=context;
		this.discover=discover;
	}
	
	/**
	 * Swaps the list and calls notifyDataSetChanged so the ListView recounts and redraws. View
	 * types are parsed again per row on the next getView.
	 */
	public void refrashData(List<DiscoveryBean> discover){
		this.discover = discover;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return discover.size();
	}

	/**
	 * Returns the position as an Integer, not the bean. Callers that want the DiscoveryBean must
	 * index their own list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type must be a decimal integer string, and the ListView expects results from 0 to 4
	 * because getViewTypeCount returns 5. For example, type "1" gives 1, which sends the row to
	 * the discover_item1 branch.
	 */
	@Override
	 public int getItemViewType(int position) {
		return Integer.parseInt(discover.get(position).getType());
	    }
	
	@Override
	public int getViewTypeCount() {
		// Must stay one more than the largest type the data uses, since the ListView keeps one
		// recycle pool per type index.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoveryBean discoverBean =discover.get(position) ;
		// Recomputed from the bean, not taken from the caller. A row whose type string changes
		// between refreshes is therefore drawn by the branch for its new type.
		int type=getItemViewType(position);
		switch (type) {
		// Type 0 uses discover_item2, like types 2 to 4, but shows the news description instead of
		// the title.
		case 0:
			ViewHolder0 holder0=null;
			if (convertView == null) {
				// The row is inflated with no parent. The holder stored as the tag is what the
				// else branch reads back when this branch gets the row recycled.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item2, null);
				holder0 = new ViewHolder0();
				holder0.userImg_img=(ImageView)convertView.findViewById(R.id.userImg_img);
				holder0.name_tex=(TextView) convertView.findViewById(R.id.name_tex);
				holder0.context_tex=(TextView) convertView.findViewById(R.id.context_tex);
				holder0.content_img=(ImageView)convertView.findViewById(R.id.content_img);
				holder0.talkNum_tex=(TextView) convertView.findViewById(R.id.talkNum_tex);
				holder0.browseNum_tex=(TextView) convertView.findViewById(R.id.browseNum_tex);
				holder0.time_tex=(TextView) convertView.findViewById(R.id.time_tex);
				convertView.setTag(holder0);
			}else{
				holder0 = (ViewHolder0) convertView.getTag();
			}
			// The avatar is loaded round, with 150 passed to the loader. With no seller image the
			// load is skipped and the previous avatar is cleared.
			if (discoverBean.getSellerImg()!=null) {
				 ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), holder0.userImg_img,150);
			} else {
				holder0.userImg_img.setImageDrawable(null);
			}
			holder0.name_tex.setText(discoverBean.getSellerName());
			holder0.context_tex.setText(discoverBean.getNewsDesc());
			// Visibility is set in both branches because a recycled row may still be hidden or
			// shown from its previous item.
			if (discoverBean.getPicture()!=null) {
				holder0.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(), holder0.content_img);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder0.content_img.setVisibility(View.GONE);
			}
			// The comment count string must parse as an integer. A value above zero is shown as
			// is, and zero or less shows 评论 (comment): "3" shows 3, "0" shows 评论.
			holder0.talkNum_tex.setText((Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论"));
			// The view count is followed by 人浏览 (people viewed), so "12" gives 12人浏览.
			holder0.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			holder0.time_tex.setText(getBeforeTime(discoverBean.getTime()));
			break;
		// Type 1 is the only type that inflates discover_item1. It binds the same fields as the
		// others and uses the news title as its text.
		case 1:
			ViewHolder1 holder1=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item1, null);
				holder1 = new ViewHolder1();
				holder1.userImg_img=(ImageView)convertView.findViewById(R.id.userImg_img);
				holder1.name_tex=(TextView) convertView.findViewById(R.id.name_tex);
				holder1.context_tex=(TextView) convertView.findViewById(R.id.context_tex);
				holder1.content_img=(ImageView)convertView.findViewById(R.id.content_img);
				holder1.talkNum_tex=(TextView) convertView.findViewById(R.id.talkNum_tex);
				holder1.browseNum_tex=(TextView) convertView.findViewById(R.id.browseNum_tex);
				holder1.time_tex=(TextView) convertView.findViewById(R.id.time_tex);
				convertView.setTag(holder1);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder1 = (ViewHolder1) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				 ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), holder1.userImg_img,150);
			} else {
				holder1.userImg_img.setImageDrawable(null);
			}
			holder1.name_tex.setText(discoverBean.getSellerName());
			holder1.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				holder1.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(), holder1.content_img);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder1.content_img.setVisibility(View.GONE);
			}
			holder1.talkNum_tex.setText((Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论"));
			holder1.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			holder1.time_tex.setText(getBeforeTime(discoverBean.getTime()));
			break;
		// Types 2, 3 and 4 repeat the type-0 steps with the news title as text. Each keeps its own
		// branch and holder class.
		case 2:
			ViewHolder2 holder2=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item2, null);
				holder2 = new ViewHolder2();
				holder2.userImg_img=(ImageView)convertView.findViewById(R.id.userImg_img);
				holder2.name_tex=(TextView) convertView.findViewById(R.id.name_tex);
				holder2.context_tex=(TextView) convertView.findViewById(R.id.context_tex);
				holder2.content_img=(ImageView)convertView.findViewById(R.id.content_img);
				holder2.talkNum_tex=(TextView) convertView.findViewById(R.id.talkNum_tex);
				holder2.browseNum_tex=(TextView) convertView.findViewById(R.id.browseNum_tex);
				holder2.time_tex=(TextView) convertView.findViewById(R.id.time_tex);
				convertView.setTag(holder2);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder2 = (ViewHolder2) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				 ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), holder2.userImg_img,150);
			} else {
				holder2.userImg_img.setImageDrawable(null);
			}
			holder2.name_tex.setText(discoverBean.getSellerName());
			holder2.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				holder2.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(), holder2.content_img);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder2.content_img.setVisibility(View.GONE);
			}
			holder2.talkNum_tex.setText((Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论"));
			holder2.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			holder2.time_tex.setText(getBeforeTime(discoverBean.getTime()));
			break;
		case 3:
			ViewHolder3 holder3=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item2, null);
				holder3 = new ViewHolder3();
				holder3.userImg_img=(ImageView)convertView.findViewById(R.id.userImg_img);
				holder3.name_tex=(TextView) convertView.findViewById(R.id.name_tex);
				holder3.context_tex=(TextView) convertView.findViewById(R.id.context_tex);
				holder3.content_img=(ImageView)convertView.findViewById(R.id.content_img);
				holder3.talkNum_tex=(TextView) convertView.findViewById(R.id.talkNum_tex);
				holder3.browseNum_tex=(TextView) convertView.findViewById(R.id.browseNum_tex);
				holder3.time_tex=(TextView) convertView.findViewById(R.id.time_tex);
				convertView.setTag(holder3);
			}else{
				holder3 = (ViewHolder3) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				 ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), holder3.userImg_img,150);
			} else {
				holder3.userImg_img.setImageDrawable(null);
			}
			holder3.name_tex.setText(discoverBean.getSellerName());
			holder3.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				holder3.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(), holder3.content_img);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder3.content_img.setVisibility(View.GONE);
			}
			holder3.talkNum_tex.setText((Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论"));
			holder3.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			holder3.time_tex.setText(getBeforeTime(discoverBean.getTime()));
			break;
		case 4:
			ViewHolder4 holder4=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item2, null);
				holder4 = new ViewHolder4();
				holder4.userImg_img=(ImageView)convertView.findViewById(R.id.userImg_img);
				holder4.name_tex=(TextView) convertView.findViewById(R.id.name_tex);
				holder4.context_tex=(TextView) convertView.findViewById(R.id.context_tex);
				holder4.content_img=(ImageView)convertView.findViewById(R.id.content_img);
				holder4.talkNum_tex=(TextView) convertView.findViewById(R.id.talkNum_tex);
				holder4.browseNum_tex=(TextView) convertView.findViewById(R.id.browseNum_tex);
				holder4.time_tex=(TextView) convertView.findViewById(R.id.time_tex);
				convertView.setTag(holder4);
			}else{
				Log.i("lipeng",convertView.getTag().getClass().getSimpleName());
				holder4 = (ViewHolder4) convertView.getTag();
			}
			if (discoverBean.getSellerImg()!=null) {
				 ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), holder4.userImg_img,150);
			} else {
				holder4.userImg_img.setImageDrawable(null);
			}
			holder4.name_tex.setText(discoverBean.getSellerName());
			holder4.context_tex.setText(discoverBean.getNewsTitle());
			if (discoverBean.getPicture()!=null) {
				holder4.content_img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().loadImg(discoverBean.getPicture(), holder4.content_img);
			}else{
				holder4.content_img.setVisibility(View.GONE);
			}
			holder4.talkNum_tex.setText((Integer.parseInt(discoverBean.getCommentNum())>0?discoverBean.getCommentNum():"评论"));
			holder4.browseNum_tex.setText(discoverBean.getViewNum()+"人浏览");
			holder4.time_tex.setText(getBeforeTime(discoverBean.getTime()));
			break;
		// Any type outside 0 to 4 binds nothing and returns convertView as passed in.
		default:
			break;
		}

		return convertView;
	}

	/**
	 * ViewHolder0 to ViewHolder4 hold the same seven views. The separate classes match the five
	 * view types, and each branch casts the recycled tag to its own class.
	 */
	class ViewHolder1 {
		private ImageView userImg_img;
		private TextView name_tex,context_tex;
		private ImageView content_img;
		private TextView talkNum_tex,browseNum_tex,time_tex;
	}
	
	class ViewHolder0 {
		private ImageView userImg_img;
		private TextView name_tex,context_tex;
		private ImageView content_img;
		private TextView talkNum_tex,browseNum_tex,time_tex;
	}

	class ViewHolder2 {
		private ImageView userImg_img;
		private TextView name_tex,context_tex;
		private ImageView content_img;
		private TextView talkNum_tex,browseNum_tex,time_tex;
	}
	class ViewHolder3 {
		private ImageView userImg_img;
		private TextView name_tex,context_tex;
		private ImageView content_img;
		private TextView talkNum_tex,browseNum_tex,time_tex;
	}
	class ViewHolder4 {
		private ImageView userImg_img;
		private TextView name_tex,context_tex;
		private ImageView content_img;
		private TextView talkNum_tex,browseNum_tex,time_tex;
	}

	/**
	 * Turns a server timestamp, given as whole seconds since the epoch in a decimal string, into a
	 * relative label by integer division of the gap to now.
	 */
	private String getBeforeTime(String time){
		Integer serverTime=Integer.parseInt(time);
		Integer currentTime=(int) (System.currentTimeMillis()/1000);
		String beforeTime="很久以前";
		// temp is the gap in seconds. A gap under 60, including a negative one from a future
		// timestamp, gives 刚刚 (just now). Otherwise the gap is truncated to minutes, hours or
		// days: 5400 seconds is 90 minutes, which is not under 60, so it becomes 1小时前 (1 hour
		// ago).
		Integer temp=currentTime-serverTime;
		if ((currentTime-serverTime)<60) {
			beforeTime="刚刚";
		}else if((temp/60)<60){
			beforeTime=(temp/60)+"分钟前";
		}else if((temp/60/60)<24){
			beforeTime=(temp/60/60)+"小时前";
		}else if((temp/60/60/24)<20){
			beforeTime=(temp/60/60/24)+"天前";
		}
		return beforeTime;
	}
}
