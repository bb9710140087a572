/*
 * Shows one mall product and its seller, and lets the user follow or unfollow that seller.
 * onCreate binds the views and registers with EventBus, then initViews reads the current user,
 * address and child and starts the product request. When the product response arrives, RefreshView
 * fills the texts, the image list and the rich description WebView, then records authorId and
 * authorRole and requests the seller details. The seller response sets memberBusinessId, which is
 * 0 when the seller is not followed. The follow checkbox then calls addFollow or cancelFollow,
 * which keep memberBusinessId and the checkbox in step. A "payfinish" event closes the screen.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.util.Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GoodDetailAdapter;
import com.zm.guoxiaotong.bean.AddFollowSellerBean;
import com.zm.guoxiaotong.bean.AddressDefaultBean;
import com.zm.guoxiaotong.bean.CancelFollowSellerBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.GoodDetailBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SellerDetailMsgBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.discover.SellerDetailActivity;
import com.zm.guoxiaotong.ui.setting.Mall.DistributeStyleActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.QiyuUtils;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MallDetailActivity extends BaseActivity {
    @BindView(R.id.malldetail_rootlayout)
    View rootLayout;
    @BindView(R.id.malldetail_ivthumb)
    ImageView ivThumb;
    @BindView(R.id.malldetail_tvtitle)
    TextView tvTitle;
    @BindView(R.id.malldetail_tvprice)
    TextView tvPrice;
    @BindView(R.id.malldetail_tvother)
    TextView tvOther;
    @BindView(R.id.malldetail_tvaddress)
    TextView tvAddress;
    @BindView(R.id.malldetail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.malldetail_btok)
    Button btSubmit;
    /**
     * adapter and goodDetailBean stay null until the product response arrives; goodDetailBean is
     * what the buy button passes on.
     */
    GoodDetailAdapter adapter;
    GoodDetailBean.DataBean goodDetailBean;

    @BindView(R.id.malldetail_webview_desc)
    WebView webViewDesc;
    @BindView(R.id.malldetail_pb)
    ProgressBar progressBar;

    @BindView(R.id.discdetail_seller_ivlogo)
    RoundedImageView circleImageView_seller;
    @BindView(R.id.discdetail_seller_tvname)
    TextView tvSellerName;
    @BindView(R.id.discdetail_seller_tvdescribe)
    TextView tvSellerDescribe;
    @BindView(R.id.discdetail_seller_checkbox_follow)
    CheckBox cbFollow;
    /**
     * Set from the product response and used by the seller request, the follow request and the
     * seller screen intent.
     */
    private String authorId;
    private String authorRole;
    List<GoodDetailBean.DataBean.ImgListBean> imgListBean;
    MembersBean membersBean;
    int typeId;
    String uid;
    int addressId;
    ChildBean childBean;
    String studentId;

    @BindView(R.id.malldetail_tvok)
    TextView tvNoGood;
    @BindView(R.id.malldetail_tvisreturn)
    TextView tvIsReturn;

    int goodsId;

    private static final int CHANGE_ADDRESS_SUCCESS = 808;
    /**
     * The id of the follow relation: 0 means not followed, and cancelFollow sends this value to
     * the server.
     */
    int memberBusinessId;

    public static MallDetailActivity instance = new MallDetailActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_malldetail);
        // Binding must follow setContentView so that the views exist when they are looked up.
        ButterKnife.bind(this);
        // Registered so that onEvent receives DistributeEventSync; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        initToolBar("商品详情", getResources().getColor(R.color.color_titlebar), 112);
        // The "bean" extra holds the goods id as an int; if it is absent, 0 is requested.
        goodsId = getIntent().getIntExtra("bean", 0);
        membersBean = NimApplication.getInstance().getCurrentUser();
        // With no current user, typeId stays 0 and uid stays null, and both values still go into
        // the seller and follow requests.
        if (membersBean != null) {
            typeId = membersBean.getTypeId();
            uid = String.valueOf(membersBean.getId());
        }
        AddressDefaultBean addressDefaultBean = NimApplication.getInstance().getCurrentAddress();
        if(addressDefaultBean != null){
            addressId=(int) addressDefaultBean.getId();
        }
        childBean=NimApplication.getInstance().getCurrentChild();
        if(childBean != null){
            studentId=String.valueOf(childBean.getId());
        }

        // The request is asynchronous, so the WebView settings below are applied while it is
        // pending.
        getGoodDetail();
        initWebViewSetting();
        QiyuUtils.registerUserInfoToQiyuService();
        /**
         * 点击checkbox
         */
        cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so checked here means the
                // user has just asked to follow.
                if (cbFollow.isChecked()) {
                    addFollow();


                } else {
                    cancelFollow();
                }
            }
        });
    }

    private void getGoodDetail() {
        Call<GoodDetailBean> call = NimApplication.getInstance().getServerApi().getGoodDetail(goodsId);
        call.enqueue(new MyCallback<GoodDetailBean>() {
            @Override
            public void onSuc(Response<GoodDetailBean> response) {
                RefreshView(response);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MallDetailActivity.this, message);
            }
        });
    }

    private void RefreshView(Response<GoodDetailBean> response) {
        // Assumes a non-null body with data; every other view update in this method depends on it.
        goodDetailBean = response.body().getData();
        GlideUtil.displayImage(this, goodDetailBean.getGoodsThumb(),
                R.drawable.pic_my_mall_default_gooddetail, ivThumb);
        tvTitle.setText(goodDetailBean.getGoodsName());
        tvPrice.setText(String.valueOf(goodDetailBean.getShopPrice()));
        StringBuilder stringBuilder = new StringBuilder();
        // getIsGroup 0 means a normal sale, which shows points, stock and sales; otherwise the
        // group-buy status is shown.
        if (goodDetailBean.getIsGroup() == 0)
            stringBuilder.append("可用").append(goodDetailBean.getMaxPoint())
                    .append("积分，库存").append(goodDetailBean.getGoodsNumber())
                    .append("，销售").append(goodDetailBean.getSaleNumber());
        else {
            // People still needed for the group. For example, a minimum of 5 with 3 grouping gives
            // i = 2, showing "3 in group, 2 more needed"; 0 or less shows group success.
            int i = goodDetailBean.getMinGroupNum() - goodDetailBean.getGroupingNum();
            if (i > 0)
                stringBuilder.append("可用").append(goodDetailBean.getMaxPoint()).append("积分，")
                        .append(goodDetailBean.getGroupingNum()).append("在拼团，还差").append(i + "人")
                        .append("\n").append("截止时间:").append(goodDetailBean.getPromoteEndDate());
            else
                stringBuilder.append("可用").append(goodDetailBean.getMaxPoint()).append("积分，拼团成功")
                        .append("\n").append("截止时间:").append(goodDetailBean.getPromoteEndDate());
            // The rule text is shown only when present, with its <br> tags turned into line
            // breaks.
            if (!TextUtils.isEmpty(goodDetailBean.getGroupRule())) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(goodDetailBean.getGroupRule().replace("<br>","\n"));
            }
        }
        if (goodDetailBean.getIsReturn() == 0) {
            tvIsReturn.setVisibility(View.VISIBLE);
            tvIsReturn.setText("该商品不支持退货");
        } else
            tvIsReturn.setVisibility(View.GONE);
        // With no stock, the buy button is hidden and the out-of-stock text is shown instead.
        if (goodDetailBean.getGoodsNumber() == 0) {
            tvNoGood.setVisibility(View.VISIBLE);
            btSubmit.setVisibility(View.GONE);
        } else {
            tvNoGood.setVisibility(View.GONE);
            btSubmit.setVisibility(View.VISIBLE);
        }
        tvOther.setText(stringBuilder.toString());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter starts on an empty list, and the real image list is handed over through
        // setDiscLists.
        imgListBean = new ArrayList<>();
        adapter = new GoodDetailAdapter(this, imgListBean);
        recyclerView.setAdapter(adapter);
        imgListBean = response.body().getData().getImgList();
        adapter.setDiscLists(imgListBean);

        //webView富文本显示
        updateWebview(goodDetailBean.getGoodsDesc());

        // These must be set before getSellerDetailMsg, which sends them; until then the seller
        // click passes null extras.
        authorId = String.valueOf(goodDetailBean.getAuthorId());
        authorRole = String.valueOf(goodDetailBean.getAuthorRole());
        getSellerDetailMsg();
    }

    /**
     * 拿到商家的详情
     */
    private void getSellerDetailMsg() {
        Call<SellerDetailMsgBean> call = NimApplication.getInstance()
                .getServerApi().getSellerDetailMsg_(
                        uid, typeId, studentId, authorId, authorRole,0);
        call.enqueue(new MyCallback<SellerDetailMsgBean>() {
            @Override
            public void onSuc(Response<SellerDetailMsgBean> response) {
                SellerDetailMsgBean.DataBean dataBean_seller = response.body().getData();
                // Only the Glide image load is skipped off the main thread; the text updates below
                // run either way.
                if (Util.isOnMainThread()) {//在主线程的时候执行，否则不执行
                    //加载商家的图片
                    GlideUtil.displayImage(getApplicationContext(), dataBean_seller.getImgUrl(),
                            R.drawable.pic_my_default, circleImageView_seller);
                }
                //加载商家的名字
                tvSellerName.setText(dataBean_seller.getBusinessName());
                //加载商家的介绍
                StringUtil.setMaxEcplise(tvSellerDescribe, 2, dataBean_seller.getSummary());
                tvSellerDescribe.setText(Utils.changeLine(dataBean_seller.getSummary()));
                memberBusinessId = dataBean_seller.getMemberBusinessId();
                // The server's follow-relation id decides the initial checkbox state and text, and
                // it is kept for a later cancelFollow.
                if (memberBusinessId == 0) {
                    cbFollow.setChecked(false);
                    cbFollow.setText("+ 关注");
                } else {
                    cbFollow.setChecked(true);
                    cbFollow.setText("√ 已关注");
                }

            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MallDetailActivity.this, message);
            }
        });
    }

    @OnClick({R.id.common_llleft, R.id.malldetail_btok, R.id.discdetail_flseller})
    public void onClick(View view) {
        // All three views are routed here through the binder's click listeners.
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.malldetail_btok:
                // goodDetailBean is null if the product response has not arrived yet.
                startActivity(new Intent(this, DistributeStyleActivity.class)
                        .putExtra("bean", goodDetailBean));
                break;
            case R.id.discdetail_flseller:
                startActivity(new Intent(this, SellerDetailActivity.class)
                        .putExtra("authorId", authorId).putExtra("authorRole", authorRole));
                break;
        }
    }

    private void initWebViewSetting() {
        // The maximum matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);
        WebSettings webSettings = webViewDesc.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // One private app directory serves as both the database path and the geolocation database
        // path.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，10M
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Uses the nested class declared below, which extends WebChromeClient, to drive the
        // progress bar.
        webViewDesc.setWebChromeClient(new MallDetailActivity.WebViewClient());

    }

    /**
     * 根据html代码控制webView显示文字和图片
     */
    private void updateWebview(String html) {
        // A null description is shown as an empty body.
        if (html == null) {
            html = "";
        }
        // Renaming the tag to "pclass" or "pstyle" means these paragraphs no longer get their
        // class or inline style as p attributes.
        html = html.replaceAll("p class", "pclass");
        html = html.replaceAll("p style", "pstyle");
        // The head sets a device-width viewport and makes every image as wide as the page.
        String source = "<head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0," + "user-scalable=yes,maximum-scale=2.0," + "minimum=1.0\">" + "<style type=\"text/css\">img{width: 100%;}</style></head>";
        //这个保证行与行之间合适的距离
        String zoom = "<font style=\"font-size:16px;line-height:1.5\">";

        // Loaded with empty base and history URLs, wrapped in a font tag that sets the 16px size
        // and 1.5 line height.
        webViewDesc.loadDataWithBaseURL("", source + zoom + html + "</font>", "text/html", "utf-8", "");
    }


    /**************************************接口请求数据和刷新数据*******************************************************/

    /**
     * 添加关注商家
     */
    private void addFollow() {
        Call<AddFollowSellerBean> call = NimApplication.getInstance()
                .getServerApi().addFollowSeller(authorId, uid);
        call.enqueue(new MyCallback<AddFollowSellerBean>() {
            @Override
            public void onSuc(Response<AddFollowSellerBean> response) {
                cbFollow.setChecked(true);
                cbFollow.setText("√ 已关注");
                // The new relation id is stored so that a later cancelFollow can send it.
                memberBusinessId = response.body().getData();

            }

            @Override
            public void onFail(String message) {
                // Only the checked state is reverted; the text was never changed by the click.
                cbFollow.setChecked(false);
                MyToast.showToast(MallDetailActivity.this, message);
            }
        });
    }

    /**
     * 取消关注该商家
     */
    private void cancelFollow() {
        // If the seller details have not loaded, memberBusinessId is still 0 and 0 is sent.
        Call<CancelFollowSellerBean> call = NimApplication.getInstance()
                .getServerApi().cancelFollowSeller(memberBusinessId);
        call.enqueue(new MyCallback<CancelFollowSellerBean>() {
            @Override
            public void onSuc(Response<CancelFollowSellerBean> response) {
                cbFollow.setChecked(false);
                cbFollow.setText("+ 关注");
                // Reset to 0 to match the "not followed" state used by getSellerDetailMsg.
                memberBusinessId=0;
            }

            @Override
            public void onFail(String message) {
                // Restores the followed state that the click had toggled off.
                cbFollow.setChecked(true);
                MyToast.showToast(MallDetailActivity.this, message);
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DistributeEventSync event) {
        // Only the "payfinish" type closes this screen; other types are ignored.
        if (event.getType().equals("payfinish")) {
            finish();
        }
    }

    public class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden at 100 and nothing here shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
