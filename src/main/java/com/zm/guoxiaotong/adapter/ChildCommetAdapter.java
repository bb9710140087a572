/*
 * Feeds a ListView with child comments: each row shows the commenter's name followed by a colon,
 * then the comment text after EmojiMapUtil maps its emoji codes. The caller passes the list in at
 * construction and can swap it later through refrashData, which triggers a redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ChildCommentBean;

import java.util.List;

public class ChildCommetAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChildCommentBean> childCommentBean;

    public ChildCommetAdapter(Context mContext, List<ChildCommentBean> childCommentBean) {
        this.mContext = mContext;
        this.childCommentBean = childCommentBean;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes the caller makes to that
     * same list show up on the next redraw.
     */
    public void refrashData(List<ChildCommentBean> discover) {

        this.childCommentBean = discover;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return childCommentBean.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChildCommentBean childBean = childCommentBean.get(position);
        ViewHuder viewHuder;
        // Only a new row is inflated and has its two TextViews cached in a ViewHuder; a recycled
        // row gets its holder back from the tag set here.
        if (convertView == null) {

            convertView =  LayoutInflater.from(mContext).inflate(R.layout.childcomment_item, null);

            viewHuder = new ViewHuder();

            viewHuder.child_name_tex = (TextView)convertView.findViewById(R.id.child_name_tex);
            viewHuder.child_comment_tex = (TextView)convertView.findViewById(R.id.child_comment_tex);

            convertView.setTag(viewHuder);

        } else {
            viewHuder = (ViewHuder) convertView.getTag();

        }

        // 设置数据
        viewHuder.child_name_tex.setText(childBean.getUserName() + ":");
        viewHuder.child_comment_tex.setText(EmojiMapUtil.replaceCheatSheetEmojis(childBean.getContent()) );

        return convertView;

    }

    class ViewHuder{
        private TextView child_name_tex,child_comment_tex;
    }

}
