/*
 * Shows a seller's header (avatar, name, follow box, call and SMS buttons) and, by the "tag"
 * extra, a paged two-column grid of goods or a list of articles. goodsMode is set once in onCreate
 * and decides both which adapter is built and which loader load() calls, so only the matching
 * adapter is non-null and only its loader runs. Paging works as elsewhere: pull-down resets
 * pageNum, pull-up advances it up to pageCount, and a failure steps it back. Follow state lives in
 * memberBusinessId, nonzero meaning followed, and updateFollow re-derives the box from it after
 * every follow or unfollow reply.
 */
package com.zm.guoxiaotong.ui.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MallAdapter;
import com.zm.guoxiaotong.adapter.SellerArticleListAdapter;
import com.zm.guoxiaotong.bean.AddFollowSellerBean;
import com.zm.guoxiaotong.bean.CancelFollowSellerBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DiscoverBean;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.bean.GoodBean;
import com.zm.guoxiaotong.bean.GoodListBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.MallDetailActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Everything a seller published: extras "businessid", "memberbusinessid" (the follow record, 0 when
 * not followed), "uid", "mobile", "url" (avatar), "name" and "tag": "2" lists the seller's goods,
 * anything else (or none) its articles. The header offers follow, call and SMS.
 */
public class SellerActicleActivity extends BaseActivity implements View.OnClickListener {

    private String businessId;
    /**
     * Id of the follow record: it comes from the extra or from the addFollowSeller reply, and
     * cancelFollowSeller sends it back; 0 means not followed.
     */
    private int memberBusinessId;
    /**
     * Kept as a string: parsed as a long only in loadArticles and passed unchanged to the goods
     * and follow requests.
     */
    private String uid;
    private String mobile;
    /**
     * True only when "tag" is exactly "2"; a missing or any other tag gives the article list.
     */
    private boolean goodsMode;
    private int typeId;
    private String studentId;
    private String schoolId;

