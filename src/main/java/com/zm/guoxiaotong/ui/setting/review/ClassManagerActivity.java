/*
 * Shows a class's students and teams in two switchable grids, where a teacher can give tag or text
 * reviews, reset scores and open report or edit screens. A tap stores a position, fetches review
 * labels and opens a dialog whose choices go through sendReviewMsg. A long press starts
 * multi-select; StudentCommentDataSynEvent brings the picks and the bottom button sends them. A
 * search box filters either grid into a query list, and tag_isInputStyle tells each later lookup
 * which list a stored position indexes. After a successful fetch the team list ends with one blank
 * entry, and counts, searches and resets allow for it.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zm.guoxiaotong.EventBusEvent.StudentCommentDataSynEvent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ReviewAdapter;
import com.zm.guoxiaotong.adapter.ReviewLabelAdapter;
import com.zm.guoxiaotong.adapter.ReviewTeamAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.bean.ReviewLabelBean;
import com.zm.guoxiaotong.bean.ReviewStudentBean;
import com.zm.guoxiaotong.bean.ReviewTeamBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.DisplayUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses initToolBar, showProgressDialog and dismissProgressDialog from BaseActivity. For the
 * student, team and review requests the progress dialog is shown after enqueueing and closed in
 * that request's callbacks.
 */
public class ClassManagerActivity extends BaseActivity {


    /**
     * The bound fields are filled by ClassManagerActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and are null before that call.
     */
    @BindView(R.id.grademanager_rootlayout)
    View rootLayout;
    @BindView(R.id.common_tvtitle)
    TextView tvTitle;
    @BindView(R.id.common_tvcancel)
    TextView tvCancel;
    @BindView(R.id.common_llleft)
    LinearLayout llLeft;
    @BindView(R.id.common_toolBar)
    Toolbar toolbar;
    @BindView(R.id.common_ivright)
    ImageView ivRight;

    @BindView(R.id.grademanager_scrollview)
    ScrollView scrollView;
    @BindView(R.id.common_rlright)
    LinearLayout llRight;
    @BindView(R.id.common_rg)
    RadioGroup radioGroup;

    @BindView(R.id.grademanager_gridview)
    RecyclerView recyclerView;
    @BindView(R.id.classmanage_recyclerview_team)
    RecyclerView recyclerView_team;
    @BindView(R.id.grademanager_tvgrade)
    TextView tvGrade;
    @BindView(R.id.grademanager_tvnum)
    TextView tvNum;
    @BindView(R.id.grademanager_btbottom)
    Button btBottom;

    //学生搜索相关View
    @BindView(R.id.layout_search_rl_1)
    RelativeLayout layout_rl_1;
    @BindView(R.id.layout_search_rl_2)
    RelativeLayout layout_rl_2;
    @BindView(R.id.layout_search_etcontent)
    EditText layout_etSearch;
    @BindView(R.id.layout_search_ivdelete)
    ImageView ivDelete;


    /**
     * Only the first increment matters. The team grid's adapter and listeners are built when this
     * reaches 1, and later team-tab selections reuse them.
     */
    int hitNum = 0;//radiobutton 点击次数

    /**
     * Also acts as the current tab: 1 after the class tab is chosen, 2 after the team tab. The
     * search watcher, the bottom button, resetScore and onResume all branch on it.
     */
    int resetScore_type = 1;//一键清零类型：1 学生，2 小组
    /**
     * Set to 1 by a student long press and back to 0 by cancel or a successful student review. The
     * team flag below follows the same rules for teams, so each tab keeps its own multi-select
     * state.
     */
    int tag_recyclerview_longselect = 0;//学生长按选择标记
    int tag_recyclerviewteam_longselect = 0;//小组长按选择标记

    /**
     * When 1, positions from the grids index the filtered query lists instead of the full lists.
     * The search box of either tab sets it.
     */
    private int tag_isInputStyle = 0;//标记是否处于搜索输入模式

    //必备数据
    MyClassBean.DataBean.StudentTeacherListBean listBean;
    /**
     * Set from the intent's class entry and left null when the intent carries none. Every student,
     * team, label and review request sends it as the class key.
     */
    String classId;
    String schoolId, uid, currentUid;//用户相关数据
    String roleId;
    /**
     * listSize defaults to 2 when the intent has no "list" extra. teamNum is the team count taken
     * before getTeamMsg appends its blank entry.
     */
    int listSize, teamNum;


    //对分数进行处理的相关view
    Call<BaseModel> call_review;
    ReviewAdapter adapter;
    ReviewTeamAdapter TeamAdapter;
    /**
     * Reassigned to the response list on each successful student fetch. position_student indexes
     * it when no search is active, and position 0 counts as the whole-class entry.
     */
    List<ReviewStudentBean.DataBean> reviewBeanList;
    /**
     * Null until the team tab is first opened and its fetch returns. From then on its last entry
     * is the blank item getTeamMsg appends.
     */
    List<ReviewTeamBean.DataBean> reviewTeamBeanList;
    Call<BaseModel> call;
    Dialog dialog_right;//重置弹窗
    Dialog dialog_review;//积分标签

    /**
     * Filtered views of the two grids. They are rebuilt on each search edit and on each fetch
     * while a search is active, and the team one also ends with a blank entry.
     */
    List<ReviewStudentBean.DataBean> listStudent_query = new ArrayList<>();
    List<ReviewTeamBean.DataBean> listTeam_query = new ArrayList<>();
    /**
     * Label groups from the last label fetch. Group 0 fills the review dialog's first tab and
     * group 1 its second.
     */
    List<ReviewLabelBean.DataBean> listReviewLabel = new ArrayList<>();

    /**
     * Bundles the class, role, school and user ids. It is handed to the team adapter and to every
     * report and edit screen.
     */
    DataBean data;
    /**
     * Id lists for the one-tap score reset. They are refilled on each resetScore call and sent as
     * JSON.
     */
    List<String> listStundentId_resetScore = new ArrayList<>();
    List<String> listTeamId_resetScore = new ArrayList<>();

    /**
     * Cleared by the first successful student fetch. Until then onResume skips its refresh, so the
     * request made in onCreate is not sent twice.
     */
    private boolean tag_isFirst = true;

