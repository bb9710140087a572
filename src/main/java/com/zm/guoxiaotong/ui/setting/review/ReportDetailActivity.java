/*
 * Shows a paged list of score entries with added, deducted and net totals, filtered by a time
 * range and switched between class and personal scope. onCreate binds views, and initViews reads
 * the ids from the intent's "data" extra, sets up the list and fires the first request. All
 * loading goes through getReportDetailMsg, driven by the pageNum, tagStyle and dateType fields,
 * which the pull-to-refresh listener, the checkbox and the time dialog change before calling it.
 * The response callback resets rows and totals on page 1, appends rows on later pages, and rolls
 * pageNum back when a request fails.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ReportDetailAdapter;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.ReportDetailBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.DisplayUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 打分细节
 */
public class ReportDetailActivity extends BaseActivity {

    @BindView(R.id.reportdetail_rootlayout)
    View rootLayout;
    @BindView(R.id.reportdetail_tvtotal)
    TextView tvTotal;
    @BindView(R.id.reportdetail_tvadd)
    TextView tvAdd;
    @BindView(R.id.reportdetail_tvreduce)
    TextView tvReduce;
    @BindView(R.id.reportdetail_rltime)
    RelativeLayout rlTime;
    @BindView(R.id.reportdetail_tvtime)
    TextView tvTime;
    @BindView(R.id.reportdetail_checkbox)
    CheckBox checkBox;
    @BindView(R.id.reportdetail_pulltorefresh)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.reportdetail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.reportdetail_tvbottom)
    TextView tvBottom;
    @BindView(R.id.reportdetail_tvnull)
    TextView tvNull;

    /**
     * The adapter is built over listBean, and the response callback passes that same list back to
     * it after each success.
     */
    ReportDetailAdapter adapter;
    List<ReportDetailBean.DataBean.PageBean.ListBean> listBean;
    DataBean data;
    String classId, schoolId, roleId, uid;
    /**
     * Each fetch replaces this with the newest request.
     */
    Call<ReportDetailBean> call;

    int dateType = 2;       //1--今天    2--本周     3--上周    4--本月    5--全部
    /**
     * Stays 0 until the first response, and the pull-up handler treats 0 as unknown and keeps
     * fetching.
     */
    int pageCount;
    int tagStyle = 1;        // 打分细节  1--班级,2--个人
    /**
     * Pages are 1-based, and page 1 tells the callback to drop the held rows and rewrite the
     * totals.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_reportdetail);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initToolBar("打分明细", getResources().getColor(R.color.color_titlebar), 112);
        // Without this extra the four ids stay null and are passed as they are into every request.
        this.data = (DataBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            this.classId = data.getClassId();
            this.schoolId = data.getSchoolId();
            this.roleId = data.getRoleId();
            this.uid = data.getUid();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listBean = new ArrayList<>();
        adapter = new ReportDetailAdapter(this, listBean);
        recyclerView.setAdapter(adapter);
        // The first load uses the defaults: class scope, this week, page 1.
        getReportDetailMsg();

        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getReportDetailMsg();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with pageCount 3, a pull-up on page 3 makes pageNum 4, which is over 3,
                // so no request is sent and the bottom label appears. pageNum stays past the end
                // until a pull-down resets it.
                pageNum ++;
                if (pageCount != 0 && pageNum > pageCount) {
                    stopRefresh();
                    tvBottom.setVisibility(View.VISIBLE);
                } else {
                    getReportDetailMsg();
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means personal scores (2), unchecked means class scores (1), each from
                // page 1.
                pageNum = 1;
                if (isChecked) {
                    tagStyle = 2;
                    getReportDetailMsg();
                } else {
                    tagStyle = 1;
                    getReportDetailMsg();
                }
            }
        });
    }

    private void getReportDetailMsg() {

        // Class scope sends empty strings for roleId and uid, while personal scope sends both.
        if (tagStyle == 1) {
            call = NimApplication.getInstance().getServerApi().getReportDetailMsg(tagStyle, classId, schoolId, "", "", dateType, pageNum, 0);
        } else {
            call = NimApplication.getInstance().getServerApi().getReportDetailMsg(tagStyle, classId, schoolId, roleId, uid, dateType, pageNum, 0);
        }
        call.enqueue(new MyCallback<ReportDetailBean>() {
            @Override
            public void onSuc(Response<ReportDetailBean> response) {
                // Stops the refresh indicator before reading the body, so it ends whatever the
                // page holds.
                stopRefresh();
                List<ReportDetailBean.DataBean.PageBean.ListBean> list = response.body().getData().getPage().getList();
                pageCount = response.body().getData().getPage().getPageCount();
                // The totals come only with page 1. Example: addScore 12 and reduceScore 5 show
                // "+12, ", "-5" and a net total of 7.
                if (pageNum == 1) {
                    listBean.clear();
                    tvAdd.setText("+" + String.valueOf(response.body().getData().getAddScore()) + ", ");
                    tvReduce.setText("-" + String.valueOf(response.body().getData().getReduceScore()));
                    int total = response.body().getData().getAddScore() - response.body().getData().getReduceScore();
                    tvTotal.setText(String.valueOf(total));
                }
                // The empty label shows only when no rows are held, and a non-empty page hides it.
                if (list != null && list.size() > 0) {
                    listBean.addAll(list);
                    tvNull.setVisibility(View.GONE);
                } else if (listBean.isEmpty()) {
                    tvNull.setVisibility(View.VISIBLE);
                }
                adapter.setDiscLists(listBean);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(ReportDetailActivity.this, message);
            }
        });
    }

    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.reportdetail_rltime, R.id.common_llleft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reportdetail_rltime:
                showTimeDialog();
                break;
            case R.id.common_llleft:
                finish();
                break;
        }
    }

    Dialog dialog_time;
    Button btToday, btThisWeek, btLastWeek, btThisMouth, btAll;

    /**
     * A new dialog is built on every open, and the button fields are reassigned to its views.
     */
    private void showTimeDialog() {
        dialog_time = new MyDialogActivity(this, R.style.MyDialog_comment);
        dialog_time.setContentView(R.layout.dialog_time);
        dialog_time.show();
        Window dialogWindow = dialog_time.getWindow();
        Display d = (this).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 40% of the screen width, for example 432 px on a 1080 px screen.
        p.width = (int) (d.getWidth()*0.4);
        //获得焦点控件的坐标
        int[] location = new int[2];
        tvTime.getLocationOnScreen(location);
        location[0] = p.x;
        location[1] = p.y;

        // With centre gravity, x shifts from the screen centre. With 1080 and 432, x is
        // -(648)/2+15 = -309, which puts the dialog's left edge 15 px from the screen's left edge.
        p.x = - (d.getWidth() - p.width)/2 + 15;
        // A negative y moves the dialog up from the centre by the y30 dimension.
        p.y = -(int) getResources().getDimension(R.dimen.y30);
        MyLog.e("yc=====ReportDetailActivity --> showTimeDialog:d.getHeight()/2====" + d.getHeight()/2);
        MyLog.e("yc=====ReportDetailActivity --> showTimeDialog:rlTime.getBottom====" + rlTime.getBottom());
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        btToday = (Button) dialog_time.findViewById(R.id.dialog_time_bttoday);
        btThisWeek = (Button) dialog_time.findViewById(R.id.dialog_time_btthisweek);
        btLastWeek = (Button) dialog_time.findViewById(R.id.dialog_time_btfowardweek);
        btThisMouth = (Button) dialog_time.findViewById(R.id.dialog_time_btthismouth);
        btAll = (Button) dialog_time.findViewById(R.id.dialog_time_btall);
        btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        // Highlights the button for the current dateType, so the dialog reopens showing the active
        // range.
        setTextColor();

        // Each range button sets its label and its dateType code, then reloads from the first
        // page.
        btToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
                tvTime.setText("今天");
                dateType = 1;
                refreshViews();
            }
        });
        btThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
                tvTime.setText("本周");
                dateType = 2;
                refreshViews();
            }
        });
        btLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("上周");
                dialog_time.dismiss();
                dateType = 3;
                refreshViews();
            }
        });
        btThisMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("本月");
                dialog_time.dismiss();
                dateType = 4;
                refreshViews();
            }
        });
        btAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("全部");
                dialog_time.dismiss();
                dateType = 5;
                refreshViews();
            }
        });

    }

    /**
     * Reloads the current scope and range from page 1, so the callback also refreshes the totals.
     */
    private void refreshViews() {
        if (listBean != null && listBean.size() > 0) {
            listBean.clear();
        }
        pageNum = 1;
        getReportDetailMsg();
    }

    // 设置textColor
    private void setTextColor() {
        // Resetting first leaves at most one button highlighted, and a dateType outside 1 to 5
        // leaves all of them gray.
        resetTextColor();
        if (dateType == 1) {
            btToday.setTextColor(getResources().getColor(R.color.color_titlebar));
        } else if (dateType == 2) {
            btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        } else if (dateType == 3) {
            btLastWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        } else if (dateType == 4) {
            btThisMouth.setTextColor(getResources().getColor(R.color.color_titlebar));
        } else if (dateType == 5) {
            btAll.setTextColor(getResources().getColor(R.color.color_titlebar));
        }
    }

    // 重置textColor
    private void resetTextColor() {
        btToday.setTextColor(getResources().getColor(R.color.gray_999999));
        btLastWeek.setTextColor(getResources().getColor(R.color.gray_999999));
        btThisWeek.setTextColor(getResources().getColor(R.color.gray_999999));
        btThisMouth.setTextColor(getResources().getColor(R.color.gray_999999));
        btAll.setTextColor(getResources().getColor(R.color.gray_999999));
    }
}
