/*
 * Lists the submissions of one homework page by page, with what the user may do decided by the
 * current user's typeId. typeId 2 gets a "提交作业" action in the title bar that opens
 * SendNotifyActivity with this homework's ids and closes this screen; typeId 1 gets a long press
 * on each row that asks for confirmation and then deletes that submission. getDetail fills list,
 * which the inner CommitAdapter reads directly, and a successful delete reloads from page 1.
 * Paging follows pull-down reset, pull-up advance up to pageCount, and step-back on failure.
 */
package com.zm.guoxiaotong.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.PicAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.HomeworkDetailBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The submissions of a homework (extras "homeworkId", "receiverId"), paged: the teacher sees every
 * submitted homework and may delete one (long press); a parent sees the child's own and may submit
 * again (SendNotifyActivity, "提交作业").
 */
public class HomeWorkDetailActivity extends BaseActivity {

    private String homeworkId;
    private String receiverId;
    private String uid;
    /**
     * Stays 0 without a current user, so neither the submit action nor the long-press delete is
     * offered.
     */
    private int typeId;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private CommitAdapter adapter;
    /**
     * Read directly by CommitAdapter; changes reach the screen only through notifyDataSetChanged
     * in getDetail.
     */
    private final List<HomeworkDetailBean.DataBean.ListBean> list = new ArrayList<>();
    private int pageNum = 1;
    /**
     * 0 until a response reports it; while 0, pull-up always asks for the next page.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        NimApplication.getInstance().addActivity(this);
        initToolBar("作业详情", getResources().getColor(R.color.color_titlebar), 112);
        homeworkId = getIntent().getStringExtra("homeworkId");
        receiverId = getIntent().getStringExtra("receiverId");
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            uid = String.valueOf(user.getId());
            typeId = user.getTypeId();
        }
        // Only typeId 2 gets the title-bar action; other users see the right slot as the layout
        // leaves it.
        if (typeId == 2) {
            ((TextView) findViewById(R.id.common_tvright)).setText("提交作业");
            findViewById(R.id.common_rlright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeWorkDetailActivity.this, SendNotifyActivity.class)
                            .putExtra("type", "提交作业")
                            .putExtra("receiverId", receiverId)
                            .putExtra("homeworkId", homeworkId));
                    // This screen is finished, so leaving SendNotifyActivity does not come back to
                    // it.
                    finish();
                }
            });
        }
        tvEmpty = (TextView) findViewById(R.id.homeworkdetail_tvempty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.homeworkdetail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommitAdapter();
        recyclerView.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.homeworkdetail_pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getDetail();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: pageCount 2 and pageNum 2 stops with "已加载全部"; pageNum 1 requests page
                // 2.
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(HomeWorkDetailActivity.this, "已加载全部");
                } else {
                    pageNum++;
                    getDetail();
                }
            }
        });
        getDetail();
    }

    private void getDetail() {
        // Sends the current user's typeId and uid with both ids and the page number.
        Call<HomeworkDetailBean> call = NimApplication.getInstance().getServerApi().getHomeWorkDetailMsg(typeId, uid, homeworkId, receiverId, pageNum);
        call.enqueue(new MyCallback<HomeworkDetailBean>() {
            @Override
            public void onSuc(Response<HomeworkDetailBean> response) {
                stopRefresh();
                if (pageNum == 1) {
                    list.clear();
                }
                HomeworkDetailBean.DataBean data = response.body().getData();
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        list.addAll(data.getList());
                    }
                }
                // The adapter holds no copy of the data, so notifying is enough to show the new
                // rows.
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Steps a failed later page back so the next pull-up retries it; page 1 is never
                // stepped below.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(HomeWorkDetailActivity.this, message);
            }
        });
    }

    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    /**
     * Cancel uses a null listener and only dismisses the dialog; nothing is sent until the
     * positive button is pressed.
     */
    private void confirmDelete(final HomeworkDetailBean.DataBean.ListBean item) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除" + item.getAddName() + "提交的作业？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCommit(item);
                    }
                })
                .show();
    }

    private void deleteCommit(HomeworkDetailBean.DataBean.ListBean item) {
        // A submission is identified by the row's student and receiver ids plus this screen's
        // homeworkId.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().deleteHomeworkStudent(item.getStudentId(), item.getReceiverId(), homeworkId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(HomeWorkDetailActivity.this, "删除成功");
                // Reloading from page 1 rebuilds the whole list, since appending would keep the
                // deleted row and shift later pages.
                pageNum = 1;
                getDetail();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(HomeWorkDetailActivity.this, message);
            }
        });
    }

    /** One submitted homework per row: who, when, the text and the pictures. */
    private class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(HomeWorkDetailActivity.this).inflate(R.layout.item_homework_commit, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final HomeworkDetailBean.DataBean.ListBean item = list.get(position);
            // Avatar URL is the "imgUrl" prefix saved in preferences followed by the row's head
            // image path; a missing prefix leaves just the path.
            String url = PreferenceUtil.readString(HomeWorkDetailActivity.this, "imgUrl", "") + item.getHeadImg();
            GlideUtil.displayImage(HomeWorkDetailActivity.this, url, R.drawable.nim_avatar_default, holder.ivAvatar);
            holder.tvName.setText(item.getAddName());
            holder.tvTime.setText(item.getAddTime());
            // Null content shows as empty; "<br>" becomes a newline before emoji decoding.
            String content = item.getContent() == null ? "" : item.getContent().replace("<br>", "\n");
            holder.tvContent.setText(EmojiUtil.decodingEmoji(content));
            // Each bind sets a fresh three-column grid and picture adapter for the row's images.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(HomeWorkDetailActivity.this, 3));
            holder.recyclerView.setAdapter(new PicAdapter(HomeWorkDetailActivity.this, item.getImgVoList()));
            // Only typeId 1 gets a long-press handler; returning true consumes the press so no
            // click follows.
            holder.itemView.setOnLongClickListener(typeId == 1 ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(item);
                    return true;
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the row's views once per inflated item so binding needs no lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView ivAvatar;
            TextView tvName, tvTime, tvContent;
            RecyclerView recyclerView;

            Holder(View itemView) {
                super(itemView);
                ivAvatar = (ImageView) itemView.findViewById(R.id.item_commit_ivavatar);
                tvName = (TextView) itemView.findViewById(R.id.item_commit_tvname);
                tvTime = (TextView) itemView.findViewById(R.id.item_commit_tvtime);
                tvContent = (TextView) itemView.findViewById(R.id.item_commit_tvcontent);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.item_commit_recyclerview);
            }
        }
    }
}
