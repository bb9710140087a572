/*
 * Lists the current user's points records page by page, with pull-down reload and pull-up paging,
 * and shows the points total in a header. initViews reads the user and child ids from
 * NimApplication, sets up the RecyclerView over the shared listRecord list, loads page 1 and
 * installs the refresh listener. The listener and the request callback share pageNum, pageCount
 * and listRecord. The listener moves pageNum, the callback replaces or appends records and stores
 * pageCount, and a failed load of a later page steps pageNum back. When no record exists, the list
 * is replaced by an empty image and a tip.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ScoreRecordAdapter;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.ScoreRecordListBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ScoreRecordActivity extends BaseActivity {

    @BindView(R.id.scorerecord_rootlayout)
    View rootLayout;
    @BindView(R.id.scorerecord_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.scorerecord_pulltorefresh)
    PullToRefreshLayout pulltorefresh;
    @BindView(R.id.scorerecord_tvbottom)
    TextView tvBottom;
    @BindView(R.id.scorerecord_ivnull)
    ImageView ivNull;
    @BindView(R.id.scorerecord_tvnum)
    TextView tvPointNum;
    @BindView(R.id.scorerecord_rltop)
    RelativeLayout rlTop;
    @BindView(R.id.scorerecord_tvtip)
    TextView tvTip;


    /**
     * The page to request next, starting at 1; a pull-down resets it to 1 and a pull-up increments
     * it before requesting.
     */
    private int pageNum = 1;
    /**
     * Total pages from the last successful answer; it is 0 until then, which the pull-up check
     * treats as unknown, so a request is still sent.
     */
    private int pageCount;
    ScoreRecordAdapter adapter;
    /**
     * These stay null when there is no current user or child, and are then passed to
     * getScoreRecord as null.
     */
    String typeId, uid;
    String studentId;
    /**
     * The adapter holds this same list object, which is cleared or appended in place.
     */
    List<ScoreRecordListBean.DataBean.ListBean> listRecord;

    Call<ScoreRecordListBean> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_scorerecord);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        //初始化toolbar
        initToolBar("积分记录", getResources().getColor(R.color.color_titlebar), 0x70);

        //获取用户相关信息
        MembersBean currentUser = NimApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            typeId = String.valueOf(currentUser.getTypeId());
            uid = String.valueOf(currentUser.getId());
        }
        ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
        if (currentChild != null) {
            studentId = String.valueOf(currentChild.getId());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        listRecord = new ArrayList<>();
        adapter = new ScoreRecordAdapter(this, listRecord);
        recyclerView.setAdapter(adapter);

        //请求数据
        getScoreRecordList();

        //设置下拉刷新
        pulltorefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getScoreRecordList();
            }

            @Override
            public void onPullUpToRefresh() {
                pageNum++;
                // With pageCount 3, a pull-up from page 3 makes pageNum 4, so only the end-of-list
                // text is shown and the indicators are stopped without a request.
                if ((pageCount != 0) && (pageNum > pageCount)) {
                    tvBottom.setVisibility(View.VISIBLE);
                    stopRefresh();
                } else {
                    getScoreRecordList();
                }
            }
        });
    }

    /***
     * 停止刷新
     */
    private void stopRefresh() {
        // Both indicators are cleared because loads are started from either pull direction.
        pulltorefresh.stopLoading();
        pulltorefresh.setRefreshing(false);
    }

    /***
     * 从服务器获取积分数据
     */
    private void getScoreRecordList() {

        // A snapshot of the page this request asks for, so the callback can tell whether pageNum
        // changed while the request was in flight.
        final int requestPage = pageNum;
        call = NimApplication.getInstance().getServerApi().getScoreRecord(typeId, pageNum, studentId, uid);
        call.enqueue(new MyCallback<ScoreRecordListBean>() {
            @Override
            public void onSuc(Response<ScoreRecordListBean> response) {
                // A later page that arrives after a pull-down has reset pageNum to 1 is dropped,
                // so it cannot append onto the reloaded first page; e.g. page 3 is requested, the
                // user pulls down, and page 3's answer ends here.
                if (requestPage > 1 && pageNum == 1) {
                    return;
                }
                stopRefresh();
                List<ScoreRecordListBean.DataBean.ListBean> list = response.body().getData().getList();
                pageCount = response.body().getData().getPageCount();
                // Page 1 replaces the list, and later pages append to it.
                if (pageNum == 1) {
                    listRecord.clear();
                }
                // An empty or null page leaves the existing records untouched. The empty state
                // below applies only when no record is held at all, and nothing in this class
                // makes the list visible again afterwards.
                if (list != null && list.size() > 0) {
                    listRecord.addAll(list);
                    adapter.setDiscLists(listRecord);

                    // The header shows the user's points total from the answer. Zero is shown as
                    // "0.00", while other values use String.valueOf, so 12.5 shows as "12.5".
                    double point = response.body().getData().getPoint();
                    if (0 == point) {
                        tvPointNum.setText("0.00");
                    } else {
                        tvPointNum.setText(String.valueOf(point));
                    }
                } else if (listRecord.size() == 0) {
                    // With no records at all, the list and header are hidden and the empty image
                    // and tip are shown.
                    ivNull.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    pulltorefresh.setVisibility(View.GONE);
                    rlTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Only the page this request asked for is rolled back: if page 2 fails while
                // pageNum is still 2, pageNum returns to 1 so the next pull-up asks for page 2
                // again. A failed page 1 or a stale request leaves pageNum alone.
                if (requestPage > 1 && requestPage == pageNum) {
                    pageNum--;
                }
                MyToast.showToast(ScoreRecordActivity.this, message);
            }
        });
    }

    @OnClick({R.id.common_llleft})
    public void onClick(View view) {
        // Only the back area is bound to this method.
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
        }
    }
}
