/*
 * Binds the comments under one shared post to the rows of a list view. Each row shows either a
 * top-level comment or a reply to another user. Tapping a top-level comment asks the hosting
 * fragment to open the add-comment screen for a result. Long-pressing one of the current user's
 * own comments offers deletion through the server API, after which the entry is dropped from the
 * list and the rows redraw.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.DynamicBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.share.AddCommentActivity;
import com.zm.guoxiaotong.ui.share.CommonShareFragment;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.widget.ReportDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Request code sent with the reply-screen launch, so the result reaches the hosting fragment
     * tagged with 200.
     */
    private final static int REQUEST_CODE_ADD_COMMENT_TWO = 200;

    /**
     * Kept by reference, not copied, so a deletion below also removes the entry from the list the
     * caller passed in.
     */
    private List<DynamicBean.DataBean.ListBean.CommentListBean> commentList;
    private Context context;
    private CommonShareFragment fragment;
    /**
     * Position of the owning post in the outer list, forwarded as the position extra with every
     * reply request.
     */
    private int parent_position;

    public CommentListAdapter(Context context, List<DynamicBean.DataBean.ListBean.CommentListBean> commentList, CommonShareFragment fragment,int position){
        this.commentList = commentList;
        this.context = context;
        this.fragment = fragment;
        this.parent_position = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn and getView is never reached.
        return commentList == null?0:commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // View-holder reuse: the holder is built once per inflated row and kept in its tag, so
        // recycled rows skip the findViewById lookups.
        if(contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.comment_list_item,null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        final DynamicBean.DataBean.ListBean.CommentListBean bean = commentList.get(position);
         // A parentId of 0 marks a top-level comment, shown as the author name plus a colon. Any
         // other value is a reply, shown as author, reply label and receiver name plus a colon.
         if(bean.getParentId() == 0){
            holder.tv_name2.setVisibility(View.GONE);
            holder.tv_reply.setVisibility(View.GONE);
            holder.tv_name1.setText(bean.getUserName()+":");
        }else{
            holder.tv_name2.setVisibility(View.VISIBLE);
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_name1.setText(bean.getUserName());
            holder.tv_name2.setText(bean.getReceiverUserName()+":");
        }
        holder.tv_content.setText(EmojiUtil.decodingEmoji(bean.getContent()));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only top-level comments open the reply screen; taps on replies do nothing. The
                // extras carry a hint built from the commenter's name, the outer post position and
                // the comment bean itself.
                if(bean.getParentId() == 0){
                    Intent intent = new Intent(context, AddCommentActivity.class);
                    intent.putExtra("hint","回复"+bean.getUserName());
                    intent.putExtra("position",parent_position);
                    intent.putExtra("commentBean",bean);
                    // Starting from the fragment rather than the context makes the result arrive
                    // in the fragment's onActivityResult.
                    fragment.startActivityForResult(intent,REQUEST_CODE_ADD_COMMENT_TWO);
                }
            }
        });
        // Long-press deletion is offered only when the signed-in user's id equals the comment's
        // uid.
        if(NimApplication.getInstance().getCurrentUser().getId() == bean.getUid()){
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ReportDialog reportDialog = new ReportDialog(context, new ReportDialog.Listener() {

                        @Override
                        public void delete() {
                            Call<BaseModel> call = NimApplication.getInstance().getServerApi().deleteComment(bean.getId());
                            call.enqueue(new MyCallback<BaseModel>() {
                                @Override
                                public void onSuc(Response<BaseModel> response) {
                                    // Removes by object rather than by the bound position, so the
                                    // right entry is found even if earlier rows were removed
                                    // meanwhile; the rows then redraw.
                                    commentList.remove(bean);
                                    CommentListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(String message) {

                                }
                            });
                        }
                    });
                    reportDialog.showDialog();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }else{
            // a recycled view may still carry the delete listener of another comment
            holder.item.setOnLongClickListener(null);
        }
        return contentView;
    }

    /**
     * Caches the row's views; item is the container that receives both the click and the
     * long-click listener.
     */
    class ViewHolder{

        private final TextView tv_name1;
        private final TextView tv_reply;
        private final TextView tv_name2;
        private final TextView tv_content;
        private final View item;

        public ViewHolder(View view) {
            tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            item = view.findViewById(R.id.item);
        }
    }
}
