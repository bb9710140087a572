/*
 * Shows one discover article. The list entry passed in the intent fills the header views and is
 * recorded in a local greenDAO browsing history. It also drives a server fetch whose reply
 * supplies the HTML body, the comments, the tags, the share reward and, when the author role is
 * "5", a seller panel with follow, call, message and article links. Comments are paged through
 * pull-to-refresh: pull-down reloads page 1 through the detail call, and pull-up fetches later
 * pages through a separate comment call until totalPage is passed. The collect button sets or
 * clears CollectTime on the stored row, while sharing and commenting report back through the
 * server API. Shared state such as pageNum, totalPage, listComment and bean is changed both from
 * Retrofit callbacks and from click handlers.
 */
package com.zm.guoxiaotong.ui.discover;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.util.Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;
import com.tendcloud.tenddata.TCAgent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.DiscCommentAdapter;
import com.zm.guoxiaotong.adapter.SellerArticleListAdapter;
import com.zm.guoxiaotong.adapter.TagBaseAdapter;
import com.zm.guoxiaotong.bean.AddFollowSellerBean;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.CancelFollowSellerBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.CommentListBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DiscoverDetailBean;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SellerDetailMsgBean;
import com.zm.guoxiaotong.bean.TagBean;
import com.zm.guoxiaotong.greendao.DaoSession;
import com.zm.guoxiaotong.greendao.DiscoverListBeanCDao;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.utils.Utils;
import com.zm.guoxiaotong.widget.MyDialogActivity;
import com.zm.guoxiaotong.widget.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description：发现详情 /搜索结果
 */

public class DiscDetailActivity extends BaseActivity {
    /**
     * Pull-down, onResume, a new comment and a seller-article tap reset it to 1; pull-up
     * increments it, and a failed getMoreComments rolls it back.
     */
    private int pageNum = 1;//发现评论列表页码

    @BindView(R.id.discdetail_webview)
    WebView webView;//网页html片段
    @BindView(R.id.discdetail_tvcommentnum)
    TextView tvCommentNum;
    /**
     * Holds the label text: the count itself, "999+" above 999, or the plain comment label when
     * the count is zero.
     */
    private String commentNum;

    Dialog dialog;
    DiscCommentAdapter adapter;
    DiscoverListBeanC bean;
    List<CommentBean> listComment;
    DiscoverDetailBean.DataBean dataBean;//底部点击列表传过去的数据

    private boolean isCollect;//收藏标识

    DiscoverListBeanCDao discoverListBeanCDao;

    String businessId;//记录商家id
    /**
     * Set from the seller reply and from addFollow's reply, and passed to cancelFollow as the id
     * of the follow to remove.
     */
    int memberBusinessId;//记录用户是否关注了某个卖家（0:没关注，非0值：关注）
    String studentId;
    private String schoolId, uid;
    private int typeId;

