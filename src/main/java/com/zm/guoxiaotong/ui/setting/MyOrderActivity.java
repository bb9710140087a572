/*
 * Shows the current user's orders in a paged list filtered by five tabs. Each tab change,
 * pull-down, pull-up or "orderfresh" event sets pageNum and the filter fields, then getOrderList
 * sends them to the server; the response replaces the list for page 1 or appends to it for later
 * pages. A request counter lets only the newest response update the screen, and a failed
 * later-page load steps pageNum back so the next pull-up asks for that page again.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MyOrderAdapter;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.OrderListBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.MyLinearLayoutManager;
import com.zm.guoxiaotong.widget.RecycleViewDivider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyOrderActivity extends BaseActivity {

    @BindView( R.id.myorder_rootlayout ) View rootLayout;
    @BindView(R.id.order_rg) RadioGroup radioGroup;
    @BindView(R.id.order_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.order_pulltorefresh) PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.order_tvbottom) TextView tvBottom;
    @BindView(R.id.order_ivnull) ImageView ivNull;
    @BindView(R.id.order_tip) TextView tvTip;

    /**
     * Total pages from the last response; it is 0 until one arrives, and while it is 0 pull-up
     * never stops early.
     */
    private int pageCount;//总页码
    /**
     * Tab index sent to the server: 0 for all, then 1 to 4 for the other tabs in the order handled
     * in initViews.
     */
    int orderStyle = 0;
    int pageNum = 1;
    int payStatus;
    int orderStatus;//订单状态
    String typeId;
    String uid;
    String studentId;
    List<OrderListBean.DataBean.ListBean> listorder;
    MyOrderAdapter adapter;
    /**
     * Incremented for each request; a callback whose captured number no longer matches was
     * overtaken by a newer request and is ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Registering the same subscriber twice would make EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * 初始化界面相关控件
     */
    private void initViews(){
        initToolBar("我的订单", getResources().getColor(R.color.color_titlebar),112);
        MembersBean bean = NimApplication.getInstance().getCurrentUser();
        // With no current user or child these ids stay null and are sent to the server as null.
        if (bean != null) {
            typeId = String.valueOf(bean.getTypeId());
            uid = String.valueOf(bean.getId());
        }
        ChildBean childBean = NimApplication.getInstance().getCurrentChild();
        if(childBean != null){
            studentId = String.valueOf(childBean.getId());
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every tab resets to page 1. Each tab changes only the fields it sets; the others
                // keep their previous values and are still sent with every request.
                switch (i){
                    case R.id.order_rball:
                        pageNum = 1;
                        orderStyle = 0;
                        getOrderList();
                        break;
                    case R.id.order_rbpay:
                        pageNum = 1;
                        payStatus = 0;
                        orderStyle = 1;
                        getOrderList();
                        break;
                    case R.id.order_rbget:
                        pageNum = 1;
                        orderStyle = 2;
                        orderStatus=150;
                        getOrderList();
                        break;
                    case R.id.order_rbover:
                        pageNum = 1;
                        orderStyle = 3;
                        orderStatus=900;
                        getOrderList();
                        break;
                    case R.id.order_rbruturn:
                        pageNum = 1;
                        orderStyle = 4;
                        orderStatus=200;
                        getOrderList();
                        break;
                }
            }
        });

        // 方向：HORIZONTAL = 0 水平方向；VERTICAL = 1 垂直方向
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(MyLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Converts 10 dp to pixels for the divider; at a density of 3.0 that is 30 px.
        int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                getResources().getDisplayMetrics()
        );
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                space,
                getResources().getColor(R.color.back_ground_color)
        ));
        listorder = new ArrayList<OrderListBean.DataBean.ListBean>();
        adapter = new MyOrderAdapter(this,listorder);
        recyclerView.setAdapter(adapter);
        // The first load runs with the initial values: page 1 and orderStyle 0.
        getOrderList();
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNum is raised before the check. Example: with pageCount 2 and pageNum 2, it
                // becomes 3, which exceeds 2, so the end-of-list text shows and no request is
                // sent.
                pageNum++;
                MyLog.e("wang-MyOrderActivity-onPullUpToRefresh pageCount:"+ pageCount);
                if (pageCount != 0 && pageNum > pageCount) {
                    tvBottom.setVisibility(View.VISIBLE);
                    stopRefresh();
                } else {
                    getOrderList();
                }
            }
        });
    }

    private void stopRefresh(){
        // Ends both the pull-up loading and the pull-down refreshing indicators, whichever one is
        // running.
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    private void getOrderList(){
        // Page and sequence are captured now, because pageNum and requestSeq may change before the
        // response arrives.
        final int seq = ++requestSeq;
        final int requestPage = pageNum;
        Call<OrderListBean> call = NimApplication.getInstance().getServerApi().getOrderList(
                typeId,
                pageNum,
                studentId,
                uid,
                payStatus,
                orderStatus,
                orderStyle
        );
        call.enqueue(new MyCallback<OrderListBean>() {
            @Override
            public void onSuc(Response<OrderListBean> response) {
                // A newer request was started after this one, so this stale result must not
                // overwrite the list.
                if (seq != requestSeq) {
                    return;
                }
                stopRefresh();
                List<OrderListBean.DataBean.ListBean> list = response.body().getDataBean().getList();
                // Page 1 results replace the list, so old rows and the end-of-list text are
                // cleared first.
                if (requestPage == 1) {
                    listorder.clear();
                    adapter.clearList();
                    tvBottom.setVisibility(View.GONE);
                }
                pageCount = response.body().getDataBean().getPageCount();
                if (pageCount == 0) {
                    tvBottom.setVisibility(View.GONE);
                }
                MyLog.e("wang-MyOrderActivity-onSuc pageCount:"+ pageCount);
                // An empty order list shows the empty-state image and tip.
                if (list != null && list.size() > 0) {
                    listorder.addAll(list);
                    ivNull.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                } else if (listorder.isEmpty()) {
                    // The empty image appears only when nothing has been loaded at all; an empty
                    // later page leaves the rows already shown.
                    ivNull.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                }
                // The adapter is given the whole accumulated list each time, not just the new
                // page.
                adapter.setDiscLists(listorder);
            }

            @Override
            public void onFail(String message) {
                if (seq != requestSeq) {
                    return;
                }
                stopRefresh();
                // Steps back over the page that failed. Example: loading page 3 fails, pageNum
                // returns to 2, and the next pull-up asks for page 3 again.
                if (requestPage > 1) {
                    pageNum = requestPage - 1;
                }
                MyToast.showToast(MyOrderActivity.this,message);
            }
        });
    }

    @OnClick({R.id.common_llleft})
    public void onClick(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DistributeEventSync event) {
        // Delivered on the main thread, so views can be touched here; "orderfresh" reloads from
        // page 1 and "payfinish" closes this screen.
        if(event.getType().equals("orderfresh")){
            MyLog.e("wang-MyOrderActivity-syncOrder:fresh");
            pageNum = 1;
            getOrderList();
        }else if(event.getType().equals("payfinish")){
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
