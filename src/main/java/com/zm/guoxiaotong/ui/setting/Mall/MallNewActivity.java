/*
 * Shows a two-column product list for a mall screen, with a swipeable banner on top and a filter
 * bar made of horizontal tags plus four check boxes that open drop-down popups. onCreate reads the
 * current user and child, fires the banner, tag and first product requests, then wires the
 * listeners. Every filter change rewrites shared query fields such as tagId, sortType and the
 * isRecommend/isBest/isNew/isGroup flags, resets pageNum to 1 and calls getMall again. Pull-down
 * reloads page one and pull-up appends the next page until pageCount is reached. As the page
 * scrolls, onScrollChanged fades in the title and moves the filter bar between an inline container
 * and a pinned one once the banner has scrolled past.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MallAdapter;
import com.zm.guoxiaotong.adapter.MallSpinnerTagAdapter;
import com.zm.guoxiaotong.adapter.MallTagAdapter;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.GoodBean;
import com.zm.guoxiaotong.bean.GoodListBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SellerTagBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.AddressManagerActivity;
import com.zm.guoxiaotong.ui.setting.MallDetailActivity;
import com.zm.guoxiaotong.ui.setting.MyOrderActivity;
import com.zm.guoxiaotong.utils.DisplayUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.ImageCycleView;
import com.zm.guoxiaotong.widget.MyGridLayoutManager;
import com.zm.guoxiaotong.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own scroll, refresh and click listener; the click handler is also bound by
 * ButterKnife to the view ids listed on onClick.
 */