    @BindView(R.id.discdetail_seller_checkbox_follow)
    CheckBox cbFollow;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.discdetail_llbottom)
    LinearLayout llbottom;
    @BindView(R.id.discdetail_scrollview)
    PullToRefreshLayout scrollView;
    @BindView(R.id.discdetail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.discdetail_iv)
    ImageView iv;
    @BindView(R.id.discdetail_tvtitle)
    TextView tvTitle;
    @BindView(R.id.discdetail_tvauthorname)
    TextView tvAuthorName;
    @BindView(R.id.discdetail_tvtime)
    TextView tvTime;
    @BindView(R.id.discdetail_rltag)
    RelativeLayout rlTag;
    @BindView(R.id.discdetail_taglayout)
    TagCloudLayout tagCloudLayout;
    @BindView(R.id.discdetail_seller_ivlogo)
    RoundedImageView circleImageView_seller;//卖家头像
    @BindView(R.id.discdetail_flseller)
    FrameLayout flSeller;
    @BindView(R.id.discdetail_llseller)
    LinearLayout llSeller;
    @BindView(R.id.discdetail_seller_tvname)
    TextView tvSellerName;
    @BindView(R.id.discdetail_seller_tvdescribe)
    TextView tvSellerDescribe;
    @BindView(R.id.discdetail_recyclerView_article)
    RecyclerView recyclerView_article;
    @BindView(R.id.discdetail_tvmore)
    TextView tvMore;

    @BindView(R.id.discdetail_rltipshare)
    RelativeLayout rlTipShare;//分享奖励
    @BindView(R.id.discdetail_tvtipshare)
    TextView tvTipShare;
    @BindView(R.id.discdetail_llcomment)
    LinearLayout llComment;
    @BindView(R.id.disc_tv1)
    TextView tv1;
    @BindView(R.id.discdetail_tvbottom)
    TextView tvTip;
    @BindView(R.id.discdetail_tvnull)
    TextView tvNull;

    @BindView(R.id.discdetail_cbcollect)
    ImageView cbCollect;
    @BindView(R.id.discdetail_ivphone)
    ImageView ivPhone;//拨打电话

    SellerDetailMsgBean.DataBean dataBean_seller;

    String share_url;//分享url
    String content;
    Call<BaseModel> call;
    DiscoverDetailBean discoverDetailBean;//详情数据信息

    /**
     * Counts comments sent on this screen, which are added to the intent's original count because
     * bean is never refreshed from the server.
     */
    int commentRefreshNum = 0;//用来刷新评论数量
    /**
     * Stays 0 until it is known; the detail call sets it to 1 for ten comments or fewer, and
     * getMoreComments sets it from the reply's page count.
     */
    private int totalPage;//评论总页数
    /**
     * Cleared by the first successful detail reply, so onResume only refetches after the initial
     * load has finished.
     */
    private boolean tag_isFirst = true;//判断详情是否是初次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the application's activity list before the base class runs its own setup.
        NimApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discdetail);
        // Binding must come before initViews, because initViews and everything it calls use the
        // bound view fields.
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        initViews();
        // Opens an analytics page span that onDestroy closes with the same page name.
        TCAgent.onPageStart(this,"发现页面_lite");
    }

    private void initViews() {
        initToolBar("详情", this.getResources().getColor(R.color.color_titlebar), 112);

        // The progress dialog opened here is closed in the detail call's success or failure
        // callback.
        DialogMaker.showProgressDialog(this, "加载中...", true);//弹出加载框
        // On a granted permission or below API 23, this attaches the dial handler to ivPhone right
        // away; otherwise the permission result callback attaches it.
        CallRequestPermission();

        // The user, contact and child are each optional; any that is missing leaves uid, typeId,
        // schoolId or studentId at null or 0 for every later request.
        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        if (membersBean != null) {
            uid = String.valueOf(membersBean.getId());
            typeId = membersBean.getTypeId();
        }
        ContactsVosBean contactsVosBean = NimApplication.getInstance().getCurrentContact();
        if (contactsVosBean != null) {
            schoolId = contactsVosBean.getSchoolId();
        }
        ChildBean childBean = NimApplication.getInstance().getCurrentChild();
        if (childBean != null) {
            studentId = String.valueOf(childBean.getId());
        }
        // May be null if the extra is absent, in which case updateInfo skips the header, the web
        // content, the history write and the detail fetch.
        bean = (DiscoverListBeanC) getIntent().getSerializableExtra("discover");//获取列表传过来的对象

        updateInfo();

        // A CheckBox toggles before its click listener runs, so isChecked is the new state:
        // checked sends a follow request and unchecked sends a cancel, and each failure callback
        // reverts the box.
        cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbFollow.isChecked()) {
                    addFollow();
                } else {
                    cancelFollow();
                }
            }
        });

    }

    /***
     *通过列表的对象更新数据
     */
    private void updateInfo() {
        // This is also re-entered when a seller article is tapped, with bean replaced by that
        // article.
        if (bean != null) {
            /**标题*/
            tvTitle.setText(bean.getPostTitle());
            /**图片*/
            GlideUtil.displayImage(this, bean.getThumb(), R.drawable.pic_my_mall_default_gooddetail, iv);//加载详情图片
            /**发布时间*/
            tvTime.setText(bean.getAddTime());

            /**作者*/
            tvAuthorName.setText(bean.getAuthorName());

            /***网页片段显示 */
            initWebViewSetting();

            /**评论数 评论数大于0就显示评论数，否则显示“评论”*/
            commentNum = (bean.getCommentCount() > 0) ? ((bean.getCommentCount() > 999) ? "999+" : "" + bean.getCommentCount()) : "评论";
            tvCommentNum.setText(commentNum);

            // Every time an article is opened, it is written to the local history with a fresh
            // scan time.
            saveToDb();//保存到本地数据库
        }

        /**
         * 初始化收藏按钮
         */
        discoverListBeanCDao = NimApplication.getInstance().getDaoSession().getDiscoverListBeanCDao();
        // The short-circuit keeps isCollect from dereferencing a null bean.
        isCollect = bean != null && isCollect();
        refreshIvCollect();

        /**recyclerView相关配置 */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new list and adapter are built on each call, so re-entering from a seller article
        // replaces the comment list instead of appending to it.
        listComment = new ArrayList<>();
        adapter = new DiscCommentAdapter(this, listComment, true);
        recyclerView.setAdapter(adapter);
        // Passes the tapped CommentBean itself to the comment screen, indexed into the same list
        // the adapter shows.
        adapter.setmOnItemClickListener(new DiscCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(DiscDetailActivity.this, CommentActivity.class);
                intent.putExtra("commentbean", listComment.get(position));
                startActivity(intent);
            }
        });

        /**下拉刷新设置 */
        scrollView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Resetting to page 1 makes the detail reply clear the list before it adds
                // comments.
                pageNum = 1;
                getDetailMsg();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page is incremented before the check; with totalPage 1, the page becomes 2,
                // which is greater than 1, so no request is sent and the end tip is shown.
                pageNum++;
                // While totalPage is 0 the page count is unknown, so the request is always sent.
                if (totalPage != 0 && pageNum > totalPage) {//totalPage为0时，过滤加载
                    // With comments loaded, the end-of-list tip is shown; with none, the empty tip
                    // is shown instead.
                    if (listComment.size() != 0) {
                        tvTip.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    // Needed because no request runs on this branch to end the loading indicator.
                    stopRefresh();
                } else {
                    getMoreComments();
                }
            }
        });

    }

    /***
     *是否已经收藏
     */
    private boolean isCollect() {
        // An article counts as collected only if its stored row has a nonzero CollectTime; a row
        // with a zero CollectTime is browsing history only.
        DiscoverListBeanCDao discoverListBeanCDao = NimApplication.getInstance().getDaoSession()
                .getDiscoverListBeanCDao();
        // unique() expects at most one match, which the id lookup gives because id is the key used
        // by insert and update.
        DiscoverListBeanC discoverListBeanC = discoverListBeanCDao.queryBuilder()
                .where(DiscoverListBeanCDao.Properties.Id.eq(bean.getId()), DiscoverListBeanCDao.Properties
                        .CollectTime.notEq(0)).unique();
        if (discoverListBeanC != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关注商家
     */
    private void addFollow() {

        // businessId comes from the detail reply when the author is a seller, and the reply's data
        // is the follow id that cancelFollow needs.
        Call<AddFollowSellerBean> call = NimApplication.getInstance().getServerApi().addFollowSeller(businessId, uid);
        call.enqueue(new MyCallback<AddFollowSellerBean>() {
            @Override
            public void onSuc(Response<AddFollowSellerBean> response) {
                // The text is updated only on success; the failure path unchecks the box to undo
                // the user's toggle.
                cbFollow.setChecked(true);
                cbFollow.setText("√ 已关注");
                memberBusinessId = response.body().getData();
            }

            @Override
            public void onFail(String message) {
                cbFollow.setChecked(false);
                MyToast.showToast(DiscDetailActivity.this, message);
            }
        });

    }

    private void cancelFollow() {

        // Sends the follow id obtained from the seller reply or from addFollow.
        Call<CancelFollowSellerBean> call = NimApplication.getInstance().getServerApi().cancelFollowSeller(memberBusinessId);
        call.enqueue(new MyCallback<CancelFollowSellerBean>() {
            @Override
            public void onSuc(Response<CancelFollowSellerBean> response) {
                cbFollow.setChecked(false);
                cbFollow.setText("+ 关注");
                // Zero is the value that getSellerDetailMsg also reads as not followed.
                memberBusinessId = 0;//已取消关注，重置为0
            }

            @Override
            public void onFail(String message) {
                cbFollow.setChecked(true);
                MyToast.showToast(DiscDetailActivity.this, message);
            }
        });

    }

    /**
     * 点击加1
     */
    private void addHitNum() {

        // Fire-and-forget: both callbacks ignore the result, and it is called after every
        // successful detail reply, refreshes included.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().addHitNum(bean.getId(), typeId, uid, studentId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {

            }

            @Override
            public void onFail(String message) {
            }
        });

    }

    /***
     * 将数据保存到本地
     */
    private void saveToDb() {
        String username = NimApplication.getInstance().getCurrentUser().getUsername();
        long timeMillis = System.currentTimeMillis();
        // Stamps the scan time and the account on the bean, so the same object is what gets
        // inserted or updated below.
        bean.setScanTime(timeMillis);
        bean.setAccount(username);
        DaoSession daoSession = NimApplication.getInstance().getDaoSession();
        DiscoverListBeanCDao discoverListBeanCDao = daoSession.getDiscoverListBeanCDao();
        DiscoverListBeanC unique = discoverListBeanCDao.queryBuilder().where(DiscoverListBeanCDao.Properties.Id.eq(bean.getId())).unique();//主键id
        // An existing row keeps its collect time, so opening a collected article again does not
        // clear the collection.
        if (unique != null) {
            Long scanTime = unique.getCollectTime();//保留原有的收藏时间
            bean.setCollectTime(scanTime);
            discoverListBeanCDao.update(bean);

        } else {
            List<DiscoverListBeanC> brwserCount = discoverListBeanCDao.queryBuilder()
                    .where(DiscoverListBeanCDao.Properties.ScanTime.notEq(0))
                    .list();
            // More than five browsed rows means the oldest loses its scan time before the insert;
            // with six browsed rows, one is cleared and the insert brings the count back to six.
            if (brwserCount.size() > 5) {
                DiscoverListBeanC disResult = discoverListBeanCDao.queryBuilder()
                        .where(DiscoverListBeanCDao.Properties.ScanTime.notEq(0))
                        .orderAsc(DiscoverListBeanCDao.Properties.ScanTime)//从小到大排序
                        .limit(1)//取第1条
                        .list().get(0);
                // Zeroing the scan time instead of deleting the row keeps any collect time that
                // row still has.
                disResult.setScanTime(0L);//将时间改为0
                discoverListBeanCDao.update(disResult);
            }
            discoverListBeanCDao.insert(bean);//数据库中无此对象，直接插入
        }
    }

    /**
     * 手动弹出软键盘
     */
    private void managerSoftInput() {
        //Context.INPUT_METHOD_SERVICE 同 input_method
        InputMethodManager  imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Called right after the comment dialog appears, to bring up the keyboard for its
            // input field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initWebViewSetting() {
        // A maximum of 100 matches the 0 to 100 progress range that the chrome client reports.
        progressBar.setMax(100);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启DOM storage API 功能
        //WebView设置支持viewport 让html中的文本自适应屏幕
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setUserAgentString(webSettings.getUserAgentString());//设置 默认保持原来的用户代理即可
        // Fixing the text zoom at 100 keeps the 16px size from updateWebview regardless of the
        // system font scale.
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);//开启数据库缓存
        webSettings.setGeolocationEnabled(true);//启用定位
        // The web database and the geolocation data share one app-private directory.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);//开启appcache存储机制
        String cacheDirPath = getDir(("cache"), Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The maximum is 1024 × 1024 × 10 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);//设置appcache缓存文件的最大尺寸
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先加载可进行的渲染引擎的渲染
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//去掉缩放按钮
        // The inner class used here extends WebChromeClient, so it receives progress updates that
        // reveal the page once loading reaches 100.
        webView.setWebChromeClient(new WebViewClient());
        // The detail request needs bean's id, so it runs only when an article was passed in.
        if (bean != null) {
            getDetailMsg();
        }
    }

    /**
     * 详情页网页片段信息
     */
    private void getDetailMsg() {

        // Runs on first load, on pull-down, on onResume after the first load, on a seller-article
        // tap and after a comment is sent.
        Call<DiscoverDetailBean> call = NimApplication.getInstance().getServerApi().getDiscDetailMsg(bean.getId(), schoolId, typeId);
        call.enqueue(new MyCallback<DiscoverDetailBean>() {
            @Override
            public void onSuc(Response<DiscoverDetailBean> response) {
                // From here on, onResume refetches the details each time the screen returns.
                tag_isFirst=false;//初次进入已经加载完毕
                stopRefresh();
                discoverDetailBean = response.body();
                if (response.body() != null) {
                    updateWebview(response.body());
                }

                dataBean = response.body().getData();//评论数据
                share_url = response.body().getData().getShareArticle();
                MyLog.e("DiscDetailActivity --> onSuc shareurl: " + share_url);
                // Only a value of 1 lets the bottom bar open the comment dialog or the full
                // comment list.
                commentStatus = response.body().getData().getCommentStatus();//是否开启评论，1开启
                List<CommentBean> list = response.body().getData().getCommentList();
                // Page 1 replaces the list instead of appending, which is how a refresh avoids
                // duplicate comments.
                if (pageNum == 1) {
                    listComment.clear();
                }
                if (list != null && list.size() > 0) {
                    listComment.addAll(list);
                    adapter.setDiscLists(listComment);
                } else {
                    // The empty tip is shown here but is not hidden again in this callback when
                    // comments do arrive.
                    tvNull.setVisibility(View.VISIBLE);//没有评论时显示无评论提示
                }

                /**评论数不超过10条时只有一页*/
                if (response.body().getData().getCommentCount() <= 10) {
                    totalPage = 1;
                }
                MyLog.e("wang-DiscDetailActivity-onSuc totalPage:" + totalPage);

                /**标签设置*/
                List<TagBean> listTag = response.body().getData().getTagList();
                // The tag row is made visible only when tags exist; it is not hidden again when a
                // later reply has none.
                if (listTag != null && listTag.size() > 0) {
                    rlTag.setVisibility(View.VISIBLE);
                    List<String> listtag = new ArrayList<>();
                    for (int i = 0; i < listTag.size(); i++) {
                        String tag_ = listTag.get(i).getTagName();
                        listtag.add(tag_);
                    }
                    TagBaseAdapter mAdapter = new TagBaseAdapter(DiscDetailActivity.this, listtag);
                    tagCloudLayout.setAdapter(mAdapter);
                }

                /**分享奖励*/
                String price = response.body().getData().getSharePrice();
                // The reward price arrives as a string and is parsed as a double; any nonzero
                // value shows the reward row.
                if (Double.valueOf(price) != 0) {
                    tvTipShare.setText("分享奖励：" + price + "积分");
                    rlTipShare.setVisibility(View.VISIBLE);
                } else {
                    rlTipShare.setVisibility(View.GONE);
                }

                addHitNum();//点击加1

                /**判断是否是商家 */
                if (TextUtils.equals(response.body().getData().getAuthorRole(), "5")) {//5为商家
                    businessId = response.body().getData().getAuthorId();
                    getSellerDetailMsg();//获取作者信息
                }
                llComment.setVisibility(View.VISIBLE);//评论浮动框显示
                // Checked first because refreshes also reach this point after the dialog has
                // already been closed.
                if (DialogMaker.isShowing()) {
                    DialogMaker.dismissProgressDialog();
                }
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String message) {
                // On failure the dialog and the refresh indicator are both cleared, so the screen
                // is not left in a loading state.
                if (DialogMaker.isShowing()) {
                    DialogMaker.dismissProgressDialog();
                }
                stopRefresh();
                MyToast.showToast(DiscDetailActivity.this, message);
            }
        });

    }

    /**
     * 通过网页片段信息获取到的新的数据来更新webview
     */
    private void updateWebview(DiscoverDetailBean bean) {
        // 先替换掉影响解析的两个字符串，再加上viewport头部让内容适应屏幕
        content = bean.getData().getArticleContent();
        if (content != null) {
            // These two rewrites run before the head is added, as the comment above says.
            content = content.replaceAll("p class", "pclass");
            content = content.replaceAll("p style", "pstyle");
        }
        // The viewport tag fits the page to the device width, and the img rule stretches every
        // image to the full width.
        String head = "<head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=yes,maximum-scale=2.0,minimum=1.0\"><style type=\"text/css\">img{width: 100%;}</style></head>";

        if (content != null) {
            try {
                // The content is wrapped in a 16px font with 1.5 line height and loaded with an
                // empty base URL, so any relative links have no base to resolve against.
                webView.loadDataWithBaseURL("", head + "<font style=\"font-size:16px;line-height:1.5\">" + content + "</font>", "text/html", "utf-8", "");
            } catch (Exception e) {
            }
        }

    }

    private void getMoreComments() {
        MyLog.e("DiscDetailActivity --> getMoreComments pageNum: " + pageNum);
        // Requests the current pageNum for this article; the new page is appended to the comments
        // already shown.
        Call<CommentListBean> call = NimApplication.getInstance().getServerApi().getCommentMsg(String.valueOf(bean.getId()), 0, pageNum);
        call.enqueue(new MyCallback<CommentListBean>() {
            @Override
            public void onSuc(Response<CommentListBean> response) {
                stopRefresh();
                MyLog.e("DiscDetailActivity --> onSuc: " + response.body().getData().toString());
                List<CommentBean> list = response.body().getData().getList();
                // Sets totalPage from the server's page count, so the next pull-up compares the
                // page against the real total.
                totalPage = response.body().getData().getPageCount();
                if (list!=null &&list.size()>0) {
                    listComment.addAll(list);
                    adapter.setDiscLists(listComment);
                }

            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Rolling back makes the next pull-up retry the same page, and the guard keeps
                // pageNum from dropping below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(DiscDetailActivity.this, message);

            }
        });

    }

    private void stopRefresh() {
        // Ends both the pull-up and the pull-down indicators, since callers do not track which one
        // started the request.
        scrollView.stopLoading();
        scrollView.setRefreshing(false);
    }

    /**
     * 获取卖家信息
     */
    private void getSellerDetailMsg() {

        // Runs only after the detail reply has set businessId for a seller author.
        Call<SellerDetailMsgBean> call = NimApplication.getInstance().getServerApi().getSellerDetailMsg(schoolId, businessId, bean.getId(), uid, typeId);
        call.enqueue(new MyCallback<SellerDetailMsgBean>() {
            @Override
            public void onSuc(Response<SellerDetailMsgBean> response) {
                flSeller.setVisibility(View.VISIBLE);
                dataBean_seller = response.body().getData();

                // Only the image load depends on the main-thread check; the name, summary and
                // follow state below are set either way.
                if (Util.isOnMainThread()) {
                    GlideUtil.displayImage(getApplicationContext(), dataBean_seller.getImgUrl(), R.drawable.pic_my_default, circleImageView_seller);//卖家头像

                }
                tvSellerName.setText(dataBean_seller.getBusinessName());//卖家名称

                StringUtil.setMaxEcplise(tvSellerDescribe, 2, dataBean_seller.getSummary());//卖家介绍

                tvSellerDescribe.setText(Utils.changeLine(dataBean_seller.getSummary()));
                // The server's follow id decides the checkbox state, with 0 meaning not followed,
                // and is kept for cancelFollow.
                memberBusinessId = dataBean_seller.getMemberBusinessId();
                if (memberBusinessId == 0) {//未关注
                    cbFollow.setChecked(false);
                    cbFollow.setText("+ 关注");
                } else {
                    cbFollow.setChecked(true);
                    cbFollow.setText("√ 已关注");
                }
                List<DiscoverListBeanC> list = dataBean_seller.getArticleList();
                if (list != null && list.size() > 0) {
                    // Only the first two articles are shown; a list of five gives items 0 and 1.
                    List<DiscoverListBeanC> list_two = new ArrayList<>();
                    if (list.size() == 1) {
                        list_two.add(list.get(0));
                    } else if (list.size() >= 2) {
                        for (int i = 0; i < 2; i++) {
                            list_two.add(list.get(i));
                        }
                    }

                    //卖家发表列表的显示以及监听
                    recyclerView_article.setVisibility(View.VISIBLE);
                    LinearLayoutManager manager = new LinearLayoutManager(DiscDetailActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);//这是LinearLayoutManager中的属性，默认值是竖直方向，可以不写
                    recyclerView_article.setLayoutManager(manager);
                    SellerArticleListAdapter discAdapter = new SellerArticleListAdapter(DiscDetailActivity.this, list_two);
                    recyclerView_article.setAdapter(discAdapter);
                    discAdapter.setmOnItemClickListener(new SellerArticleListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Positions 0 and 1 index the same first items in the full list. The
                            // tapped article replaces bean, updateInfo rebuilds the header, the
                            // history entry and the comment adapter, and the detail is refetched
                            // from page 1.
                            bean = list.get(position);
                            updateInfo();
                            pageNum = 1;
                            getDetailMsg();
                        }
                    });

                }

            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(DiscDetailActivity.this, message);
            }
        });

    }

    int commentStatus;

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the initial load is still in flight, so skipping it avoids a second
        // detail request.
        if(!tag_isFirst){//初次加载不执行，防止同时发送两次网络请求
            pageNum = 1;
            getDetailMsg();
        }
        TCAgent.onResume(this);
    }

    @OnClick({R.id.discdetail_llseller, R.id.discdetail_ivmessage, R.id.discdetail_tvmore, R.id.discdetail_bottom_et, R
            .id.discdetail_bottom_rlcomment, R.id.discdetail_cbcollect, R.id.discdetail_rlshare, R.id.common_llleft,
            R.id.discdetail_ivphone})
    public void onClick(View view) {
        // Every id bound by the view binder lands here; ivPhone has no case, so its tap only does
        // something once callPhone replaces the listener.
        switch (view.getId()) {
            // The author id and role come from the list bean, not from the detail reply.
            case R.id.discdetail_llseller:
                /**跳转作者主页*/
                startActivity(new Intent(this, SellerDetailActivity.class)
                        .putExtra("authorId", bean.getAuthorId())
                        .putExtra("authorRole", bean.getAuthorRole())
                        .putExtra("tag", 2));
                MyLog.e("wang-DiscDetailActivity-onClick:" + bean.toString());
                break;

            case R.id.discdetail_ivmessage: {//发短信
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // The number comes from the seller reply, so the message button depends on the
                // seller panel having loaded.
                sendIntent.setData(Uri.parse("smsto:" + dataBean_seller.getMobile()));
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
                break;
            }

            case R.id.discdetail_tvmore://查看更多
                // Passes the seller id, the follow id and the seller's contact details from the
                // last seller reply to the article list screen.
                startActivity(new Intent(this, SellerActicleActivity.class)
                        .putExtra("businessid", businessId)
                        .putExtra("memberbusinessid", memberBusinessId)
                        .putExtra("uid", uid)
                        .putExtra("mobile", dataBean_seller.getMobile())
                        .putExtra("url", dataBean_seller.getImgUrl())
                        .putExtra("name", dataBean_seller.getBusinessName()));
                break;
            case R.id.discdetail_bottom_et://弹出评论输入框
                if (1 == commentStatus) {
                    // The dialog is shown before the keyboard is toggled, so the keyboard opens
                    // over the dialog's input field.
                    showCommentDialog();
                    managerSoftInput();
                } else {

                    toastShow("该发现暂不支持评论");
                }


                break;
            case R.id.discdetail_bottom_rlcomment://跳转到所有评论列表
                if (1 == commentStatus) {
                    // Passes the detail data from the last reply to the full comment list.
                    startActivity(new Intent(this, AllCommentActivity.class).putExtra("bean", dataBean));
                } else {
                    toastShow("该发现暂不支持评论");
                }

                break;
            case R.id.discdetail_cbcollect: //收藏 / 取消收藏
                if (isCollect) {//收藏改为未收藏---取消收藏
                    isCollect = false;
                    // Zero is the value that isCollect treats as not collected; the row already
                    // exists because saveToDb stored it when the screen opened.
                    bean.setCollectTime(0L);

                    discoverListBeanCDao.update(bean);
                    MyToast.showToast(this, "取消收藏");
                } else {//未收藏  ---收藏
                    isCollect = true;
                    long currentTime = System.currentTimeMillis();
                    bean.setCollectTime(currentTime);//设置收藏时间
                    discoverListBeanCDao.update(bean);
                    MyToast.showToast(this, "收藏成功");
                }

                // Redraws the icon from the flag that was just flipped.
                refreshIvCollect();

                break;
            case R.id.discdetail_rlshare://分享
                // Ignores a rapid second tap so that only one share panel opens.
                if (!ButtonUtil.isFastClick()) {
                    initShare();
                }
                break;

            case R.id.common_llleft:
                finish();
                break;
            default:
                break;
        }
    }

    private void showCommentDialog() {

        // A new dialog is built on every open, and etContentdialog is pointed at its input field.
        dialog = new MyDialogActivity(this, R.style.MyDialog_comment);
        dialog.setContentView(R.layout.dialog_comment_detail);
        // The dialog is shown before its window attributes are read and resized.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值

        // On a 1920-pixel-high display, the dialog is 576 pixels high and spans the full width.
        p.height = (int) (d.getHeight() * 0.3); //高度设置为屏幕的0.3
        p.width = d.getWidth(); //宽度设置为屏幕
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);

        etContentdialog = (EditText) dialog.findViewById(R.id.dialog_comment_etcontent);
        etContentdialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            // 监听焦点变化
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change forces the keyboard to stay visible for this dialog's window.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        dialog.findViewById(R.id.dialog_comment_btsend).setOnClickListener(new View.OnClickListener

                () {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text after trimming, then special characters, then
                // the fast-click guard before sending.
                if ("".equals(etContentdialog.getText().toString().trim())) {
                    MyToast.showToast(DiscDetailActivity.this, "请输入评论内容~");
                } else if (StringUtil.isContainSpecialSign(etContentdialog.getText().toString().trim())) {
                    MyToast.showToast(DiscDetailActivity.this, "内容包含非法字符{`^%|\\}");
                } else {
                    //防止重复点击
                    if (!ButtonUtil.isFastClick()) {
                        sendComment();
                    }

                }

            }

        });
    }

    EditText etContentdialog;//弹框评论输入框
    /**
     * 重置收藏按钮
     */
    private void refreshIvCollect() {
        // Switches the icon between the collected and the plain drawable based on isCollect.
        if (isCollect)
            cbCollect.setImageResource(R.drawable.btn_find_collection_p);
        else
            cbCollect.setImageResource(R.drawable.btn_find_collection);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The article id and the receiver both come from the last detail reply, so sending needs
        // that reply to have arrived.
        int articleId = dataBean.getId();
        int parentId = 0;
        String receiverUid = dataBean.getAuthorId();
        // The trimmed text is emoji-encoded before sending; the call is kept in the call field.
        call = NimApplication.getInstance().getServerApi().SendComment(typeId, articleId, parentId, uid, studentId,
                receiverUid, EmojiUtil.encoderEmoji(etContentdialog.getText().toString().trim()));

        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                dialog.dismiss();
                etContentdialog.getText().clear();
                // A reload from page 1 shows the new comment at its server position.
                pageNum=1;
                getDetailMsg();//发送评论成功之后重新获取网络获取评论列表
                commentRefreshNum++;
                // For example, an intent count of 998 plus two sends gives 1000, which shows as
                // "999+".
                int totalCommentNum = commentRefreshNum + bean.getCommentCount();
                commentNum = (totalCommentNum > 999) ? "999+" : "" + totalCommentNum;
                tvCommentNum.setText(commentNum);
                tvNull.setVisibility(View.GONE);//发送成功之后，去除没有评论的提示

            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(DiscDetailActivity.this, message);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the analytics page span opened in onCreate.
        TCAgent.onPageEnd(this,"发现页面_lite");
        MyLog.e("wang-DiscDetailActivity-onDestroy:"+(webView==null));
        // The WebView is detached from its parent before destroy, and the field is nulled so the
        // check guards a repeated call.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with TCAgent.onResume in onResume.
        TCAgent.onPause(this);
    }

    private void initShare() {
        OnekeyShare oks = new OnekeyShare();

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The platform name is mapped to a numeric share type and then reported; an unmatched name
        // keeps the previous type_share, which is 0 initially.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String name = platform.getName();
                if ("QZone".equals(name)) {
                    type_share = 1;
                } else if ("WechatMoments".equals(name)) {
                    type_share = 2;
                } else if ("SinaWeibo".equals(name)) {
                    type_share = 3;
                } else if ("WechatFavorite".equals(name)) {
                    type_share = 6;
                } else if ("QQ".equals(name)) {
                    type_share = 4;
                } else if ("Wechat".equals(name)) {
                    type_share = 5;
                }

                // Reported only on completion; errors and cancellations send nothing.
                SendCallBackMsg();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 失败的回调

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 分享取消的回调
            }
        });


        // title标题

        oks.setTitle(bean.getPostTitle());

        // imageUrl是图片的网络路径

        oks.setImageUrl(bean.getThumb());

        // titleUrl 是标题的网络链接

        oks.setTitleUrl(share_url);

        oks.setText("国校通_发现分享");

        // share_url from the last detail reply serves as the title link, the share link and the
        // site link.
        oks.setUrl(share_url);

        // site是分享此内容的网站名称，siteUrl是分享此内容的网站地址

        oks.setSite("国校通");

        oks.setSiteUrl(share_url);

        // Shows the platform picker as a dialog.
        oks.setDialogMode();

        // 启动分享GUI

        oks.show(this);

    }
    /**
     * Set by the share callback just before SendCallBackMsg reads it.
     */
    int type_share;

    private void SendCallBackMsg() {

        // Reports the share with the platform type chosen in the share callback, plus the article
        // id and the current user's ids.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendCallBackMsg(1, type_share, String.valueOf(bean.getId()), typeId, uid, studentId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {

            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(DiscDetailActivity.this, message);
            }
        });

    }

    /**
     * 授权
     */

    private static final int REQUEST_CODE = 222;
    /**
     * Read by the MPermission log and request helpers, which use the same request code as the
     * direct request.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE,
    };

    private void CallRequestPermission() {
        // Below API 23 the permission is granted at install time, so the dial handler is attached
        // at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_READ_PHONE_STATE = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (REQUEST_READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult, which attaches the same dial
                // action if the permission was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }

    }

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**
         * 必须先执行MPermission中OnRequestPermissionsResult方法，因为里面做了权限检验
         */
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        /**
         * 权限检验
         */
        if (requestCode == REQUEST_CODE) {
            // Re-checks the permission itself instead of reading grantResults; if it was denied,
            // ivPhone keeps the binder's listener, whose onClick does nothing for that id.
            int PermissionCheck = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (PermissionCheck == PackageManager.PERMISSION_GRANTED) {
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone();
                    }
                });
            }
        }


    }


    private void callPhone() {
        // Replaces the binder's listener on ivPhone; the number is read at tap time from the
        // seller reply.
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + dataBean_seller.getMobile());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // Re-checked at tap time because the permission can be revoked after the listener
                // was attached.
                if (ActivityCompat.checkSelfPermission(DiscDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    MyToast.showToast(DiscDetailActivity.this, "请前往 设置-权限管理 授予国校通拨打电话权限");
                    return;
                } else {
                    startActivity(intent);
                }

            }
        });

    }

    @OnMPermissionGranted(REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        // Logs the permission state for the MPermission callbacks; neither callback changes the
        // dial handler.
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(REQUEST_CODE)
    @OnMPermissionNeverAskAgain(REQUEST_CODE)
    public void onBasicPermissionFailed() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Progress 100 hides the bar and reveals the bottom bar, the scroll container, the
            // comment list and tv1 together.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                llbottom.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


}