    private CheckBox cbFollow;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private SellerArticleListAdapter articleAdapter;
    private MallAdapter mallAdapter;
    private final List<DiscoverListBeanC> articles = new ArrayList<>();
    private final List<GoodBean> goods = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Shared by both modes; only one mode is active for the life of the activity, so the two never
     * mix.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_article);
        NimApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessid");
        memberBusinessId = intent.getIntExtra("memberbusinessid", 0);
        uid = intent.getStringExtra("uid");
        mobile = intent.getStringExtra("mobile");
        // Calling equals on the literal keeps a missing "tag" extra from throwing.
        goodsMode = "2".equals(intent.getStringExtra("tag"));
        initToolBar(goodsMode ? "商家商品" : "商家发布", getResources().getColor(R.color.color_titlebar), 112);

        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            typeId = user.getTypeId();
        }
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        if (child != null) {
            studentId = String.valueOf(child.getId());
        }
        ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
        if (contact != null) {
            // schoolId stays null without a current contact and is sent that way by loadArticles.
            schoolId = contact.getSchoolId();
        }

        GlideUtil.displayImage(this, intent.getStringExtra("url"), R.drawable.pic_my_default,
                (ImageView) findViewById(R.id.sellerarticle_ivavatar));
        ((TextView) findViewById(R.id.sellerarticle_tvname)).setText(intent.getStringExtra("name"));
        cbFollow = (CheckBox) findViewById(R.id.sellerarticle_cbfollow);
        updateFollow();
        // An OnClickListener rather than a checked-change listener, so the setChecked calls in
        // updateFollow never start a request.
        cbFollow.setOnClickListener(this);
        findViewById(R.id.sellerarticle_ivphone).setOnClickListener(this);
        findViewById(R.id.sellerarticle_ivmessage).setOnClickListener(this);

        tvEmpty = (TextView) findViewById(R.id.sellerarticle_tvempty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sellerarticle_recyclerview);
        if (goodsMode) {
            // Goods mode uses a two-column grid; article mode a single-column list.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mallAdapter = new MallAdapter(this, goods);
            recyclerView.setAdapter(mallAdapter);
            mallAdapter.setmOnItemClickListener(new MallAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only the good's id is passed, under the key "bean".
                    startActivity(new Intent(SellerActicleActivity.this, MallDetailActivity.class)
                            .putExtra("bean", goods.get(position).getId()));
                }
            });
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            articleAdapter = new SellerArticleListAdapter(this, articles);
            recyclerView.setAdapter(articleAdapter);
            articleAdapter.setmOnItemClickListener(new SellerArticleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(SellerActicleActivity.this, DiscDetailActivity.class)
                            .putExtra("discover", articles.get(position)));
                }
            });
        }
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.sellerarticle_pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh() {
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(SellerActicleActivity.this, "已加载全部");
                } else {
                    pageNum++;
                    load();
                }
            }
        });
        load();
    }

    /**
     * Sends each load to the loader of the mode fixed in onCreate, so the refresh listener needs
     * no mode check.
     */
    private void load() {
        if (goodsMode) {
            loadGoods();
        } else {
            loadArticles();
        }
    }

    private void loadArticles() {
        // A null or empty uid extra becomes 0; any other value must be numeric or Long.parseLong
        // throws NumberFormatException.
        long id = TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
        Call<DiscoverBean> call = NimApplication.getInstance().getServerApi().getDiscoveryArticleList(pageNum, schoolId, businessId, 0, 0, typeId, id);
        call.enqueue(new MyCallback<DiscoverBean>() {
            @Override
            public void onSuc(Response<DiscoverBean> response) {
                stopRefresh();
                if (pageNum == 1) {
                    articles.clear();
                }
                DiscoverBean.DataBean data = response.body().getData();
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        articles.addAll(data.getList());
                    }
                }
                // articleAdapter is set here because loadArticles only runs when goodsMode is
                // false.
                articleAdapter.setDiscLists(articles);
                tvEmpty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(SellerActicleActivity.this, message);
            }
        });
    }

    private void loadGoods() {
        Call<GoodListBean> call = NimApplication.getInstance().getServerApi().getGoodList(1, pageNum, uid, typeId, studentId,
                0, 0, 0, 0, businessId, "0");
        call.enqueue(new MyCallback<GoodListBean>() {
            @Override
            public void onSuc(Response<GoodListBean> response) {
                stopRefresh();
                if (pageNum == 1) {
                    goods.clear();
                }
                GoodListBean.DataBean data = response.body().getData();
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        goods.addAll(data.getList());
                    }
                }
                // mallAdapter is set here because loadGoods only runs in goods mode.
                mallAdapter.setDiscLists(goods);
                tvEmpty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(SellerActicleActivity.this, message);
            }
        });
    }

    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    private void updateFollow() {
        // Checked and label both follow memberBusinessId, e.g. 0 gives unchecked "+ 关注" and 57
        // gives checked "√ 已关注".
        cbFollow.setChecked(memberBusinessId != 0);
        cbFollow.setText(memberBusinessId != 0 ? "√ 已关注" : "+ 关注");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sellerarticle_cbfollow:
                // The CheckBox has already toggled when onClick runs, so isChecked is the state
                // the user asked for: checked adds a follow, unchecked cancels it.
                if (cbFollow.isChecked()) {
                    addFollow();
                } else {
                    cancelFollow();
                }
                break;
            case R.id.sellerarticle_ivphone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                break;
            case R.id.sellerarticle_ivmessage:
                // ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the
                // seller's mobile.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile)));
                break;
        }
    }

    private void addFollow() {
        Call<AddFollowSellerBean> call = NimApplication.getInstance().getServerApi().addFollowSeller(businessId, uid);
        call.enqueue(new MyCallback<AddFollowSellerBean>() {
            @Override
            public void onSuc(Response<AddFollowSellerBean> response) {
                // The reply's data becomes the new follow record id; e.g. 57 here makes a later
                // cancel send 57.
                memberBusinessId = response.body().getData();
                updateFollow();
            }

            @Override
            public void onFail(String message) {
                // memberBusinessId is unchanged on failure, so updateFollow sets the box back and
                // undoes the user's toggle.
                updateFollow();
                MyToast.showToast(SellerActicleActivity.this, message);
            }
        });
    }

    private void cancelFollow() {
        // Cancelling sends the follow record id, not the seller's business id.
        Call<CancelFollowSellerBean> call = NimApplication.getInstance().getServerApi().cancelFollowSeller(memberBusinessId);
        call.enqueue(new MyCallback<CancelFollowSellerBean>() {
            @Override
            public void onSuc(Response<CancelFollowSellerBean> response) {
                // Zero marks the seller as not followed, which updateFollow turns into an
                // unchecked "+ 关注".
                memberBusinessId = 0;
                updateFollow();
            }

            @Override
            public void onFail(String message) {
                updateFollow();
                MyToast.showToast(SellerActicleActivity.this, message);
            }
        });
    }
}