public class MallNewActivity extends BaseActivity implements MyScrollView.OnScrollChangedListener,
        PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.mall_new_toolbar)
    Toolbar toolbar;
    @BindView(R.id.mall_new_ivright)
    ImageView ivRight;
    @BindView(R.id.mall_new_tvtitle)
    TextView tvTitle;
    @BindView(R.id.mall_new_clclerview)
    ImageCycleView banner_recycle;
    @BindView(R.id.mall_new_view)
    View view;
    @BindView(R.id.mall_new_myScrollView)
    MyScrollView myScrollView;
    @BindView(R.id.mall_new_cbtag1)
    CheckBox cbTag1;
    @BindView(R.id.mall_new_cbtag2)
    CheckBox cbTag2;
    @BindView(R.id.mall_new_cbtag3)
    CheckBox cbTag3;
    @BindView(R.id.mall_new_cbtag4)
    CheckBox cbTag4;
    @BindView(R.id.mall_new_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.mall_new_recyclerview_tag)
    RecyclerView recyclerView_tag;
    @BindView(R.id.mall_new_llsecondtag)
    LinearLayout llSecondTag;
    @BindView(R.id.mall_llinner)
    LinearLayout llInner;
    @BindView(R.id.mall_llouter)
    LinearLayout llOuter;
    @BindView(R.id.mall_pulltorefresh)
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Bottom edge of the banner within its parent, captured in onWindowFocusChanged; scroll
     * offsets at or past it pin the filter bar.
     */
    private int searchLayoutTop;
    PopupWindow mPopupWindow;
    /**
     * Last vertical scroll offset seen by onScrollChanged, also read by initPopupWindow to place
     * drop-downs under the filter bar wherever it currently sits.
     */
    private int oldHeight_;
    View popupView;
    MallTagAdapter adapterTag;
    MallAdapter adapter;
    MallSpinnerTagAdapter adapterSpinner;
    SpinnerAdapter adapter_spinner1, adapter_spinner2, adapter_spinner3;
    List<SellerTagBean.DataBean> listTag;
    private List<SellerTagBean.DataBean> listSpinner1;
    private List<SellerTagBean.DataBean> listSpinner2;
    private List<SellerTagBean.DataBean> listSpinner3;
    private List<GoodBean> listGoodBanner;
    List<GoodBean> listGood;
    /**
     * Selected row in each drop-down, handed back when the popup reopens and used by
     * SpinnerAdapter to color the chosen item.
     */
    private int position_spinner1_selected = 0;
    private int position_spinner2_selected = 0;
    private int position_spinner3_selected = 0;
    private String[] spinner2_tags = {"分类", "推荐", "精品", "新品", "拼团"};
    private String[] spinner3_tags = {"价格由低到高", "价格由高到低"};
    /**
     * Set to 1 after any tag or filter choice so the next onScrollChanged treats the offset as 0
     * once, then cleared there.
     */
    private int view_tag = 0;
    /**
     * Query for getSellerTagMsg: level 1 with parentId 0 fetches the top tags, level 2 with a tag
     * id as parent fetches that tag's children.
     */
    private int tagType = 3;
    private int tagLevel = 1;
    private int parentId = 0;
    /**
     * Sort order sent with each product request: 1 by default, 2 and 3 from the price drop-down's
     * two rows, 4 from the third check box.
     */
    private int sortType = 1;
    private int pageNum = 1;
    /**
     * Incremented by every getMall call; a response whose captured id no longer matches is
     * discarded, so only the latest request updates the list.
     */
    private int mallRequestId = 0;
    /**
     * Total pages reported by the last successful product response; 0 until one arrives, which
     * onPullUpToRefresh treats as unknown.
     */
    int pageCount;
    private int isRecommend = 0;//推荐 0 不推荐 1推荐
    private int isBest = 0;//商品是否精品 0否、1是
    private int isNew = 0;//商品是否新品 0否、1是
    private int isGroup = 0;//商品是否拼团 0否、1是
    private String businessId = "0";
    private String tagId = "0";
    private String uid;
    private String studentId;
    private int typeId;
    private int position_tag;
    /**
     * Rows for the currently open popup, each a map holding one tag bean under the key "text";
     * cleared and refilled by initPopupWindow through getListData.
     */
    private List<Map<String, SellerTagBean.DataBean>> list = new ArrayList<>();
    private String[] listright = {"我的订单", "收货地址"};
    ArrayList<String> list_image;

    /**
     * Binding must come first because the later steps touch the bound views; getUserInfo runs
     * before initViews so uid, typeId and studentId are set before initViews fires the first
     * getMall, and initListener runs last because the adapters it hooks are created in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_new);
        ButterKnife.bind(this);
        initToolbar();
        getUserInfo();
        initViews();
        initListener();
    }

    /**
     * Sizes the banner to the full screen width at a 2:1 ratio, e.g. 1080 px wide gives 540 px
     * high. The title starts fully transparent so onScrollChanged can fade it in, and on KitKat
     * and later the translucent status flag is added to the window attributes.
     */
    private void initToolbar() {
        WindowManager managers = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        managers.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;//得到屏幕的宽度
        ViewGroup.LayoutParams layoutParams_ = banner_recycle.getLayoutParams();
        layoutParams_.width = width;
        layoutParams_.height = width / 2;
        toolbar.setTitle("");
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        toolbar.setNavigationIcon(R.drawable.btn_global_return);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * A missing user or child leaves uid, typeId or studentId at their defaults; the banner
     * request starts only after these ids are read.
     */
    private void getUserInfo() {
        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        if (membersBean != null) {
            typeId = membersBean.getTypeId();
            uid = String.valueOf(membersBean.getId());
        }
        ChildBean childBean = NimApplication.getInstance().getCurrentChild();
        if (childBean != null) {
            studentId = String.valueOf(childBean.getId());
        }
        getbanner();
    }

    /**
     * Fetches goods with the recommend flag fixed at 1 plus the current filters, keeps the whole
     * result in listGoodBanner and feeds the first thumbnails to the banner; an empty or null list
     * leaves the banner untouched.
     */
    private void getbanner() {
        Call<GoodListBean> call = NimApplication.getInstance().getServerApi().getGoodList(sortType, pageNum,
                uid, typeId, studentId, 1, isBest, isNew, isGroup,
                businessId, tagId);
        call.enqueue(new MyCallback<GoodListBean>() {
            @Override
            public void onSuc(Response<GoodListBean> response) {
                List<GoodBean> list = response.body().getData().getList();
                if (list != null && list.size() > 0) {
                    listGoodBanner = new ArrayList<GoodBean>();
                    listGoodBanner.addAll(list);
                    // Caps the banner at five images, so eight goods still yield five thumbnails
                    // while listGoodBanner keeps all eight.
                    int size = list.size();
                    if (size >= 5) {
                        size = 5;
                    }
                    list_image = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        list_image.add(list.get(i).getGoodsThumb());
                    }
                    banner_recycle.setImageResources(list_image, null, mAdCycleViewListener);
                }
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                MyToast.showToast(MallNewActivity.this, message);
            }
        });
    }

    /**
     * Sets up the horizontal tag bar and starts getTag(1), builds three SpinnerAdapter instances
     * over the drop-down lists, and attaches the goods grid to an empty listGood before the first
     * getMall. The second and third lists are filled from the fixed label arrays of five and two
     * entries, so the loop bounds must match those arrays.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_tag.setLayoutManager(linearLayoutManager);
        listTag = new ArrayList<SellerTagBean.DataBean>();
        adapterTag = new MallTagAdapter(this, listTag);
        recyclerView_tag.setAdapter(adapterTag);
        getTag(1);

        listSpinner1 = new ArrayList<SellerTagBean.DataBean>();
        adapter_spinner1 = new SpinnerAdapter(MallNewActivity.this, android.R.layout.simple_list_item_1, listSpinner1, 1);
        MyLog.e("wang-MallNewActivity-dealSpinner_1:" + listSpinner1.toString());
        adapter_spinner1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        listSpinner2 = new ArrayList<SellerTagBean.DataBean>();
        for (int i = 0; i < 5; i++) {
            SellerTagBean.DataBean dataBean = new SellerTagBean.DataBean();
            dataBean.setTagName(spinner2_tags[i]);
            listSpinner2.add(dataBean);
        }
        adapter_spinner2 = new SpinnerAdapter(MallNewActivity.this, android.R.layout.simple_list_item_1, listSpinner2, 2);
        adapter_spinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        listSpinner3 = new ArrayList<SellerTagBean.DataBean>();
        for (int i = 0; i < 2; i++) {
            SellerTagBean.DataBean dataBean = new SellerTagBean.DataBean();
            dataBean.setTagName(spinner3_tags[i]);
            listSpinner3.add(dataBean);
        }
        adapter_spinner3 = new SpinnerAdapter(MallNewActivity.this, android.R.layout.simple_list_item_1, listSpinner3, 3);
        adapter_spinner3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 2);
        manager.setScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        listGood = new ArrayList<GoodBean>();
        adapter = new MallAdapter(this, listGood);
        recyclerView.setAdapter(adapter);
        getMall();
    }

    /**
     * Clears all four product flags so the type drop-down can then set exactly one of them.
     */
    private void resetSpinner2Status() {
        isRecommend = 0;
        isBest = 0;
        isNew = 0;
        isGroup = 0;
    }

    /**
     * Grid taps open the detail screen with the tapped good's id under "bean"; the index comes
     * from listGood, so the grid must show that same list.
     */
    private void initListener() {
        pullToRefreshLayout.setOnRefreshListener(this);
        myScrollView.setOnScrollChangedListener(this);
        adapter.setmOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                MyLog.e("wang-MallNewActivity-onItemClick:itemClick=" + position);
                startActivity(new Intent(MallNewActivity.this, MallDetailActivity.class).putExtra("bean",
                        listGood.get(position).getId()));
            }
        });
        adapterTag.setmOnItemClickListener(new MallTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 is the catch-all entry added by getTag(1), so it returns to top-level
                // tags and clears tagId; any other position uses that tag's id both as the filter
                // and as parentId for loading its children into the first drop-down. The id must
                // be numeric text, or Integer.valueOf throws NumberFormatException.
                position_tag = position;
                if (position_tag == 0) {
                    parentId = 0;
                    tagLevel = 1;
                    tagId = "0";
                } else {
                    parentId = Integer.valueOf(listTag.get(position_tag).getTagId());
                    tagLevel = 2;
                    tagId = listTag.get(position).getTagId();
                }
                // getTag(2) reads the tagLevel and parentId set just above, so those assignments
                // must stay before it.
                getTag(2);
                pageNum = 1;
                view_tag = 1;
                getMall();
                MyLog.e("wang-MallNewActivity-onItemClick position_tag:" + position_tag);
            }
        });

    }

    /**
     * Title alpha follows the previous offset over the banner height, e.g. height 540 and oldt 270
     * give 0.5 × 255 = 127; at or beyond the banner height the title is fully opaque.
     */
    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        float height = banner_recycle.getHeight();
        oldHeight_ = oldt;
        MyLog.e("wang-MallNewActivity-onScrollChanged oldHeight_:" + oldHeight_);
        if (oldt < height) {
            int i = Float.valueOf((oldt / height) * 255).intValue();
            tvTitle.setTextColor(Color.argb(i, 255, 255, 255));
        } else {
            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
        }
        if (view_tag == 1) {
            //如果点击了标签或筛选项，oldHeight_ = 0;
            oldHeight_ = 0;
            view_tag = 0;
        }
        // When the offset reaches the banner bottom, the tag bar, second tag row and view move
        // from llInner into llOuter, and back again when scrolling above it. The parent checks
        // make the move happen only on crossing, not on every scroll event, and each view is
        // removed from its old parent first because a view can have only one parent.
        if (oldHeight_ >= searchLayoutTop) {
            if (recyclerView_tag.getParent() != llOuter) {
                MyLog.e("wang-MallNewActivity-onScrollChanged:outeradd");
                llInner.removeView(recyclerView_tag);
                llInner.removeView(llSecondTag);
                llInner.removeView(view);
                llOuter.removeAllViews();
                llOuter.addView(recyclerView_tag);
                llOuter.addView(llSecondTag);
                llOuter.addView(view);
            }
        } else {
            if (recyclerView_tag.getParent() != llInner) {
                MyLog.e("wang-MallNewActivity-onScrollChanged:inneradd");
                llOuter.removeView(recyclerView_tag);
                llOuter.removeView(llSecondTag);
                llOuter.removeView(view);
                llInner.removeAllViews();
                llInner.addView(recyclerView_tag);
                llInner.addView(llSecondTag);
                llInner.addView(view);
            }
        }
    }

    /**
     * Restarts at page one; getMall's success path clears listGood when its captured page is 1.
     */
    @Override
    public void onPullDownToRefresh() {
        pageNum = 1;
        getMall();
    }

    /**
     * Advances the page and stops once it passes pageCount, e.g. with 3 pages the fourth pull
     * shows the loaded-all toast instead of a request. A pageCount of 0 means no count yet, so the
     * request goes ahead.
     */
    @Override
    public void onPullUpToRefresh() {
        pageNum++;
        if (pageCount != 0 && pageNum > pageCount) {
            stopRefresh();
            MyToast.showToast(MallNewActivity.this, "已加载全部");
        } else {
            getMall();
        }
    }

    /**
     * Loads tags with the current tagType, tagLevel and parentId. With tag 1 it also seeds the
     * horizontal bar with a catch-all entry followed by the server's tags; with either value it
     * rebuilds the first drop-down as a catch-all entry with id "0" followed by the same tags. A
     * null list yields only the catch-all entries.
     */
    private void getTag(final int tag) {
        Call<SellerTagBean> call = NimApplication.getInstance().getServerApi().getSellerTagMsg(tagType, tagLevel, parentId);
        call.enqueue(new MyCallback<SellerTagBean>() {
            @Override
            public void onSuc(Response<SellerTagBean> response) {
                List<SellerTagBean.DataBean> list = response.body().getData();
                if (tag == 1) {
                    SellerTagBean.DataBean sellerTagBean = new SellerTagBean.DataBean();
                    sellerTagBean.setTagName("全部");
                    listTag.add(sellerTagBean);
                    if (list != null && list.size() > 0) {
                        listTag.addAll(list);
                    }
                    adapterTag.setDiscLists(listTag);
                }
                if (listSpinner1 != null && listSpinner1.size() > 0) {
                    listSpinner1.clear();
                }
                SellerTagBean.DataBean dataBean = new SellerTagBean.DataBean();
                dataBean.setTagId("0");
                dataBean.setTagName("全部");
                listSpinner1.add(dataBean);
                for (int i = 0; list != null && i < list.size(); i++) {
                    listSpinner1.add(list.get(i));
                }
                // setNewData receives the same listSpinner1 the adapter was built with, which
                // keeps ArrayAdapter's row count, taken from the constructor's list, in step with
                // the text SpinnerAdapter reads from items.
                adapter_spinner1.setNewData(listSpinner1);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MallNewActivity.this, message);
            }
        });
    }

    /**
     * The request id and page are captured before the call because pageNum and mallRequestId can
     * change while it is in flight. On success a stale response is ignored, page 1 replaces
     * listGood and later pages append to it. On failure a page above 1 is rolled back, e.g. a
     * failed page 3 leaves pageNum at 2 so the next pull-up asks for 3 again.
     */
    private void getMall() {
        final int requestId = ++mallRequestId;
        final int requestPage = pageNum;
        Call<GoodListBean> call = NimApplication.getInstance().getServerApi().getGoodList(sortType, pageNum,
                uid, typeId, studentId, isRecommend, isBest, isNew, isGroup,
                businessId, tagId);
        call.enqueue(new MyCallback<GoodListBean>() {
            @Override
            public void onSuc(Response<GoodListBean> response) {
                if (requestId != mallRequestId) {
                    return;
                }
                stopRefresh();
                List<GoodBean> list = response.body().getData().getList();
                pageCount = response.body().getData().getPageCount();
                if (requestPage == 1) {
                    listGood.clear();
                }
                if (list != null && list.size() > 0) {
                    listGood.addAll(list);
                }
                adapter.setDiscLists(listGood);
            }

            @Override
            public void onFail(String message) {
                if (requestId != mallRequestId) {
                    return;
                }
                if (requestPage > 1) {
                    pageNum = requestPage - 1;
                }
                stopRefresh();
                MyToast.showToast(MallNewActivity.this, message);
            }
        });
    }

    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    /**
     * Codes passed to initPopupWindow: 0 for the right-hand menu, 1 for categories, 2 for product
     * type, 4 for price order. The third box opens no popup: it sorts with type 4 at once,
     * unchecking the price box and resetting its label if it was checked.
     */
    @OnClick({R.id.mall_new_cbtag1, R.id.mall_new_cbtag2, R.id.mall_new_rlleft,
            R.id.mall_new_cbtag3, R.id.mall_new_cbtag4, R.id.mall_new_rlright})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_new_rlleft:
                finish();
                break;
            case R.id.mall_new_rlright:
                initPopupWindow(0);
                break;
            case R.id.mall_new_cbtag1:
                initPopupWindow(1);
                break;
            case R.id.mall_new_cbtag2:
                initPopupWindow(2);
                break;
            case R.id.mall_new_cbtag3:
                cbTag3.setChecked(true);
                if (cbTag4.isChecked()) {
                    cbTag4.setChecked(false);
                    cbTag4.setText("价格");
                }
                sortType = 4;
                pageNum = 1;
                getMall();
                break;
            case R.id.mall_new_cbtag4:
                initPopupWindow(4);
                break;
        }
    }

    /**
     * Builds a fresh popup on each call. Width is a third of the screen for the menu and price
     * lists and a quarter otherwise, e.g. 360 or 270 px on a 1080 px screen. The shared list is
     * cleared before getListData refills it, otherwise rows from the previous popup would remain;
     * the stored selection for the chosen drop-down is passed to MallSpinnerTagAdapter as its
     * start position.
     */
    private void initPopupWindow(final int tag) {
        // 加载popupWindow的布局文件
        popupView = getLayoutInflater()
                .inflate(R.layout.popup_disc_right, null);
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //获取屏幕宽高
        Display display_ = getWindowManager().getDefaultDisplay();
        int width_ = display_.getWidth();
        int height_ = display_.getHeight();
        if (tag == 4 || tag == 0) {
            mPopupWindow.setWidth(width_ / 3);
        } else {
            mPopupWindow.setWidth(width_ / 4);
        }
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 触摸点击外部 消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置可触摸弹出框内部
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        if (list != null && list.size() > 0) {
            list.clear();
        }
        getListData(tag);
        int position = 0;
        if (tag == 1) {
            cbTag1.setChecked(true);
            position = position_spinner1_selected;
        } else if (tag == 2) {
            if (position_spinner2_selected != 0) {
                cbTag2.setChecked(true);
            } else {
                cbTag2.setChecked(false);
            }
            position = position_spinner2_selected;
        } else if (tag == 4) {
            position = position_spinner3_selected;
            if (cbTag4.isChecked()) {
                cbTag4.setChecked(true);
            }
        }
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.right_listView);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapterSpinner = new MallSpinnerTagAdapter(this, list, position, tag);
        recyclerView.setAdapter(adapterSpinner);
        // The menu rows open orders or address management; the other codes store the chosen row,
        // update the filter fields and the box label, reset to page one, set view_tag and reload.
        // Every branch ends by dismissing the popup.
        adapterSpinner.setmOnItemClickListener(new MallSpinnerTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (tag == 0) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(MallNewActivity.this, MyOrderActivity.class)
                                    .putExtra("tag", "recent"));
                            mPopupWindow.dismiss();
                            break;
                        case 1:
                            startActivity(new Intent(MallNewActivity.this, AddressManagerActivity.class)
                                    .putExtra("fromtag", "mall"));
                            mPopupWindow.dismiss();
                            break;
                    }
                } else if (tag == 1) {
                    cbTag1.setChecked(true);
                    position_spinner1_selected = position;
                    // Row 0 is the catch-all entry from getTag, so it clears the tag filter and
                    // also restores the default sort.
                    if (position == 0) {
                        sortType = 1;
                        tagId = "0";
                    } else {
                        tagId = listSpinner1.get(position).getTagId();
                    }
                    cbTag1.setText(listSpinner1.get(position).getTagName());
                    pageNum = 1;
                    view_tag = 1;
                    getMall();
                } else if (tag == 2) {
                    position_spinner2_selected = position;
                    // Clearing first keeps at most one flag set, e.g. switching from row 2 to row
                    // 3 puts isBest back to 0 and sets isNew to 1.
                    resetSpinner2Status();
                    if (position == 0) {
                        isRecommend = 0;
                        isBest = 0;
                        isNew = 0;
                        isGroup = 0;
                        cbTag2.setChecked(false);
                    } else if (position == 1) {
                        isRecommend = 1;
                        cbTag2.setChecked(true);
                    } else if (position == 2) {
                        cbTag2.setChecked(true);
                        isBest = 1;
                    } else if (position == 3) {
                        cbTag2.setChecked(true);
                        isNew = 1;
                    } else if (position == 4) {
                        cbTag2.setChecked(true);
                        isGroup = 1;
                    }
                    cbTag2.setText(listSpinner2.get(position).getTagName());
                    pageNum = 1;
                    view_tag = 1;
                    getMall();
                } else if (tag == 4) {
                    // Choosing a price order unchecks the third box so only one sort control shows
                    // as active; row 0 sends sortType 2 and row 1 sends 3.
                    if (cbTag3.isChecked()) {
                        cbTag3.setChecked(false);
                    }
                    position_spinner3_selected = position;
                    if (position == 0) {
                        sortType = 2;
                        cbTag4.setText("价格升序");
                    } else if (position == 1) {
                        sortType = 3;
                        cbTag4.setText("价格降序");
                    }
                    cbTag4.setChecked(true);
                    pageNum = 1;
                    view_tag = 1;
                    getMall();

                }
                mPopupWindow.dismiss();
            }
        });
        // 获取位置
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        //弹窗显示坐标
        int x_ = 0;
        int y_ = 0;
        // Drop-downs open 141 dp down when the bar is pinned; otherwise the distance still left to
        // the banner bottom is added, e.g. banner bottom 540 and offset 200 give 340 px plus 141
        // dp. x is 0 for categories, a quarter of the width for type, and the full width for the
        // price list and the menu, which also uses a 62 dp y.
        if (tag == 1 || tag == 2 || tag == 4) {
            if (oldHeight_ >= searchLayoutTop) {
                y_ = DisplayUtil.dip2px(this, 141);
            } else {
                y_ = searchLayoutTop - oldHeight_ + DisplayUtil.dip2px(this, 141);
            }
        }
        if (tag == 0) {
            x_ = width_;
            y_ = DisplayUtil.dip2px(this, 62);
        } else if (tag == 1) {
            x_ = 0;
        } else if (tag == 2) {
            x_ = width_ / 4;
        } else if (tag == 4) {
            x_ = width_;
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, x_, y_);
        }
    }

    /**
     * Wraps each entry of the list chosen by the tag in its own map under "text" and appends it to
     * the shared list, which it also returns; tag 0 builds fresh beans from the two menu labels,
     * and any other code adds nothing.
     */
    public List<Map<String, SellerTagBean.DataBean>> getListData(int tag) {
        if (tag == 0) {
            for (int i = 0; i <listright.length; i++) {
                SellerTagBean.DataBean dataBean = new SellerTagBean.DataBean();
                dataBean.setTagName(listright[i]);
                Map<String, SellerTagBean.DataBean> map = new HashMap<String, SellerTagBean.DataBean>();
                map.put("text", dataBean);
                list.add(map);
            }
        } else if (tag == 1) {
            for (int i = 0; i <listSpinner1.size(); i++) {
                Map<String, SellerTagBean.DataBean> map = new HashMap<String, SellerTagBean.DataBean>();
                map.put("text", listSpinner1.get(i));
                list.add(map);
            }
        } else if (tag == 2) {
            for (int i = 0; i <listSpinner2.size(); i++) {
                Map<String, SellerTagBean.DataBean> map = new HashMap<String, SellerTagBean.DataBean>();
                map.put("text", listSpinner2.get(i));
                list.add(map);
            }
        } else if (tag == 4) {
            for (int i = 0; i <listSpinner3.size(); i++) {
                Map<String, SellerTagBean.DataBean> map = new HashMap<String, SellerTagBean.DataBean>();
                map.put("text", listSpinner3.get(i));
                list.add(map);
            }
        }
        return list;
    }

    /**
     * ArrayAdapter that renders each tag bean's name in a left-aligned 14 sp text row 30 dp high;
     * its tag, 1 to 3, picks which stored selection colors the drop-down row.
     */
    public class SpinnerAdapter extends ArrayAdapter<SellerTagBean.DataBean> {
        Context context;

        List<SellerTagBean.DataBean> items;

        public SpinnerAdapter(Context context,
                              int textViewResourceId,
                              List<SellerTagBean.DataBean> objects, int tag) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.context = context;
            this.tag = tag;
        }

        public void setNewData(List<SellerTagBean.DataBean> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        private int tag;

        /**
         * Drop-down rows use the title bar color for this list's selected row and gray for the
         * rest; recycled views are reused without inflating again.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(items.get(position).getTagName());
            tv.setGravity(Gravity.LEFT);
//            如果被选中了，则使用标题栏颜色，否则灰色
            if (( tag == 1  && position == position_spinner1_selected)
                    || (tag == 2 && position == position_spinner2_selected)
                    || (tag == 3 && position == position_spinner3_selected)) {
                tv.setTextColor(context.getResources().getColor(R.color.color_titlebar));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
            }
            tv.setTextSize(14);
            tv.setHeight(dp2px(30));
            return convertView;
        }

        /**
         * The closed view always draws in gray, whatever is selected.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(items.get(position).getTagName());
            tv.setGravity(Gravity.LEFT);
            tv.setTextColor(context.getResources().getColor(R.color.gray_999999));

            tv.setTextSize(14);
            tv.setHeight(dp2px(30));
            return convertView;
        }
    }

    /**
     * Starts the banner cycle each time the screen returns to the foreground, paired with
     * pushImageCycle in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        banner_recycle.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner_recycle.pushImageCycle();
    }

    /**
     * The banner's bottom is only known after layout, so it is read when the window gains focus;
     * it is measured in the banner's parent and compared with scroll offsets in onScrollChanged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获得轮播图底部距离初始屏幕顶部的距离
        if (hasFocus) {
            searchLayoutTop = banner_recycle.getBottom();
        }
    }

    //--------------dp转px---------------
    private int dp2px(int dp) {
        // Converts with the screen density, e.g. 30 dp on a density-3 screen gives 90 px; the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //--------------sp转px---------------
    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Banner callbacks map the incoming position back onto the shown images with a modulo, e.g.
     * position 7 with five images gives 2; click and display both read that index from
     * listGoodBanner, which holds at least as many goods as there are images.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(String info, int position, View imageView) {
            Intent intent = new Intent(MallNewActivity.this, MallDetailActivity.class);
            intent.putExtra("bean", listGoodBanner.get(position % list_image.size()).getId());
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView, String title, int position) {
            ImageLoader.getInstance().displayImage(listGoodBanner.get(position % list_image.size())
                    .getGoodsThumb(), imageView);
        }
    };

}
