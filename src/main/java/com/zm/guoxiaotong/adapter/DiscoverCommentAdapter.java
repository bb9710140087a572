/*
 * Shows a list of DisCommentBean comments, one row each, with a round avatar, user name, time
 * string, reply count and content text. Rows are recycled through a ViewHolder kept in each row's
 * tag. refrashData swaps the backing list and requests a redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DisCommentBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class DiscoverCommentAdapter extends BaseAdapter{

	private List<DisCommentBean> commentBean;
	private Context mContext;

	public DiscoverCommentAdapter(Context context,List<DisCommentBean> commentBean) {
		mContext=context;
		this.commentBean=commentBean;
	}

	public void refrashData(List<DisCommentBean> commentBean){
		this.commentBean = commentBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder0;
		DisCommentBean comment=commentBean.get(position);
		if (convertView == null) {
			// The row is inflated with no parent. The holder saved as the tag lets recycled rows
			// skip the findViewById calls.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_comments, null);
			holder0 = new ViewHolder();
			holder0.commentsUser_img=(ImageView)convertView.findViewById(R.id.commentsUser_img);
			holder0.comment_user_tex=(TextView) convertView.findViewById(R.id.comment_user_tex);
			holder0.comment_time_tex=(TextView) convertView.findViewById(R.id.comment_time_tex);
			holder0.comment_talkNum_tex=(TextView) convertView.findViewById(R.id.comment_talkNum_tex);
			holder0.comment_context_tex=(TextView) convertView.findViewById(R.id.comment_context_tex);
			convertView.setTag(holder0);
		}else{
			holder0 = (ViewHolder) convertView.getTag();
		}
		// The avatar is drawn round, with 120 passed to the loader. A null path skips the load and clears the previous avatar.
		if (comment.getPicPath()!=null) {
			ImageLoaderUtil.getInstance().loadRoundImg(comment.getPicPath(), holder0.commentsUser_img,120);
		} else {
			holder0.commentsUser_img.setImageDrawable(null);
		}
		holder0.comment_user_tex.setText(comment.getUserName());
		// The time is shown as received, with no relative formatting.
		holder0.comment_time_tex.setText(comment.getTime());
		// The number shown is the size of the bean's child comment list, so that list must not be
		// null. An empty list shows 0.
		holder0.comment_talkNum_tex.setText(comment.getChildCommentBean().size()+"");
		// The content passes through EmojiMapUtil.replaceCheatSheetEmojis before it is set on the
		// view.
		holder0.comment_context_tex.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment.getContent()));

		return convertView;
	}
	
	class ViewHolder {
		private ImageView commentsUser_img;
		private TextView comment_user_tex,comment_time_tex,comment_talkNum_tex,comment_context_tex;
	}
	
}
