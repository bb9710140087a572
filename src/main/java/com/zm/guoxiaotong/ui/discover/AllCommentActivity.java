/*
 * Keeps one comment list that is shared by the adapter and the paging logic. A pull-down sets
 * pageNum to 1, and the next success clears the list before adding to it. A pull-up raises
 * pageNum, the success appends, and a failure lowers it again, so the same page is retried. After
 * a comment is posted, the list is reloaded from page one. The user and child ids are read once,
 * when the screen is created.
 */
package com.zm.guoxiaotong.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.DiscCommentAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.CommentListBean;
import com.zm.guoxiaotong.bean.DiscoverDetailBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All comments of an article (extra "bean", the article's detail), paged, with a box to add one.
 * A tap on a comment opens it with its replies (CommentActivity).
 */
public class AllCommentActivity extends BaseActivity {

    private DiscoverDetailBean.DataBean bean;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private EditText etContent;
    private DiscCommentAdapter adapter;
    /**
     * The adapter gets this same list object, is handed it again through setDiscLists after every
     * load, and the click listener indexes it by position.
     */
    private final List<CommentBean> list = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Total pages from the last successful load. It is 0 until then, which the pull-up check
     * treats as unknown, so it loads anyway.
     */
    private int pageCount;
    /**
     * uid, typeId and studentId keep null or 0 when there is no current user or child, and are
     * sent with each comment as they are.
     */
    private String uid;
    private int typeId;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        NimApplication.getInstance().addActivity(this);
        // 112 darkens the status bar: each channel of the title bar colour is scaled by 1 -
        // 112/255, about 0.56.
        initToolBar("全部评论", getResources().getColor(R.color.color_titlebar), 112);
        // The article must be present, since getComments reads its id straight away.
        bean = (DiscoverDetailBean.DataBean) getIntent().getSerializableExtra("bean");
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            uid = String.valueOf(user.getId());
            typeId = user.getTypeId();
        }
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        if (child != null) {
            studentId = String.valueOf(child.getId());
        }

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.allcomment_pulltorefresh);
        tvEmpty = (TextView) findViewById(R.id.allcomment_tvempty);
        etContent = (EditText) findViewById(R.id.allcomment_etcontent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.allcomment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscCommentAdapter(this, list, true);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new DiscCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(new Intent(AllCommentActivity.this, CommentActivity.class)
                        .putExtra("commentbean", list.get(position)));
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getComments();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with pageCount 3 and pageNum 3 it stops and shows 已加载全部; with pageNum 2
                // it goes on to load page 3.
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(AllCommentActivity.this, "已加载全部");
                } else {
                    pageNum++;
                    getComments();
                }
            }
        });
        findViewById(R.id.allcomment_btsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        getComments();
    }

    private void getComments() {
        // pageNum is read when the call is built, so callers set it before calling.
        Call<CommentListBean> call = NimApplication.getInstance().getServerApi().getCommentMsg(String.valueOf(bean.getId()), 0, pageNum);
        call.enqueue(new MyCallback<CommentListBean>() {
            @Override
            public void onSuc(Response<CommentListBean> response) {
                stopRefresh();
                // The list is cleared only when the answer arrives, so during a pull-down the old
                // rows stay visible until then.
                if (pageNum == 1) {
                    list.clear();
                }
                CommentListBean.DataBean data = response.body().getData();
                // A null data leaves pageCount and the list as they were, except that page 1 has
                // already been cleared above.
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        list.addAll(data.getList());
                    }
                }
                adapter.setDiscLists(list);
                // The empty text follows the whole list, not the last page, so an empty later page
                // keeps the rows already shown.
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Undoes the pull-up increment, so the next pull-up asks for the same page again;
                // page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(AllCommentActivity.this, message);
            }
        });
    }

    private void sendComment() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.showToast(this, "请输入评论内容~");
            return;
        }
        if (StringUtil.isContainSpecialSign(content)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        // Taps that come within ButtonUtil's window send nothing, so a double tap posts the
        // comment once.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // The content goes through EmojiUtil.encoderEmoji before it is sent.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().SendComment(typeId, bean.getId(), 0, uid, studentId,
                bean.getAuthorId(), EmojiUtil.encoderEmoji(content));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The box is cleared only on success, so after a failure the text stays for
                // another try; the list is then rebuilt from page 1.
                etContent.getText().clear();
                pageNum = 1;
                getComments();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AllCommentActivity.this, message);
            }
        });
    }

    private void stopRefresh() {
        // stopLoading and setRefreshing(false) are both called, so whichever of the pull-up or
        // pull-down started the request is ended.
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }
}
