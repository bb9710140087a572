/*
 * Shows one seller's profile, loaded from the server for the seller id and role passed in the
 * intent: header images, name, manager, phone, address, description, up to two articles and up to
 * two products. onCreate binds views, asks for the call permission and starts the first load, and
 * onResume loads again. Each successful response replaces dataBean and memberBusinessId and
 * rebuilds the screen through updateUI. The click handlers read dataBean, and memberBusinessId
 * drives the follow checkbox, which addFollow and cancelFollow keep in step with the server. The
 * phone icon gets a call listener only once CALL_PHONE is known to be held.
 */
package com.zm.guoxiaotong.ui.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MallAdapter;
import com.zm.guoxiaotong.adapter.SellerArticleListAdapter;
import com.zm.guoxiaotong.bean.AddFollowSellerBean;
import com.zm.guoxiaotong.bean.CancelFollowSellerBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.bean.GoodBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SellerDetailMsgBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.MallDetailActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.utils.Utils;
import com.zm.guoxiaotong.widget.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SellerDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sellerdetail_cbfollow)
    CheckBox cbFollow;
    @BindView(R.id.sellerdetail_ivavatar)
    RoundedImageView riAvatar;
    @BindView(R.id.sellerdetail_ivdoorimg)
    ImageView ivDoorImg;//门头照
    @BindView(R.id.sellerdetail_tvname)
    TextView tvSellerName;//商家名称
    @BindView(R.id.sellerdetail_tvsellerperson)
    TextView tvSellerPerson;//商家负责人
    @BindView(R.id.sellerdetail_ivsellerlandline)
    ImageView ivLandLine;//座机标志
    @BindView(R.id.sellerdetail_tvlandline)
    TextView tvLandLine;//商家座机
    @BindView(R.id.sellerdetail_tvmobile)
    TextView tvMobile;//商家电话
    @BindView(R.id.sellerdeatil_tvdescribe)
    TextView tvDescribe;//商家介绍
    @BindView(R.id.sellerdetail_tvaddress)
    TextView tvAddress;//商家地址
    @BindView(R.id.sellerdetail_recyclerview)
    RecyclerView recyclerView;//文章
    @BindView(R.id.sellerdetail_rlmall)
    RelativeLayout rlMall;//产品
    @BindView(R.id.sellerdetail_rlarticle)
    RelativeLayout rlArticle;//文章
    @BindView(R.id.sellerdetail_recyclerview_mall)
    RecyclerView recyclerView_mall;//产品
    @BindView(R.id.sellerdetail_tvmore)
    TextView tvMore;//更多文章
    @BindView(R.id.sellerdetailmall_tvmore)
    TextView tvMallMore;//更多商城
    @BindView(R.id.sellerdetail_rldisplayall)
    RelativeLayout rlDisplay;
    @BindView(R.id.sellerdetail_ivdisplayall)
    ImageView ivDisplay;
    @BindView(R.id.common_toolBar)
    Toolbar toolbar;
    @BindView(R.id.view_need_offset)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.sellerdetail_ivphone)
    ImageView ivPhone;
    @BindView(R.id.common_llleft)
    LinearLayout llleft;
    @BindView(R.id.sellerdetail_rlback)
    RelativeLayout rlBack;
    @BindView(R.id.sellerdeatil_rlphone)
    RelativeLayout rlPhone;
    /**
     * Null until the first detail response arrives; the click handlers that read it do nothing
     * until a load has finished.
     */
    private SellerDetailMsgBean.DataBean dataBean;
    /**
     * True while the description is collapsed; each tap on rlDisplay flips it.
     */
    private boolean isFirstClick = true;
    int alpha = 0;
    String authorId;//商家的父id
    private String authorRole;//商家身份

    List<DiscoverListBeanC> list_new;
    List<GoodBean> list_goods;
    int typeId;//身份id
    String uid;//用户id
    private String studentId;//孩子id
    int memberBusinessId;//0未关注 大于0关注了
    /**
     * ButterKnife.bind must follow setContentView so the ids exist, and must precede
     * CallRequestPermission and initViews, which both use bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellerdetail);
        NimApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        CallRequestPermission();
        initViews();
    }
    /**
     * Used by both the system permission request and the MPermission handlers, so
     * onRequestPermissionsResult can match the result.
     */
    private static final int REQUEST_CODE = 111;
    private void CallRequestPermission() {
        // Before Android 6.0 the permission comes with installation, so the call listener is
        // installed at once. Later versions check at run time and, when the permission is missing,
        // wait for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callPhone();
        } else {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            } else {
                callPhone();
            }
        }
    }
    private void initViews(){
        initToolBarForImage(toolbar, alpha, coordinatorLayout);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Sizes the storefront image to the full screen width and a third of it in height; a 1080
        // px wide screen gives 1080 x 360. The params are changed in place before the first layout
        // pass.
        ViewGroup.LayoutParams lp = ivDoorImg.getLayoutParams();
        int px = outMetrics.widthPixels;
        lp.width = px;
        lp.height = px/3;
        authorId = getIntent().getStringExtra("authorId");
        authorRole = getIntent().getStringExtra("authorRole");
        MyLog.e("dev-SellerDetailActivity-initViews authorId:" + authorId);
        MyLog.e("dev-SellerDetailActivity-initViews authorRole:" + authorRole);
        // The tag extra defaults to 0 when absent.
        tagFrom = getIntent().getIntExtra("tag", 0);
        // With no current user, uid stays null and typeId stays 0. With no current child,
        // studentId stays null. All three go to the detail request as they are.
        MembersBean mbean = NimApplication.getInstance().getCurrentUser();
        if (mbean != null) {
            uid = String.valueOf(mbean.getId());
            typeId = mbean.getTypeId();
        }
        ChildBean bean = NimApplication.getInstance().getCurrentChild();
        if (bean != null) {
            studentId = String.valueOf(bean.getId());
        }
        // The checkbox flips its own checked state before this listener runs, so isChecked already
        // gives the user's new choice: checked means follow, unchecked means unfollow. The box
        // shows that choice until the server replies and updateCheckbox redraws it.
        cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbFollow.isChecked()){
                    addFollow();//点击了关注
                }else{
                    cancelFollow();
                }
            }
        });
        getSellerDetailMsg();
    }

    /**
     * 获取商家详情页面
     */
    private void getSellerDetailMsg() {
        // Sends the viewer (uid, typeId, studentId) and the seller (authorId, authorRole), with
        // isWithDetail always 1.
        Call<SellerDetailMsgBean> call = NimApplication.getInstance().getServerApi().getSellerDetailMsg_(
                uid,typeId,studentId,authorId,authorRole,isWithDetail);
        call.enqueue(new MyCallback<SellerDetailMsgBean>() {
            @Override
            public void onSuc(Response<SellerDetailMsgBean> response) {
                // Each success replaces dataBean and memberBusinessId, so a reload from onResume
                // also picks up a follow state changed on another screen.
                dataBean = response.body().getData();
                memberBusinessId = dataBean.getMemberBusinessId();
                updateUI();
            }

            @Override
            public void onFail(String msg) {
                // On failure the earlier dataBean, if any, stays in place and only a toast is
                // shown.
                MyToast.showToast(SellerDetailActivity.this,msg);
            }
        });
    }
    /**
     * Fills every view from dataBean. It runs after each load and builds fresh lists and adapters,
     * so nothing from an earlier load is reused.
     */
    private void updateUI(){
        GlideUtil.displayImage(this,dataBean.getImgUrl(),R.drawable.pic_my_default,riAvatar);
        String name = dataBean.getBusinessName();
        // An empty name or manager shows a placeholder text, while an empty mobile hides its view
        // instead.
        if(TextUtils.isEmpty(name)){
            name = "未填写";
        }
        tvSellerName.setText(name);
        StringUtil.setMaxEcplise(tvDescribe, 3, Utils.changeLine(dataBean.getSummary()));
        tvAddress.setText(dataBean.getAddress());
        String manger = dataBean.getManager();
        if(TextUtils.isEmpty(manger)){
            manger = "未填写";
        }
        tvSellerPerson.setText(manger);
        GlideUtil.displayImage(this,dataBean.getDoorImg(),R.drawable.bg_icon_merchants_my,ivDoorImg);
        String mobile = dataBean.getMobile();
        if(!TextUtils.isEmpty(mobile)){
            tvMobile.setText(mobile);
        }else{
            tvMobile.setVisibility(View.GONE);
        }

        updateCheckbox();//显示关注
        list_new = new ArrayList<>();
        // Only the first two articles are shown: with five, size is 2 and list_new gets items 0
        // and 1; with one, size is 1. A null or empty list hides the article section.
        if(dataBean.getArticleList() != null && dataBean.getArticleList().size() > 0){
            rlArticle.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            int size = 0;
            if(dataBean.getArticleList().size() >= 2){
                size = 2;
            }else{
                size = dataBean.getArticleList().size();
            }
            for(int i=0;i<size;i++) {
                list_new.add(i,dataBean.getArticleList().get(i));
            }
        }else{
            rlArticle.setVisibility(View.GONE);
        }

        // Posted so judgeFull runs after tvDescribe has been laid out; before layout its width is
        // 0 and the available width would come out zero or negative.
        tvDescribe.post(new Runnable() {
            @Override
            public void run() {
                if(judgeFull()){
                    rlDisplay.setVisibility(View.VISIBLE);
                }else{
                    rlDisplay.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);
        SellerArticleListAdapter adapter = new SellerArticleListAdapter(SellerDetailActivity.this,list_new);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new SellerArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // list_new is a prefix of the article list, so an adapter position indexes the
                // same article in dataBean.getArticleList().
                startActivity(new Intent(SellerDetailActivity.this, DiscDetailActivity.class).
                        putExtra("discover",dataBean.getArticleList().get(position)));
            }
        });

        /***      商城     ***/
        list_goods = new ArrayList<>();
        // Products get the same two-item cap: one product is copied alone, and three or more yield
        // just the first two. A null or empty list hides the product section.
        if(dataBean.getMallGoodsList() != null && dataBean.getMallGoodsList().size() > 0){
            tvMallMore.setVisibility(View.VISIBLE);
            if(dataBean.getMallGoodsList().size() < 2){
                for(int i=0;i<dataBean.getMallGoodsList().size();i++) {
                    list_goods.add(i, dataBean.getMallGoodsList().get(i));
                }
            }else{
                for(int i=0;i<2;i++) {
                    list_goods.add(i, dataBean.getMallGoodsList().get(i));
                }
            }
        }else{
            rlMall.setVisibility(View.GONE);
        }
        // Lays products out two per row, with scrolling turned off on this grid.
        MyGridLayoutManager mManager_mall = new MyGridLayoutManager(this,2);
        mManager_mall.setScrollEnabled(false);
        recyclerView_mall.setLayoutManager(mManager_mall);
        MallAdapter mallAdapter = new MallAdapter(SellerDetailActivity.this,list_goods);
        recyclerView_mall.setAdapter(mallAdapter);
        mallAdapter.setmOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes only the product id, read from list_goods, to MallDetailActivity.
                startActivity(new Intent(SellerDetailActivity.this, MallDetailActivity.class).
                        putExtra("bean",list_goods.get(position).getId()));
            }
        });
    }
    // 介绍文字是否超过三行
    private boolean judgeFull(){
        // Measures the whole text as one line and compares it with three times the inner width.
        // With a width of 600 and 20 px padding on each side, the limit is 560 x 3 = 1680, so text
        // measuring 1800 px counts as longer than three lines.
        Paint textPaint = tvDescribe.getPaint();
        int width = tvDescribe.getWidth();
        int paddingRighr = tvDescribe.getPaddingRight();
        int paddingLeft = tvDescribe.getPaddingLeft();
        float contentWidth = textPaint.measureText(tvDescribe.getText().toString());

        if(contentWidth > (width - paddingRighr - paddingLeft)*3){
            return true;
        }else{
            return false;
        }
    }
    private void updateCheckbox(){
        // Zero means not followed. Any other value is the follow record id that cancelFollow sends
        // back to the server.
        if(memberBusinessId == 0){
            cbFollow.setChecked(false);
            cbFollow.setText("+ 关注");
        }else{
            cbFollow.setChecked(true);
            cbFollow.setText("√ 已关注");
        }
    }

    /**
     * 关注商家
     */
    private void addFollow(){
        Call<AddFollowSellerBean> call = NimApplication.getInstance().getServerApi().addFollowSeller(
                authorId,uid);
        call.enqueue(new MyCallback<AddFollowSellerBean>() {
            @Override
            public void onSuc(Response<AddFollowSellerBean> response) {
                // The server returns the new follow id, which turns the box to followed and is
                // kept for a later cancel.
                memberBusinessId = response.body().getData();
                updateCheckbox();
            }

            @Override
            public void onFail(String msg) {
                // On failure, redrawing from the unchanged memberBusinessId puts the box back to
                // its state before the tap.
                updateCheckbox();
                MyToast.showToast(SellerDetailActivity.this,msg);
            }
        });
    }

    /**
     * 取消关注商家
     */
    private void cancelFollow(){
        Call<CancelFollowSellerBean> call = NimApplication.getInstance().getServerApi().cancelFollowSeller(
                memberBusinessId);
        call.enqueue(new MyCallback<CancelFollowSellerBean>() {
            @Override
            public void onSuc(Response<CancelFollowSellerBean> response) {
                // Resetting to 0 marks the seller as not followed, both for updateCheckbox and for
                // the extras passed to SellerActicleActivity.
                memberBusinessId = 0;
                updateCheckbox();
            }

            @Override
            public void onFail(String msg) {
                updateCheckbox();
                MyToast.showToast(SellerDetailActivity.this,msg);
            }
        });
    }
    private int isWithDetail = 1;
    private Integer tagFrom;
    @OnClick({R.id.sellerdetail_rlback, R.id.sellerdetail_rldisplayall, R.id.sellerdetail_ivavatar, R.id.sellerdetail_ivmessage, R.id.sellerdetail_tvmore, R.id.sellerdetailmall_tvmore})
    @Override
    public void onClick(View v) {
        // Every action except back reads dataBean, so taps before the first successful load are
        // ignored.
        if (dataBean == null && v.getId() != R.id.sellerdetail_rlback) {
            return;
        }
        switch (v.getId()) {
            case R.id.sellerdetail_rlback:
                finish();
                break;
            case R.id.sellerdetail_ivmessage:
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // SMS and call use getMobile, the number shown. ACTION_SENDTO with smsto needs no
                // permission.
                sendIntent.setData( Uri.parse("smsto:" + dataBean.getMobile()));
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
                break;
            case R.id.sellerdetail_rldisplayall:
                // Expanding swaps "<br>" for line breaks and lifts the line limit; collapsing
                // keeps the line breaks and restores three lines with an end ellipsis.
                if (isFirstClick) {
                    tvDescribe.setText(dataBean.getSummary().replace("<br>", "\n"));
                    // The arrow icon turns to 180 when expanded and to 360, which looks the same
                    // as 0, when collapsed.
                    ivDisplay.setRotation(180);
                    isFirstClick = false;
                    tvDescribe.setSingleLine(false);
                    tvDescribe.setEllipsize(null);
                } else {
                    MyLog.e("dev-SellerDetailActivity-onClick 0:"+ivDisplay.getRotation());
                    tvDescribe.setText(dataBean.getSummary().replace("<br>", "\n"));
                    isFirstClick = true;
                    ivDisplay.setRotation(360);
                    tvDescribe.setEllipsize(TextUtils.TruncateAt.END);
                    tvDescribe.setMaxLines(3);
                    MyLog.e("dev-SellerDetailActivity-onClick 1:"+ivDisplay.getRotation());
                }
                break;
            case R.id.sellerdetail_tvmore:
                // Both "more" links open the same screen with the same seller extras and differ
                // only in the tag string: "1" from the article link, "2" from the product link.
                startActivity(new Intent(this, SellerActicleActivity.class).putExtra("businessid",authorId)
                        .putExtra("memberbusinessid", memberBusinessId)
                        .putExtra("uid",uid).putExtra("mobile",dataBean.getMobile())
                        .putExtra("url",dataBean.getImgUrl()).putExtra("name",dataBean.getBusinessName()).putExtra("tag","1"));
                break;
            case R.id.sellerdetailmall_tvmore:
                startActivity(new Intent(this, SellerActicleActivity.class).putExtra("businessid",authorId)
                        .putExtra("memberbusinessid", memberBusinessId)
                        .putExtra("uid",uid).putExtra("mobile",dataBean.getMobile())
                        .putExtra("url",dataBean.getImgUrl()).putExtra("name",dataBean.getBusinessName()).putExtra("tag","2"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after onCreate's load, so the first visit sends two
        // detail requests. Each later return to the screen reloads the follow state.
        getSellerDetailMsg();//刷新关注状态
    }

    /**
     * The permission list handed to MPermission; requestBasicPermission and both result handlers
     * log against it.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE
    };

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, SellerDetailActivity.this, BASIC_PERMISSIONS);
        MPermission.with(SellerDetailActivity.this)
                .setRequestCode(REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to MPermission first, then rechecks CALL_PHONE directly rather than
        // reading grantResults. The phone icon gets its call listener only when the permission is
        // held.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone();
                    }
                });
            }
        }
    }

    /**
     * Installs the phone icon's click handler; the call itself waits for a tap.
     */
    private void callPhone() {
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a detail load has supplied a number do nothing.
                if (dataBean == null) {
                    return;
                }
                Uri uri = Uri.parse("tel:" + dataBean.getMobile());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // Rechecked at tap time because the permission can be withdrawn in system settings
                // after the listener was installed, and ACTION_CALL dials directly only when it is
                // held.
                if (ActivityCompat.checkSelfPermission(SellerDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    MyToast.showToast(SellerDetailActivity.this,"请前往 设置-权限管理 授予国校通拨打电话权限");
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Both handlers only log the permission result; installing the call listener is left to
     * onRequestPermissionsResult.
     */
    @OnMPermissionGranted(REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, SellerDetailActivity.this, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(REQUEST_CODE)
    @OnMPermissionNeverAskAgain(REQUEST_CODE)
    public void onBasicPermissionFailed() {
        MPermission.printMPermissionResult(false, SellerDetailActivity.this, BASIC_PERMISSIONS);
    }
}
