/*
 * Shows one comment from the "commentbean" extra at the top, lists its replies below, and posts
 * new replies to it. onCreate reads the current user and child, fills the header from the comment,
 * wires the send button and then calls getReplies once. sendReply posts through the server API
 * and, on success, clears the input and calls getReplies again, so the shown list is always
 * refetched rather than patched locally. The replies list is handed to DiscCommentAdapter and
 * refilled in place by each fetch.
 */
package com.zm.guoxiaotong.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.DiscCommentAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.CommentListBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One comment of an article (extra "commentbean") with its replies, and a box to reply to it.
 */
public class CommentActivity extends BaseActivity {

    /**
     * Read from the launching intent and used by onCreate, getReplies and sendReply without a null
     * check, so the intent must carry "commentbean".
     */
    private CommentBean comment;
    private EditText etContent;
    private TextView tvEmpty;
    private DiscCommentAdapter adapter;
    private final List<CommentBean> replies = new ArrayList<>();
    /**
     * uid, typeId and studentId keep null or 0 when there is no current user or child, and are
     * passed to AddCommentMsg as they are.
     */
    private String uid;
    private int typeId;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        NimApplication.getInstance().addActivity(this);
        initToolBar("评论详情", getResources().getColor(R.color.color_titlebar), 112);
        comment = (CommentBean) getIntent().getSerializableExtra("commentbean");
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            uid = String.valueOf(user.getId());
            typeId = user.getTypeId();
        }
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        if (child != null) {
            studentId = String.valueOf(child.getId());
        }

        ImageView ivAvatar = (ImageView) findViewById(R.id.comment_ivavatar);
        TextView tvName = (TextView) findViewById(R.id.comment_tvname);
        TextView tvTime = (TextView) findViewById(R.id.comment_tvtime);
        TextView tvContent = (TextView) findViewById(R.id.comment_tvcontent);
        // The author bean is optional; without it the name and avatar views stay as the layout
        // defines them.
        if (comment.getUserBean() != null) {
            tvName.setText(comment.getUserBean().getUserName());
            GlideUtil.displayImage(this, comment.getUserBean().getPicPath(), R.drawable.pic_my_default, ivAvatar);
        }
        tvTime.setText(comment.getCommentTime());
        // Content is stored emoji-encoded: sendReply encodes with encoderEmoji and this line
        // decodes for display.
        tvContent.setText(EmojiUtil.decodingEmoji(comment.getContent()));

        tvEmpty = (TextView) findViewById(R.id.comment_tvempty);
        etContent = (EditText) findViewById(R.id.comment_etcontent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.comment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscCommentAdapter(this, replies, false);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.comment_btsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // First load of the replies; later loads only follow a successful send.
        getReplies();
    }

    private void getReplies() {
        // Replies are looked up by the comment's article id together with the comment's own id.
        Call<CommentListBean> call = NimApplication.getInstance().getServerApi().getCommentMsg(String.valueOf(comment.getArticleId()), comment.getId(), 1);
        call.enqueue(new MyCallback<CommentListBean>() {
            @Override
            public void onSuc(Response<CommentListBean> response) {
                // Clearing first makes a refetch after sending replace the list instead of
                // duplicating the earlier replies.
                replies.clear();
                CommentListBean.DataBean data = response.body().getData();
                if (data != null && data.getList() != null) {
                    replies.addAll(data.getList());
                }
                adapter.setDiscLists(replies);
                // The empty hint also shows when the response has no data or no list.
                tvEmpty.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(CommentActivity.this, message);
            }
        });
    }

    /**
     * Three checks run in order: blank after trimming, special characters, then fast click. With
     * the fast-click check last, the two validation toasts still appear on quick repeated taps; a
     * tap inside the fast-click window returns silently.
     */
    private void sendReply() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.showToast(this, "请输入回复内容~");
            return;
        }
        if (StringUtil.isContainSpecialSign(content)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // The reply is addressed to the comment's author via getCommentUserId, and its text is
        // emoji-encoded before sending.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().AddCommentMsg(typeId, comment.getArticleId(), comment.getId(),
                uid, studentId, comment.getCommentUserId(), 0, EmojiUtil.encoderEmoji(content));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The input is cleared only on success, so the text survives a failed send and can
                // be sent again.
                etContent.getText().clear();
                getReplies();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(CommentActivity.this, message);
            }
        });
    }
}
