/*
 * Shows a paged list of praise records for the current contact's class and school, filtered by a
 * date range the user picks from a dialog. initViews sets up the list and starts loading page 1.
 * Pull-down reloads page 1, pull-up asks for the next page until totalPage is passed, and choosing
 * a range changes dateType and reloads. Every load goes through getStudentPerformanceMsg, whose
 * callback rebuilds list_praise, stores the page count and hands the list to the adapter. pageNum,
 * totalPage, dateType and tag_isFirst are the state these paths share.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ReportDetailAdapter;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.ReportDetailBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PraiseActivity extends BaseActivity {
    ReportDetailAdapter adapter;
    @BindView(R.id.common_llcenter)
    LinearLayout llCenter;
    @BindView(R.id.praise_swipe_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.praise_recyclerview)
    RecyclerView recyclerView;
    /**
     * The adapter is built with this list, and after each load it is handed the same list again.
     */
    List<ReportDetailBean.DataBean.PageBean.ListBean> list_praise;//表扬明细集合
    @BindView(R.id.common_tvstyle)
    TextView tvTime;
    @BindView(R.id.common_tvtitle)
    TextView tvTitle;
    @BindView(R.id.praise_rootlayout)
    View rootLayout;
    String classId;
    String schoolId;
    /**
     * Sent as the first request parameter; nothing here changes it.
     */
    int tagStyle=1;
    int pageNum=1;
    /**
     * Page count from the last successful response; it stays 0 until then, which turns off the
     * end-of-list check in onPullUpToRefresh.
     */
    int totalPage;
    int dateType=5;//1=今天，2=本周，3=上周，4=本月，5=全部
    Dialog dialog_time;
    Button btToday,btThisWeek,btLastWeek,btThisMouth,btAll;
    /**
     * Stays true until the first successful response; while true, refreshViews only records the
     * new date range and sends no request.
     */
    private boolean tag_isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initToolBar("", getResources().getColor(R.color.color_titlebar), 112);
        llCenter.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);//隐藏标题
        tvTime.setText("全部");
        // Without a current contact, classId and schoolId stay null and are sent that way.
        ContactsVosBean contactsVosBean1 = NimApplication.getInstance().getCurrentContact();
        if (contactsVosBean1 != null) {
            classId = contactsVosBean1.getClassId();
            schoolId = contactsVosBean1.getSchoolId();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        list_praise=new ArrayList<>();
        adapter=new ReportDetailAdapter(this,list_praise);
        recyclerView.setAdapter(adapter);
        getStudentPerformanceMsg();
        showProgressDialog();
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts at page 1, so the success callback clears the list
                // instead of appending.
                pageNum=1;
                getStudentPerformanceMsg();
                showProgressDialog();
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNum is advanced before the check. For example, with totalPage 4 and pageNum
                // 4 it becomes 5, which is greater than 4, so loading stops with a toast and no
                // request is sent.
                pageNum++;
                if (totalPage!=0&&pageNum>totalPage){
                    stopRefresh();
                    MyToast.showToast(PraiseActivity.this,"已加载全部");
                }else {
                    getStudentPerformanceMsg();
                    showProgressDialog();
                }
            }
        });
    }

    private void getStudentPerformanceMsg() {
        // Records the page this request asks for, so the failure handler can tell whether pageNum
        // still refers to it.
        final int requestedPage = pageNum;
        Call<ReportDetailBean> call = NimApplication.getInstance().getServerApi().getReportDetailMsg(
                tagStyle, classId,schoolId, "", "",dateType,pageNum,1);
        call.enqueue(new MyCallback<ReportDetailBean>() {
            @Override
            public void onSuc(Response<ReportDetailBean> response) {
                stopRefresh();
                dismissProgressDialog();
                tag_isFirst=false;
                //获取到的数据
                List<ReportDetailBean.DataBean.PageBean.ListBean> list = response.body().getData().getPage().getList();
                totalPage=response.body().getData().getPage().getPageCount();
                // This checks pageNum when the response arrives, so a page 1 load replaces the
                // rows and a later page appends to them.
                if (pageNum==1)
                    list_praise.clear();
                // A null or empty page adds no rows; the adapter is refreshed either way, so an
                // empty range shows no old rows.
                if (list!=null&&list.size()>0) {
                    list_praise.addAll(list);//把数据添加到list_praise集合中
                }
                adapter.setDiscLists(list_praise);
            }

            @Override
            public void onFail(String message) {
                // Undoes the pull-up increment. For example, if page 3 fails while pageNum is
                // still 3, pageNum goes back to 2 and the next pull-up asks for page 3 again. Page
                // 1 is never decremented, and pageNum is left alone if it was changed meanwhile.
                if (requestedPage > 1 && pageNum == requestedPage)
                    pageNum--;
                stopRefresh();
                dismissProgressDialog();
                MyToast.showToast(PraiseActivity.this,message);
            }
        });
    }
    /**
     * Ends both the pull-up loading state and the pull-down refreshing state, because one callback
     * serves both gestures.
     */
    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }
    @OnClick({R.id.common_llleft,R.id.common_llcenter})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.common_llleft:
                finish();
                break;
            case R.id.common_llcenter:
                // Taps that ButtonUtil reports as fast do not open another dialog.
                if (!ButtonUtil.isFastClick()){
                    showTitleDialog();
                }
                break;
        }
    }

    private void showTitleDialog() {
        // A new dialog is built on each open, and the five button fields are rebound to it.
        dialog_time = new MyDialogActivity(this, R.style.MyDialog_comment);
        dialog_time.setContentView(R.layout.dialog_time);
        dialog_time.show();
        Window dialogWindow = dialog_time.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is 40% of the display width and sits 100 pixels below the top edge, since
        // gravity is set to TOP.
        p.width = (int) (d.getWidth() * 0.4);
        p.y=100;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.TOP);

        btToday= (Button) dialog_time.findViewById(R.id.dialog_time_bttoday);
        btThisWeek= (Button) dialog_time.findViewById(R.id.dialog_time_btthisweek);
        btLastWeek= (Button) dialog_time.findViewById(R.id.dialog_time_btfowardweek);
        btThisMouth= (Button) dialog_time.findViewById(R.id.dialog_time_btthismouth);
        btAll= (Button) dialog_time.findViewById(R.id.dialog_time_btall);
        btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        // setTextColor first resets all five buttons to gray and then highlights only the one that
        // matches dateType.
        setTextColor();
        // Each option dismisses the dialog, shows its label, stores its dateType code (1 to 5, as
        // listed on the field) and reloads through refreshViews.
        btToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
                tvTime.setText("今天");
                dateType=1;
                refreshViews();
            }
        });
        btThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
                tvTime.setText("本周");
                dateType=2;
                refreshViews();
            }
        });
        btLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("上周");
                dialog_time.dismiss();
                dateType=3;
                refreshViews();
            }
        });
        btThisMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("本月");
                dateType=4;
                dialog_time.dismiss();
                refreshViews();
            }
        });
        btAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("全部");
                dialog_time.dismiss();
                dateType=5;
                refreshViews();
            }
        });
    }

    /**
     * 设置时间选项按钮的字体颜色
     */
    private void setTextColor() {
        resetTextColor();
        // At most one button is highlighted; a dateType outside 1 to 5 leaves all five gray.
        if (dateType==1)
            btToday.setTextColor(getResources().getColor(R.color.color_titlebar));
        else if (dateType==2)
            btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        else if (dateType==3)
            btLastWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
        else if (dateType==4)
            btThisMouth.setTextColor(getResources().getColor(R.color.color_titlebar));
        else if (dateType==5)
            btAll.setTextColor(getResources().getColor(R.color.color_titlebar));
    }
    private void resetTextColor(){
        btToday.setTextColor(getResources().getColor(R.color.gray_999999));
        btLastWeek.setTextColor(getResources().getColor(R.color.gray_999999));
        btThisWeek.setTextColor(getResources().getColor(R.color.gray_999999));
        btThisMouth.setTextColor(getResources().getColor(R.color.gray_999999));
        btAll.setTextColor(getResources().getColor(R.color.gray_999999));
    }
    private void refreshViews() {
        // Before the first success, the new dateType is only stored, and the next request, such as
        // a pull-down, uses it.
        if (!tag_isFirst) {
            // Rows from the old range are dropped before the new request, and the page 1 response
            // clears the list again before filling it.
            if (list_praise != null && list_praise.size() > 0)
                list_praise.clear();
            pageNum=1;//切换时间后从第一页重新加载
            getStudentPerformanceMsg();
        }
    }
}