    /**
     * True when the current student review targets the whole class. The review dialog sets it for
     * single taps, onEvent sets it for multi-select, and every review request sends it.
     */
    boolean isContainNull = false;//是否包含全班
    /**
     * Adapter positions of the last tapped student and team. Which list they index depends on
     * tag_isInputStyle when they are read, not when they were stored.
     */
    int position_student, position_team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_grademanager);
        // Binding must come before initViews, which uses the bound views right away.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent gets selection changes for the
        // lifetime of the screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // Sets up the toolbar first, then reads the intent, builds the student grid, starts its
        // fetch and wires the tab and search listeners. The team grid waits for the first team-tab
        // selection.
        initToolBar_();

        // Shows the collapsed search row. Tapping it swaps in the editable row.
        layout_rl_1.setVisibility(View.VISIBLE);

        //获得数据
        listBean = (MyClassBean.DataBean.StudentTeacherListBean) getIntent().getSerializableExtra("managerclass");
        roleId = getIntent().getStringExtra("roleid");

        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        if (membersBean != null) {
            // currentUid stays null when no user is stored. The team-creator check in the review
            // dialog then never matches, so the edit button hides for every team.
            currentUid = String.valueOf(membersBean.getId());
        }

        if (listBean != null) {
            uid = String.valueOf(listBean.getUid());
            schoolId = String.valueOf(listBean.getSchoolId());
            classId = String.valueOf(listBean.getClassId());
            MyLog.e("yc=====ClassManagerActivity --> initViews: classId" + classId);
            listSize = getIntent().getIntExtra("list", 2);
            tvGrade.setText(listBean.getAlias());
            tvNum.setText("\u5df2\u52a0\u5165" + listBean.getStudentNum() + "\u4eba");
        }

        // Built even when listBean was null, in which case the class and school ids in it are
        // null.
        data = new DataBean();
        data.setClassId(classId);
        data.setRoleId(roleId);
        data.setSchoolId(schoolId);
        data.setUid(String.valueOf(listBean.getUid()));
        MyLog.e("wang-ClassManagerActivity-initViews data.tostring:" + data.toString());

        //学生数据
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Three columns, scrolling vertically. The team grid and the dialog's label grid use the
        // same setup.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        reviewBeanList = new ArrayList<>();
        adapter = new ReviewAdapter(this, reviewBeanList);
        recyclerView.setAdapter(adapter);

        // 学生单击事件
        adapter.setmOnItemClickListener(new ReviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the position is stored at this point. The dialog opens when the label
                // request returns and reads the position then.
                position_student = position;
                getLabelImageData(1);
            }

        });

        // 学生长按事件
        ReviewAdapter.OnItemLongClickListener longClickListener = new ReviewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, List<String> idList) {
                MyLog.e("yc=====ClassManagerActivity --> onLongClick: onlongclickonlongclick");
                // Starts student multi-select: cancel replaces the back button, and the bottom
                // button appears unclickable until onEvent reports a selection.
                btBottom.setVisibility(View.VISIBLE);
                btBottom.setClickable(false);
                llLeft.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                tag_recyclerview_longselect = 1;
                // The adapter gets state 1 here, state 2 on cancel or after a review, and state 5
                // from onEvent before selections are rewritten.
                adapter.nofityChangeState(1);
            }
        };
        adapter.setmOnItemLongClickListener(longClickListener);
        getStudentScoreMsg();//学生数据

        // Shown after the student request is enqueued. That request's success or failure callback
        // dismisses it.
        showProgressDialog();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    //班级
                    case R.id.common_rbclass:
                        // Clearing the text runs the search watcher while resetScore_type still
                        // names the old tab. The old grid then gets a query list holding every
                        // entry in its original order, and afterTextChanged sets input mode back
                        // to 0 before the tab switches.
                        if (tag_isInputStyle == 1) {
                            layout_etSearch.getText().clear();
                        }
                        refreshViews(0);
                        resetScore_type = 1;
                        break;
                    //小组
                    case R.id.common_rbteam:
                        if (tag_isInputStyle == 1) {
                            layout_etSearch.getText().clear();
                        }
                        refreshViews(1);
                        resetScore_type = 2;
                        hitNum++;
                        MyLog.e("yc=====ClassManagerActivity --> onCheckedChanged: hitNum" + hitNum);
                        // Runs only on the first team selection. hitNum keeps growing afterwards,
                        // but only the value 1 enters this block.
                        if (hitNum == 1) {
                            GridLayoutManager layoutManager = new GridLayoutManager(ClassManagerActivity.this, 3);
                            layoutManager.setOrientation(OrientationHelper.VERTICAL);
                            recyclerView_team.setLayoutManager(layoutManager);
                            reviewTeamBeanList = new ArrayList<>();
                            // Besides its list, the team adapter receives data, the id bundle.
                            TeamAdapter = new ReviewTeamAdapter(ClassManagerActivity.this, reviewTeamBeanList, data);
                            recyclerView_team.setAdapter(TeamAdapter);

                            //小组单击事件
                            TeamAdapter.setmOnItemClickListener(new ReviewTeamAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // As with students, only the position is stored.
                                    // getLabelImageData(2) opens the team dialog once the labels
                                    // arrive.
                                    position_team = position;
                                    getLabelImageData(2);
                                }
                            });

                            //小组长按事件
                            TeamAdapter.setmOnItemLongClickListener(new ReviewTeamAdapter.OnItemLongClickListener() {
                                @Override
                                public void onItemLongClick(View v, int position) {
                                    // Starts team multi-select. Clickability and colours of the
                                    // bottom button are set later by onEvent and refreshViews.
                                    tag_recyclerviewteam_longselect = 1;
                                    llLeft.setVisibility(View.GONE);
                                    tvCancel.setVisibility(View.VISIBLE);
                                    btBottom.setVisibility(View.VISIBLE);
                                    btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5c0f\u7ec4");
                                    TeamAdapter.nofityChangeState(1);
                                }
                            });
                            // The team fetch fills reviewTeamBeanList and the count text. The
                            // progress dialog shown next is closed by its callbacks.
                            getTeamMsg();//小组数据
                            showProgressDialog();
                        }
                        break;
                }
            }
        });

        layout_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyLog.e("yc=====AddTeamActivity --> onTextChanged:s====" + s);
                // Filters whichever tab is current by substring match on the name, and an empty
                // string matches every entry. For names "Ann", "Anna" and "Bo" with input "Ann",
                // the query list holds the first two in that order.
                if (resetScore_type == 1) {
                    if (listStudent_query != null) {
                        listStudent_query.clear();
                    }

                    if (reviewBeanList != null) {
                        for (int i = 0; i < reviewBeanList.size(); i++) {
                            if (reviewBeanList.get(i).getStudentName().contains(s)) {
                                listStudent_query.add(reviewBeanList.get(i));
                            }
                        }
                        // From now on the grid shows listStudent_query, so positions from taps
                        // index that list.
                        adapter.setDiscLists(listStudent_query);
                    }
                } else {
                    if (listTeam_query != null) {
                        listTeam_query.clear();
                    }

                    // Before the first team fetch the list is null and nothing is filtered.
                    if (reviewTeamBeanList != null) {
                        // The last entry is the blank one appended after the teams.
                        for (int i = 0; i < reviewTeamBeanList.size() - 1; i++) {
                            MyLog.e(
"yc=====ClassManagerActivity --> onTextChanged:getGroupName====" + reviewTeamBeanList.get(i).getGroupName());
                            if (reviewTeamBeanList.get(i).getGroupName().contains(s)) {
                                listTeam_query.add(reviewTeamBeanList.get(i));
                            }
                        }
                        //末尾追加一个空条目
                        ReviewTeamBean.DataBean dataBean = new ReviewTeamBean.DataBean();
                        // The blank entry is appended again, so the filtered grid ends with the
                        // same kind of item as the full one.
                        dataBean.setAddScore(0);
                        dataBean.setGroupName("");
                        listTeam_query.add(dataBean);
                        TeamAdapter.setDiscLists(listTeam_query);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text length alone decides input mode. Clearing the box by any route (the delete
                // icon, a tab switch, the close button or a successful review) makes positions
                // index the full lists again.
                if (layout_etSearch.getText().toString().length() > 0) {
                    // Either tab switches into input mode here, so taps index its filtered list.
                    tag_isInputStyle = 1;
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    tag_isInputStyle = 0;
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });


    }

    private void initToolBar_() {
        initToolBar("", getResources().getColor(R.color.color_titlebar), 112);
        // The tab group takes the title's place in the toolbar.
        radioGroup.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新views 班级数据 小组数据
     */
    private void refreshViews(int i) {
        //班级
        if (i == 0) {
            // i is 0 for the class tab and any other value for the team tab. Both branches scroll
            // down 45 dp, the same offset used when search closes.
            scrollView.smoothScrollTo(0, DisplayUtil.dip2px(this, 45));

            layout_etSearch.setHint("\u641c\u7d22\u5b66\u751f");

            tvGrade.setText(listBean.getAlias());
            tvNum.setText("\u5df2\u52a0\u5165" + listBean.getStudentNum() + "\u4eba");
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView_team.setVisibility(View.GONE);
            // Restores the back, cancel and bottom buttons to the class tab's own multi-select
            // state, because the two tabs keep separate flags.
            if (tag_recyclerview_longselect == 0) {
                tvCancel.setVisibility(View.GONE);
                btBottom.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
            } else if (tag_recyclerview_longselect == 1) {
                tvCancel.setVisibility(View.VISIBLE);
                btBottom.setVisibility(View.VISIBLE);
                llLeft.setVisibility(View.GONE);
                MyLog.e("yc=====ClassManagerActivity --> refreshViews:listStudentId.size()====" + listStudentId.size());
                // tag_containClass is 1 after a student event that included the whole class. The
                // button then stays enabled with the class alias whatever the id count.
                if (tag_containClass == 0) {
                    if (listStudentId.size() == 0) {
                        btBottom.setClickable(false);
                        btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5b66\u751f");
                        btBottom.setTextColor(getResources().getColor(R.color.gray_999999));
                        btBottom.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        btBottom.setClickable(true);
                        btBottom.setTextColor(getResources().getColor(R.color.white));
                        btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
                        btBottom.setText("\u8fdb\u884c\u70b9\u8bc4\uff08\u5b66\u751f" + String.valueOf(listStudentId.size()) + "\uff09");
                    }
                } else {
                    btBottom.setText("\u5bf9\u5168\u73ed\u8fdb\u884c\u70b9\u8bc4\uff08" + listBean.getAlias() + ")");
                    btBottom.setClickable(true);
                    btBottom.setTextColor(getResources().getColor(R.color.white));
                    btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
                }
            }

        }
        //小组
        else {
            scrollView.smoothScrollTo(0, DisplayUtil.dip2px(this, 45));
            layout_etSearch.setHint("\u641c\u7d22\u5c0f\u7ec4");

            // Before the first team fetch the list is null, and the no-teams text is shown. For
            // example, 4 teams give a list of size 5, and the count shows 4.
            if (reviewTeamBeanList == null) {
                tvNum.setText("\u6682\u65f6\u8fd8\u6ca1\u6709\u5c0f\u7ec4");
            } else {
                // The blank entry that getTeamMsg appends is left out of the count.
                tvNum.setText("\u4e00\u5171\u6709" + (reviewTeamBeanList.size() - 1) + "\u4e2a\u5c0f\u7ec4");
            }
            tvGrade.setText(listBean.getAlias());
            recyclerView.setVisibility(View.GONE);
            recyclerView_team.setVisibility(View.VISIBLE);
            // Mirrors the class branch using the team flag and listTeamId, the list onEvent last
            // supplied.
            if (tag_recyclerviewteam_longselect == 0) {
                tvCancel.setVisibility(View.GONE);
                btBottom.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
            } else if (tag_recyclerviewteam_longselect == 1) {
                tvCancel.setVisibility(View.VISIBLE);
                btBottom.setVisibility(View.VISIBLE);
                llLeft.setVisibility(View.GONE);
                MyLog.e("yc=====ClassManagerActivity --> refreshViews:listTeamId.size()====" + listTeamId.size());
                if (listTeamId.size() == 0) {
                    btBottom.setClickable(false);
                    btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5c0f\u7ec4");
                    btBottom.setTextColor(getResources().getColor(R.color.gray_999999));
                    btBottom.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    btBottom.setClickable(true);
                    btBottom.setTextColor(getResources().getColor(R.color.white));
                    btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
                    btBottom.setText("\u8fdb\u884c\u70b9\u8bc4\uff08\u5c0f\u7ec4" + String.valueOf(listTeamId.size()) + "\uff09");
                }
            }
        }
    }

    /**
     * 根据班级id获取学生列表
     */
    private void getStudentScoreMsg() {
        // Fetches the class's students and gives them to the grid. If a search is active, the new
        // list is filtered again with the current text so the grid and listStudent_query stay
        // aligned for position_student.
        Call<ReviewStudentBean> call = NimApplication.getInstance().getServerApi().getReviewStudentMsg(classId);
        call.enqueue(new MyCallback<ReviewStudentBean>() {
            @Override
            public void onSuc(Response<ReviewStudentBean> response) {
                dismissProgressDialog();
                // The first success lets onResume refresh from then on.
                tag_isFirst = false;
                reviewBeanList = response.body().getData();
                // A null or empty response leaves the adapter showing its previous list.
                if (reviewBeanList != null && reviewBeanList.size() > 0) {
                    if (tag_isInputStyle == 1) {
                        String s = layout_etSearch.getText().toString();
                        listStudent_query.clear();
                        for (int i = 0; i < reviewBeanList.size(); i++) {
                            if (reviewBeanList.get(i).getStudentName().contains(s)) {
                                listStudent_query.add(reviewBeanList.get(i));
                            }
                        }
                        adapter.setDiscLists(listStudent_query);
                    } else {
                        adapter.setDiscLists(reviewBeanList);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // On failure only the progress dialog and a toast with the message appear; the
                // lists keep their values.
                dismissProgressDialog();
                MyToast.showToast(ClassManagerActivity.this, message);
            }
        });
    }

    /**
     * 获取小组列表
     */
    private void getTeamMsg() {
        // Fetches teams, shows their count and then appends the blank entry. The count is taken
        // before the append, so 3 teams show 3 while the list holds 4.
        Call<ReviewTeamBean> call = NimApplication.getInstance().getServerApi().getTeamMsg(classId);
        call.enqueue(new MyCallback<ReviewTeamBean>() {
            @Override
            public void onSuc(Response<ReviewTeamBean> response) {
                dismissProgressDialog();
                reviewTeamBeanList = response.body().getData();
                if (reviewTeamBeanList != null && reviewTeamBeanList.size() > 0) {
                    teamNum = reviewTeamBeanList.size();
                    tvNum.setText("\u4e00\u5171\u6709" + teamNum + "\u4e2a\u5c0f\u7ec4");
                }

                //末尾追加一个空条目
                ReviewTeamBean.DataBean dataBean = new ReviewTeamBean.DataBean();
                dataBean.setAddScore(0);
                dataBean.setGroupName("");
                // A null response becomes an empty list so the blank entry can still be added; the
                // grid then holds only that entry, and the count text is left unchanged.
                if (reviewTeamBeanList == null) {
                    reviewTeamBeanList = new ArrayList<>();
                }
                reviewTeamBeanList.add(dataBean);
                if (tag_isInputStyle == 1) {
                    String s = layout_etSearch.getText().toString();
                    listTeam_query.clear();
                    // The last entry is the blank one appended after the teams.
                    for (int i = 0; i < reviewTeamBeanList.size() - 1; i++) {
                        if (reviewTeamBeanList.get(i).getGroupName().contains(s)) {
                            listTeam_query.add(reviewTeamBeanList.get(i));
                        }
                    }
                    // The same blank object ends both the full list and the query list.
                    listTeam_query.add(dataBean);
                    TeamAdapter.setDiscLists(listTeam_query);
                } else {
                    TeamAdapter.setDiscLists(reviewTeamBeanList);
                }
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                MyToast.showToast(ClassManagerActivity.this, message);
            }
        });

    }


    List<ReviewLabelBean.DataBean.CommentTagListBean> dataBeanList;

    /**
     * 获取积分标签
     */
    private void getLabelImageData(int type) {
        // Labels are fetched again on every tap. type only passes through to the dialog: 1 is one
        // student or the whole class, 2 a team, 3 several students, 4 several teams.
        Call<ReviewLabelBean> call = NimApplication.getInstance().getServerApi().getReviewLabel(classId);
        call.enqueue(new MyCallback<ReviewLabelBean>() {
            @Override
            public void onSuc(Response<ReviewLabelBean> response) {
                listReviewLabel = response.body().getData();
                // A null label list, or a tap that ButtonUtil.isFastClick reports as too quick,
                // opens no dialog.
                if (listReviewLabel != null && !ButtonUtil.isFastClick()) {
                    showDialog_review(type, listReviewLabel);
                }
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(ClassManagerActivity.this, message);
            }
        });

    }

    /**
     * 积分标签
     */
    private void showDialog_review(int type, List<ReviewLabelBean.DataBean> dataBean) {
        // Creates a new dialog on each call and stores it in dialog_review, which sendReviewMsg's
        // callbacks dismiss.
        dialog_review = new MyDialogActivity(this, R.style.MyDialog_comment);
        dialog_review.setContentView(R.layout.dialog_review);
        dialog_review.show();

        Window dialogWindow = dialog_review.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sized from the default display. On a 1080 by 1920 screen the dialog is 972 wide and 1344
        // tall.
        p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);

        //view
        TextView tvTitle = (TextView) dialog_review.findViewById(R.id.dialog_review_tvtitle);
        Button btLeft = (Button) dialog_review.findViewById(R.id.dialog_review_btleft);
        Button btRight = (Button) dialog_review.findViewById(R.id.dialog_review_btright);
        RadioGroup rg = (RadioGroup) dialog_review.findViewById(R.id.dialog_review_rg);
        RecyclerView recyclerView = (RecyclerView) dialog_review.findViewById(R.id.dialog_review_recyclerview);
        LinearLayout llTextReview = (LinearLayout) dialog_review.findViewById(R.id.dialog_review_lltextreview);
        EditText etContent = (EditText) dialog_review.findViewById(R.id.dialog_review_etcontent);
        RadioButton rbTextReview = (RadioButton) dialog_review.findViewById(R.id.dialog_review_rbtextreview);

        TextView tvTip = (TextView) dialog_review.findViewById(R.id.dialog_review_tvtip);
        Button btEnsure = (Button) dialog_review.findViewById(R.id.dialog_review_btensure);

        //非小组创建者隐藏编辑按钮
        if (type == 2) {
            // Indexes the list the team grid shows. Only the team's creator keeps the edit button.
            String createUid = String.valueOf((tag_isInputStyle == 0 ? reviewTeamBeanList : listTeam_query).get(position_team).getUid());
            // Compares as strings. With currentUid null the equals test is false, so the edit
            // button hides.
            if (!createUid.equals(currentUid)) {
                btLeft.setVisibility(View.GONE);
            }
        }

        //Recycler
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Three-column vertical grid, like the student and team grids.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Opens on the first label group. With no groups, dataBeanList keeps whatever an earlier
        // dialog left in it, the tip shows and the label grid hides.
        if (dataBean != null && dataBean.size() > 0) {
            dataBeanList = dataBean.get(0).getCommentTagList();
        } else {
            tvTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The adapter and the tap handler below share dataBeanList, so a tag tap reads from the
        // group the tab listener last loaded.
        final ReviewLabelAdapter labelAdapter = new ReviewLabelAdapter(this, dataBeanList);
        recyclerView.setAdapter(labelAdapter);

        labelAdapter.setmOnItemClickListener(new ReviewLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Sends the tapped tag's id with empty content. The progress dialog stays up until
                // the send callback runs.
                int tagId = dataBeanList.get(position).getId();
                sendReviewMsg(type, tagId, "");
                showProgressDialog();
            }
        });


        //关闭标签
        dialog_review.findViewById(R.id.dialog_review_rlclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_review.dismiss();
            }
        });

        // type decides the title and which buttons show. For type 1 outside search, position 0 is
        // the whole-class entry, so it gets the whole-class title, the report button and no
        // text-review tab.
        if (type == 1) {
            if (tag_isInputStyle == 0) {
                if (position_student == 0) {
                    isContainNull = true;
                    tvTitle.setText("\u70b9\u8bc4\u5168\u73ed");
                    btLeft.setText("\u73ed\u7ea7\u62a5\u8868");
                    rbTextReview.setVisibility(View.GONE);
                } else {
                    isContainNull = false;
                    rbTextReview.setVisibility(View.VISIBLE);
                    tvTitle.setText("\u70b9\u8bc4" + reviewBeanList.get(position_student).getStudentName());
                    btLeft.setText("\u7f16\u8f91\u5b66\u751f");
                    btRight.setVisibility(View.VISIBLE);
                }
            } else {
                // In search mode, whole-class detection compares the tapped filtered name against
                // the same fixed name that the analysis button checks.
                if (listStudent_query.get(position_student).getStudentName().equals("\u5168\u73ed")) {
                    isContainNull = true;
                    tvTitle.setText("\u70b9\u8bc4\u5168\u73ed");
                    btLeft.setText("\u73ed\u7ea7\u62a5\u8868");
                    rbTextReview.setVisibility(View.GONE);
                } else {
                    isContainNull = false;
                    rbTextReview.setVisibility(View.VISIBLE);
                    tvTitle.setText("\u70b9\u8bc4" + listStudent_query.get(position_student).getStudentName());
                    btLeft.setText("\u7f16\u8f91\u5b66\u751f");
                    btRight.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 2) {
            if (tag_isInputStyle == 0) {
                // The team name comes from whichever list the team grid was showing.
                tvTitle.setText("\u70b9\u8bc4" + reviewTeamBeanList.get(position_team).getGroupName());
            } else {
                tvTitle.setText("\u70b9\u8bc4" + listTeam_query.get(position_team).getGroupName());
            }
            btLeft.setText("\u7f16\u8f91\u5c0f\u7ec4");
            rbTextReview.setVisibility(View.GONE);
        } else if (type == 3) {
            // The multi-student title uses the first name in listStudentName, which only onEvent
            // sets.
            if (tag_containClass == 1) {
                tvTitle.setText("\u70b9\u8bc4\u5168\u73ed");
            } else {
                tvTitle.setText("\u70b9\u8bc4" + listStudentName.get(0) + "\u7b49\u540c\u5b66");
            }
            btLeft.setVisibility(View.GONE);
            rbTextReview.setVisibility(View.GONE);
        } else {
            // getLabelImageData is called with types 1 to 4, so this branch serves type 4 and
            // titles by the first team name that onEvent supplied.
            tvTitle.setText("\u70b9\u8bc4" + listTeamName.get(0) + "\u7b49\u5c0f\u7ec4");
            rbTextReview.setVisibility(View.GONE);
            btLeft.setVisibility(View.GONE);
        }


        //编辑
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1, the whole class opens the class report with tagfrom "1", and a
                // single student opens EditStudentActivity with the bean from the list the grid
                // showed. Type 2 opens EditTeamActivity. Types 3 and 4 hid this button.
                if (type == 1) {
                    if (isContainNull) {
                        Intent intent = new Intent(ClassManagerActivity.this, ClassReportActivity.class);
                        intent.putExtra("tag", "class");
                        intent.putExtra("data", data);
                        intent.putExtra("name", listBean.getAlias());
                        intent.putExtra("tagfrom", "1");

                        startActivity(intent);

                        dialog_review.dismiss();
                    } else {
                        Intent intent = new Intent(ClassManagerActivity.this, EditStudentActivity.class);
                        if (tag_isInputStyle == 0) {
                            intent.putExtra("student", reviewBeanList.get(position_student));

                        } else {
                            intent.putExtra("student", listStudent_query.get(position_student));
                        }
                        intent.putExtra("alias", listBean.getAlias());
                        intent.putExtra("data", data);
                        startActivity(intent);

                        dialog_review.dismiss();
                    }
                } else if (type == 2) {
                    Intent intent = new Intent(ClassManagerActivity.this, EditTeamActivity.class);
                    if (tag_isInputStyle == 0) {
                        intent.putExtra("team", reviewTeamBeanList.get(position_team));
                    } else {
                        intent.putExtra("team", listTeam_query.get(position_team));
                    }

                    startActivity(intent);

                    dialog_review.dismiss();
                }
            }
        });
        //分析
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decides between a class report and a student report by comparing the tapped name
                // with the fixed whole-class name. The button is made visible only in the
                // single-student branches above.
                Intent intent = new Intent(ClassManagerActivity.this, ClassReportActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("tagfrom", "1");
                if (tag_isInputStyle == 0) {
                    String name = reviewBeanList.get(position_student).getStudentName();
                    if ("\u5168\u73ed".equals(name)) {
                        intent.putExtra("tag", "class");
                    } else {
                        intent.putExtra("tag", "student");
                        intent.putExtra("studentId", reviewBeanList.get(position_student).getId());
                    }

                    intent.putExtra("name", reviewBeanList.get(position_student).getStudentName());
                } else {
                    String name = listStudent_query.get(position_student).getStudentName();
                    if ("\u5168\u73ed".equals(name)) {
                        intent.putExtra("tag", "class");
                    } else {
                        intent.putExtra("tag", "student");
                        intent.putExtra("studentId", listStudent_query.get(position_student).getId());
                    }

                    intent.putExtra("name", listStudent_query.get(position_student).getStudentName());
                }

                startActivity(intent);
                dialog_review.dismiss();
            }
        });


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switching tabs only changes what the dialog shows. Nothing is sent until a tag
                // or the ensure button is tapped.
                switch (checkedId) {
                    //行为习惯
                    case R.id.dialog_review_rbup:
                        llTextReview.setVisibility(View.GONE);
                        // dataBean is non-null here because getLabelImageData opens the dialog
                        // only for a non-null list, so only its size needs checking.
                        if (dataBean.size() > 0 && dataBean.get(0).getCommentTagList() != null && dataBean.get(0).getCommentTagList().size() > 0) {
                            tvTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Reloads the first label group on each switch. The emptiness test
                            // looks at the group being opened.
                            dataBeanList = dataBean.get(0).getCommentTagList();
                            labelAdapter.setDiscLists(dataBeanList);
                        } else {
                            tvTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        break;
                    //个性习惯
                    case R.id.dialog_review_rbdown:
                        llTextReview.setVisibility(View.GONE);
                        if (dataBean.size() > 1 && dataBean.get(1).getCommentTagList() != null && dataBean.get(1).getCommentTagList().size() > 0) {
                            tvTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Reads the second label group, and shows the tip when the response
                            // carries fewer than two groups.
                            dataBeanList = dataBean.get(1).getCommentTagList();
                            labelAdapter.setDiscLists(dataBeanList);
                        } else {
                            tvTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        break;
                    //文字评论
                    case R.id.dialog_review_rbtextreview:
                        // The text tab hides the label grid and the tip together and shows the
                        // input area in their place.
                        recyclerView.setVisibility(View.GONE);
                        tvTip.setVisibility(View.GONE);
                        llTextReview.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        //文字点评
        btEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed first, so input of only spaces counts as empty. Special signs
                // are then rejected, and a too-quick tap is ignored.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyToast.showToast(ClassManagerActivity.this, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    if (StringUtil.isContainSpecialSign(content)) {
                        MyToast.showToast(ClassManagerActivity.this, "\u5185\u5bb9\u5305\u542b\u975e\u6cd5\u5b57\u7b26{`^%|\\}");
                    } else {
                        if (!ButtonUtil.isFastClick()) {
                            // A text review is type 5 with tag id 0, and only the single-student
                            // dialog shows this tab.
                            sendReviewMsg(5, 0, content);
                            showProgressDialog();
                        }
                    }
                }

            }
        });
    }

    /**
     * 根据班级id、学生id、小组id点评
     * 1    全班或单个学生
     * 2    小组
     * 3    多个学生
     * 4    多个小组
     * 5    文字点评
     */
    private void sendReviewMsg(int type, int tagId, String content) {

        //发送评分
        if (type == 1) {
            //点评全班
            if (isContainNull) {
                // Each branch builds call_review for a different target. Ids go as a JSON array of
                // strings, such as ["12"] for one student.
                MyLog.e("yc=====ClassManagerActivity --> sendReviewMsg tag: 1.1");
                // Whole class: no student or group list is sent; the class id and isContainNull
                // identify the target.
                call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, null, null, content);
            } else {
                MyLog.e("yc=====ClassManagerActivity --> sendReviewMsg tag: 1.2");
                String studentId;
                if (tag_isInputStyle == 0) {
                    studentId = reviewBeanList.get(position_student).getId();
                } else {
                    studentId = listStudent_query.get(position_student).getId();
                }
                // Replaces the contents of listStudentId, the same list multi-select reads, with
                // this one id.
                listStudentId.clear();
                listStudentId.add(studentId);
                String studentList = new Gson().toJson(listStudentId);
                call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, studentList, null, content);
            }
        }
        //小组
        else if (type == 2) {
            // The team id comes from the list the team grid showed, matching how the dialog title
            // was chosen.
            MyLog.e("yc=====ClassManagerActivity --> sendReviewMsg tag: 2");
            String groupId;
            if (tag_isInputStyle == 0) {
                groupId = reviewTeamBeanList.get(position_team).getId();
            } else {
                groupId = listTeam_query.get(position_team).getId();
            }
            // Type 2 overwrites the shared team selection list with this single id.
            listTeamId.clear();
            listTeamId.add(groupId);
            String groupList = new Gson().toJson(listTeamId);
            call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, null, groupList, content);
        }
        //点评多个学生
        else if (type == 3) {
            MyLog.e("yc=====ClassManagerActivity --> sendReviewMsg tag: 3");
            // With the whole class chosen in multi-select, no ids are sent.
            if (tag_containClass == 1) {//全选
                call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, null, null, content);
            } else {
                String studentList = new Gson().toJson(listStudentId);
                call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, studentList, null, content);
            }

        }
        //点评多个小组
        else if (type == 4) {
            MyLog.e("yc=====ClassManagerActivity --> sendReviewMsg tag: 4");
            // Content passes through EmojiUtil.encoderEmoji here and for type 5. Types 1 to 3 send
            // it as given.
            String groupList = new Gson().toJson(listTeamId);
            call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, tagId, null, groupList, EmojiUtil.encoderEmoji(content));
        }
        //文字点评
        else if (type == 5) {
            // A text review targets the one tapped student, taken from the list the grid showed.
            List<String> list = new ArrayList<>();
            if (tag_isInputStyle == 0) {
                list.add(reviewBeanList.get(position_student).getId());
            } else {
                list.add(listStudent_query.get(position_student).getId());
            }
            String studentList = new Gson().toJson(list);
            call_review = NimApplication.getInstance().getServerApi().sendReviewMsg(type, isContainNull, classId, uid, roleId, 0, studentList, null, EmojiUtil.encoderEmoji(content));
        }

        // Types 1 to 5 each assign call_review above, and those are the only values callers pass.
        call_review.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // On success the review dialog closes, the reviewed tab's list is fetched again,
                // and that tab leaves multi-select.
                dismissProgressDialog();
                MyToast.showToast(ClassManagerActivity.this, "\u70b9\u8bc4\u6210\u529f");
                dialog_review.dismiss();

                if (type == 1 || type == 3 || type == 5) {
                    getStudentScoreMsg();
                    adapter.nofityChangeState(2);
                    tag_recyclerview_longselect = 0;
                } else {
                    getTeamMsg();
                    TeamAdapter.nofityChangeState(2);
                    tag_recyclerviewteam_longselect = 0;
                }

                // Both flags were just reset, so this hides the bottom button and cancel after any
                // multi-select review. Single reviews leave them as they were.
                if ((tag_recyclerview_longselect == 0 && type == 3) || (tag_recyclerviewteam_longselect == 0 && type == 4)) {
                    btBottom.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                }

                // A search in progress is closed and its text cleared, which also re-filters
                // through the watcher. Input mode is then forced to 0.
                if (tag_isInputStyle == 1) {
                    layout_etSearch.getText().clear();
                    layout_rl_2.setVisibility(View.GONE);
                    layout_rl_1.setVisibility(View.VISIBLE);
                    scrollView.smoothScrollTo(0, DisplayUtil.dip2px(ClassManagerActivity.this, 45));
                }
                tag_isInputStyle = 0;
            }

            @Override
            public void onFail(String message) {
                // Failure closes both the progress dialog and the review dialog, so the user has
                // to tap again to retry.
                dismissProgressDialog();
                dialog_review.dismiss();
                MyToast.showToast(ClassManagerActivity.this, message);
            }
        });
    }

    /**
     * Handles every click id bound in the view binder. The bottom button sends multi-select
     * reviews by tab; the others change search, selection mode or the menu.
     */
    @OnClick({R.id.common_llleft, R.id.common_rlright, R.id.grademanager_btbottom, R.id.common_tvcancel, R.id.layout_search_rl_1,
            R.id.layout_search_ivdelete, R.id.layout_search_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            //点评多个学生 or 小组
            case R.id.grademanager_btbottom:
                // Opens the label dialog for several students or teams only when the current tab
                // is in multi-select; otherwise the tap does nothing.
                if (tag_recyclerview_longselect == 1 && resetScore_type == 1) {
                    getLabelImageData(3);
                } else if (tag_recyclerviewteam_longselect == 1 && resetScore_type == 2) {
                    getLabelImageData(4);
                }
                break;
            // There is no break here: after the search is cleared, control falls into the cancel
            // case, so the delete icon also ends multi-select on the current tab.
            case R.id.layout_search_ivdelete:
                layout_etSearch.getText().clear();
                ivDelete.setVisibility(View.GONE);
                tag_isInputStyle = 0;
            case R.id.common_tvcancel:
                tvCancel.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
                btBottom.setVisibility(View.GONE);

                // Clears the selected flag on each bean of the list the grid showed. Coming from
                // the delete case, input mode was just reset, so the full list is cleared.
                if (tag_recyclerview_longselect == 1 && resetScore_type == 1) {
                    tag_recyclerview_longselect = 0;
                    if (tag_isInputStyle == 0) {
                        for (int i = 0; i < reviewBeanList.size(); i++) {
                            reviewBeanList.get(i).setSelected(false);
                        }
                    } else {
                        for (int i = 0; i < listStudent_query.size(); i++) {
                            listStudent_query.get(i).setSelected(false);
                        }
                    }
                    adapter.nofityChangeState(2);
                } else if (tag_recyclerviewteam_longselect == 1 && resetScore_type == 2) {
                    tag_recyclerviewteam_longselect = 0;
                    if (tag_isInputStyle == 0) {
                        for (int i = 0; i < reviewTeamBeanList.size(); i++) {
                            reviewTeamBeanList.get(i).setSelected(false);
                        }
                    } else {
                        for (int i = 0; i < listTeam_query.size(); i++) {
                            listTeam_query.get(i).setSelected(false);
                        }
                    }
                    TeamAdapter.nofityChangeState(2);
                }
                break;
            case R.id.common_llleft:
                // The back button closes the screen; onDestroy then unregisters from the event
                // bus.
                finish();
                break;
            case R.id.common_rlright:
                if (!ButtonUtil.isFastClick()) {
                    // Opens the report and reset menu unless ButtonUtil.isFastClick reports a
                    // repeat tap.
                    showDialog_();
                }
                break;
            case R.id.layout_search_rl_1:
                // Shows the editable search row and focuses it before toggling the keyboard.
                layout_rl_2.setVisibility(View.VISIBLE);
                layout_rl_1.setVisibility(View.GONE);
                layout_etSearch.requestFocus();
                managerSoftInput();
                break;
            case R.id.layout_search_bt:
                // Closing search clears the text, which makes the watcher restore the full list.
                // It also hides the keyboard and ends input mode.
                layout_rl_1.setVisibility(View.VISIBLE);
                layout_rl_2.setVisibility(View.GONE);
                layout_etSearch.getText().clear();
                scrollView.smoothScrollTo(0, DisplayUtil.dip2px(this, 45));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(layout_etSearch.getWindowToken(), 0);
                }
                tag_isInputStyle = 0;
                break;
        }
    }

    /**
     * 切换软键盘的显示状态
     */
    private void managerSoftInput() {
        // Toggles the keyboard rather than showing it, so it hides the keyboard when it is already
        // open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 2);
        }
    }


    /**
     * 班级报表和一键清零
     */
    private void showDialog_() {
        // Anchors a small menu under the toolbar on the right. On a 1080-pixel-wide screen its
        // width is 388 and x is 1080 minus 388 minus the x15 dimension.
        dialog_right = new MyDialogActivity(this, R.style.MyDialog_comment);
        dialog_right.setContentView(R.layout.dialog_grademanager_right);
        dialog_right.show();

        Window dialogWindow = dialog_right.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.36); // 宽度设置为屏幕的0.36

        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        p.x = d.getWidth() - p.width - (int) getResources().
                getDimension(R.dimen.x15);
        // y is the toolbar's bottom edge within its parent.
        p.y = toolbar.getBottom();
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.TOP);

        //班级报表
        dialog_right.findViewById(R.id.dialog_grademanager_rltop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the class report. Unlike the review dialog's report buttons, it sends no
                // tagfrom extra.
                Intent intent = new Intent(ClassManagerActivity.this, ClassReportActivity.class);
                intent.putExtra("tag", "class");
                intent.putExtra("data", data);
                intent.putExtra("name", listBean.getAlias());
                startActivity(intent);
                dialog_right.dismiss();
            }
        });

        dialog_right.findViewById(R.id.dialog_grademanager_rlbottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetScore works on the tab and the search state at the moment of the tap.
                resetScore();
                dialog_right.dismiss();
            }
        });
    }

    /**
     * Resets scores for every entry of the current tab, or only the filtered entries while
     * searching. It builds no request for a null or empty list and sends the ids as a JSON array.
     */
    private void resetScore() {
        call = null;
        //学生数据
        if (resetScore_type == 1) {
            listStundentId_resetScore.clear();
            if (reviewBeanList != null && reviewBeanList.size() > 0) {
                String studentId;
                if (tag_isInputStyle == 0) {
                    for (int i = 0; i < reviewBeanList.size(); i++) {
                        studentId = reviewBeanList.get(i).getId();
                        listStundentId_resetScore.add(studentId);
                    }
                } else {
                    for (int i = 0; i < listStudent_query.size(); i++) {
                        studentId = listStudent_query.get(i).getId();
                        listStundentId_resetScore.add(studentId);
                    }
                }
                // List.remove(Object) removes only the first null id, and any further nulls stay
                // in the list.
                listStundentId_resetScore.remove(null);

                // Example: a list whose single entry has a null id is empty at this point and
                // shows the no-students toast.
                if (listStundentId_resetScore.size() == 0) {
                    MyToast.showToast(this, "\u60a8\u73b0\u5728\u7684\u73ed\u7ea7\u4f3c\u4e4e\u8fd8\u6ca1\u6709\u5b66\u751f");
                    return;
                }
                String gson_Student = new Gson().toJson(listStundentId_resetScore);
                call = NimApplication.getInstance().getServerApi().resetScore(resetScore_type, gson_Student, "");
            }
        }
        //小组数据
        else {
            listTeamId_resetScore.clear();
            if (reviewTeamBeanList != null && reviewTeamBeanList.size() > 0) {
                String teamId;
                if (tag_isInputStyle == 0) {
                    for (int i = 0; i < reviewTeamBeanList.size(); i++) {
                        teamId = reviewTeamBeanList.get(i).getId();
                        listTeamId_resetScore.add(teamId);
                    }
                } else {
                    for (int i = 0; i < listTeam_query.size(); i++) {
                        teamId = listTeam_query.get(i).getId();
                        listTeamId_resetScore.add(teamId);
                    }
                }
                // 只剩末尾追加的空条目时表示没有小组
                if (1 == listTeamId_resetScore.size()) {
                    MyToast.showToast(this, "\u4f3c\u4e4e\u73b0\u5728\u8fd8\u6ca1\u6709\u5c0f\u7ec4");
                    return;
                }
                String gson_Team = new Gson().toJson(listTeamId_resetScore);
                call = NimApplication.getInstance().getServerApi().resetScore(resetScore_type, "", gson_Team);
            }
        }


        // call is still null when the current list is null or empty, so nothing is sent and no
        // toast appears.
        if (call == null) {
            return;
        }
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // After a successful reset the current tab is fetched again, and the progress
                // dialog is shown once that request is enqueued.
                dialog_right.dismiss();
                if (resetScore_type == 1) {
                    getStudentScoreMsg();
                } else {
                    getTeamMsg();
                }
                showProgressDialog();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(ClassManagerActivity.this, message);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an edit or report screen fetches the current tab again. This is skipped
        // until the first student fetch succeeds, so the request from onCreate is not repeated.
        if (!tag_isFirst) {
            if (resetScore_type == 2) {
                getTeamMsg();
            } else {
                getStudentScoreMsg();
            }
        }
    }

    /**
     * Set only by onEvent and null until the first team event. The type 4 dialog title reads its
     * first entry.
     */
    private List<String> listTeamName;

    /**
     * 1 when the last student event included the whole class, otherwise 0. It decides the
     * multi-student title, whether ids are sent, and the bottom button text.
     */
    private int tag_containClass = 0;

    private List<String> listStudentName;
    /**
     * Starts empty and is replaced by the event's list on each student event. sendReviewMsg type 1
     * overwrites its contents.
     */
    private List<String> listStudentId = new ArrayList<>();
    private List<String> listTeamId = new ArrayList<>();

    private int tag_style;

    /**
     * 同步多选学生 / 小组的选择状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StudentCommentDataSynEvent event) {
        // Runs on the main thread for each selection change; tag 1 brings the student selection
        // and any other tag the team selection. The enabled colours are set first and replaced
        // below when the selection is empty.
        btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
        btBottom.setTextColor(getResources().getColor(R.color.white));
        tag_style = event.getTag();
        MyLog.e("yc=====ClassManagerActivity --> onEvent:\u6536\u5230\u5e7f\u64ad====" + event.toString());
        if (event.getTag() == 1) {
            //多选学生
            isContainNull = event.isContainNull();
            // The event's lists are taken by reference, so a later clear by sendReviewMsg changes
            // the same list objects.
            listStudentId = event.getListStudentId();
            listStudentName = event.getListStudentName();
            if (listStudentId.size() == 0) {
                btBottom.setClickable(false);
                btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5b66\u751f");
                btBottom.setTextColor(getResources().getColor(R.color.gray_999999));
                btBottom.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                btBottom.setClickable(true);
                btBottom.setTextColor(getResources().getColor(R.color.white));
                btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
            }

            if (isContainNull == false) {
                tag_containClass = 0;//不包含全班

                // containTag 2 with the whole class unchecked clears every student's selected
                // flag, but only outside input mode.
                if (event.getContainTag() == 2) {
                    MyLog.e("yc=====ClassManagerActivity --> onEvent:event.getContainTag(====\u6267\u884c\u4e86");
                    //输入模式下不执行下面的语句
                    if (tag_isInputStyle == 0) {
                        MyLog.e("yc=====ClassManagerActivity --> onEvent:event.getContainTag(==00000==\u6267\u884c\u4e86");
                        adapter.nofityChangeState(5);
                        for (int i = 0; i < reviewBeanList.size(); i++) {
                            reviewBeanList.get(i).setSelected(false);
                        }
                        //重置标记，不然 ContainTag 一直处于 2 的状态
                        event.setContainTag(0);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The label uses event.getSize_student(), while clickability above used
                // listStudentId.size().
                if (event.getSize_student() == 0) {
                    btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5b66\u751f");
                } else {
                    btBottom.setText("\u8fdb\u884c\u70b9\u8bc4\uff08\u5b66\u751f" + String.valueOf(event.getSize_student()) + "\uff09");
                    btBottom.setClickable(true);
                    btBottom.setTextColor(getResources().getColor(R.color.white));
                    btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
                }
            } else {//勾选全班
                // Whole class chosen: containTag 1 marks every student as selected and redraws the
                // grid.
                tag_containClass = 1;//包含全班

                btBottom.setText("\u5bf9\u5168\u73ed\u8fdb\u884c\u70b9\u8bc4\uff08" + listBean.getAlias() + ")");
                MyLog.e("yc=====ClassManagerActivity --> onEvent:event.getContainTag(====" + event.getContainTag());
                if (event.getContainTag() == 1) {
                    adapter.nofityChangeState(5);
                    for (int i = 0; i < reviewBeanList.size(); i++) {
                        reviewBeanList.get(i).setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            //多选小组
            listTeamId = event.getListTeamId();
            // The team title in the review dialog reads listTeamName, and type 4 sends listTeamId.
            listTeamName = event.getListTeamName();
            if (listTeamId.size() == 0) {
                btBottom.setClickable(false);
                btBottom.setText("\u8bf7\u9009\u62e9\u591a\u4e2a\u5c0f\u7ec4");
                btBottom.setTextColor(getResources().getColor(R.color.gray_999999));
                btBottom.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                btBottom.setClickable(true);
                btBottom.setText("\u8fdb\u884c\u70b9\u8bc4\uff08\u5c0f\u7ec4" + String.valueOf(event.getSize_team()) + "\uff09");
                btBottom.setTextColor(getResources().getColor(R.color.white));
                btBottom.setBackgroundColor(getResources().getColor(R.color.color_titlebar));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


}
