/*
 * Shows a list of comments. Each row has the author's name, the comment time with the seconds cut
 * off, the content passed through the emoji map, and a round avatar. Row child views are cached in
 * a ViewHub kept as the view's tag, and tapping the avatar opens the author's profile with the
 * user bean.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.UserInfoActivity;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Must not be null, because getCount reads its size without a guard.
	 */
	List<CommentBean> comments;

	Context context;
	LayoutInflater inflater;

	public CommentAdapter(List<CommentBean> topNews, Context context) {
		super();
		this.comments = topNews;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new list by reference and redraws.
	 */
	public void refresh(List<CommentBean> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentBean comment = comments.get(position);
		ViewHub vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dnaymic_item, null);
			vh = new ViewHub();
			vh.comment = (TextView) convertView
					.findViewById(R.id.TXTTeacher);
			vh.TXTSource = (TextView) convertView
					.findViewById(R.id.TXTSource);
			vh.TXTCount = (TextView) convertView
					.findViewById(R.id.TXTCount);
			vh.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHub) convertView.getTag();
		}
		vh.comment.setText(comment.getUserBean().getUserName());
		String date = comment.getCommentTime();
		// Cuts at the last colon, so "12:30:45" is shown as "12:30".
		int index = date.lastIndexOf(":");
		vh.TXTSource.setText(date.substring(0, index));//去掉秒
		vh.TXTCount.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment.getContent()));//解析表情

		ImageLoaderUtil.getInstance();
		ImageLoaderUtil.loadRoundImg(
				comment.getUserBean().getPicPath(), vh.ImgIcon, 150);
		// Set on every bind so a recycled row opens the profile of its current comment's author.
		vh.ImgIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, UserInfoActivity.class);
				i.putExtra("userBean", comment.getUserBean());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	class ViewHub {
		private TextView comment;
		private TextView TXTCount;
		private ImageView ImgIcon;
		private TextView TXTSource;
	}
}
