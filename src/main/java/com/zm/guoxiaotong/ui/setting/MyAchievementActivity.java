/*
 * Shows the current child's exams in pages from the server, one row per exam with a nested course
 * table. Pulling down reloads page 1 and replaces the list. Pulling up asks for the next page
 * until the last one known from pageCount. The refresh listener and getAchievement's callback
 * share pageNum, pageCount and the exams list. The callback decides by pageNum whether to replace
 * or append, and on failure it winds pageNum back so the same page is requested again.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MyAchievementDetailAdapter;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MyAchievementBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 成绩查询: the current child's exams, newest first and paged; each exam is a table of its courses.
 */
public class MyAchievementActivity extends BaseActivity {

    /**
     * Sent as the page size of every request; the server's pageCount is counted in pages of this
     * size.
     */
    private static final int PAGE_SIZE = 10;

    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private ExamAdapter adapter;
    /**
     * The adapter's backing list: row i shows exams.get(i). It is cleared only when page 1
     * arrives.
     */
    private final List<MyAchievementBean.DataBean.ListBean> exams = new ArrayList<>();
    /**
     * Stays null when there is no current child, and is then passed to the request as it is.
     */
    private String studentId;
    /**
     * 1-based number of the page last requested. The pull handlers change it before each request.
     */
    private int pageNum = 1;
    /**
     * 0 until a response with data arrives, and the pull-up check treats 0 as unknown and keeps
     * loading.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievement);
        NimApplication.getInstance().addActivity(this);
        initToolBar("成绩查询", getResources().getColor(R.color.color_titlebar), 112);
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        if (child != null) {
            studentId = String.valueOf(child.getId());
        }
        tvEmpty = (TextView) findViewById(R.id.achievement_tvempty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.achievement_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamAdapter();
        recyclerView.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.achievement_pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getAchievement();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example with pageCount 3: at pageNum 3 the toast shows and no request is made;
                // at pageNum 2 it becomes 3 and page 3 is fetched.
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(MyAchievementActivity.this, "已加载全部");
                } else {
                    pageNum++;
                    getAchievement();
                }
            }
        });
        // First load, with pageNum still at its initial 1, so the callback replaces the list.
        getAchievement();
    }

    private void getAchievement() {
        Call<MyAchievementBean> call = NimApplication.getInstance().getServerApi().getAchievement(studentId, PAGE_SIZE, pageNum);
        call.enqueue(new MyCallback<MyAchievementBean>() {
            @Override
            public void onSuc(Response<MyAchievementBean> response) {
                // The spinners are stopped before the body is read, so they end even if the data
                // turns out empty.
                stopRefresh();
                // Page 1 replaces the earlier exams and later pages append, which keeps a
                // pull-down from duplicating rows.
                if (pageNum == 1) {
                    exams.clear();
                }
                // The body is read without a null check, so a success response must carry one.
                MyAchievementBean.DataBean data = response.body().getData();
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        exams.addAll(data.getList());
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty text depends on the whole list, not on this page, so an empty later
                // page leaves the rows in view.
                tvEmpty.setVisibility(exams.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Undoes the increment made by the pull-up: a failed page 3 sets pageNum back to
                // 2, so the next pull-up requests 3 again. Page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(MyAchievementActivity.this, message);
            }
        });
    }

    /**
     * Ends both the pull-up loading and the pull-down refresh indicators, whichever one started
     * the request.
     */
    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    /** One exam per row: its name, then the course table (MyAchievementDetailAdapter). */
    private class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(MyAchievementActivity.this).inflate(R.layout.item_achievement_exam, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyAchievementBean.DataBean.ListBean exam = exams.get(position);
            holder.tvName.setText(exam.getExamName());
            // Every bind installs a fresh layout manager and MyAchievementDetailAdapter, so a
            // recycled holder shows only the current exam's course list.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(MyAchievementActivity.this));
            holder.recyclerView.setAdapter(new MyAchievementDetailAdapter(MyAchievementActivity.this, exam.getScoreDetailList(), exam));
        }

        @Override
        public int getItemCount() {
            return exams.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvName;
            RecyclerView recyclerView;

            Holder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.item_exam_tvname);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.item_exam_recyclerview);
            }
        }
    }
}
