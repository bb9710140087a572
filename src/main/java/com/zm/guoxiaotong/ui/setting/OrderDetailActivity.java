/*
 * Shows one shop order's details: status icon and text, consignee, phone and address, the first
 * goods item's thumbnail, name, price and serial number, the order total and the time it was
 * placed. onCreate registers the activity with NimApplication, inflates the layout, binds the
 * views and then calls initViews. initViews reads the order id from the intent extra "order" and,
 * only when it is present, starts the asynchronous getOrderDetail request, whose callback fills
 * the bound views. The back area closes the screen, and the service button opens customer service
 * through QiyuUtils.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.OrderDetailBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.QiyuUtils;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.orderdetail_rootlayout)
    View rootLayout;

    @BindView(R.id.orderdetail_ivleft)
    ImageView ivLeft;
    @BindView(R.id.orderdetail_tvstate)
    TextView tvState;
    @BindView(R.id.orderdetail_tvname)
    TextView tvName;
    @BindView(R.id.orderdetail_tvphone)
    TextView tvPhone;
    @BindView(R.id.orderdetail_tvaddress)
    TextView tvAddress;
    @BindView(R.id.orderdetail_ivthumb)
    ImageView ivThumb;
    @BindView(R.id.orderdetail_tvcontent)
    TextView tvContent;
    @BindView(R.id.orderdetail_tvprice)
    TextView tvPrice;
    @BindView(R.id.orderdetail_tvprice2)
    TextView tvPriceDeal;
    @BindView(R.id.orderdetail_tvorderid)
    TextView tvOrderId;
    @BindView(R.id.orderdetail_tvtime)
    TextView tvTime;



    /**
     * Taken from the intent extra "order". When the extra is absent it stays null, no request is
     * made, and the views keep their layout defaults.
     */
    String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.actvity_orderdetail);
        // Must follow setContentView because the binder looks the views up in the inflated layout;
        // initViews and the request callback rely on these fields being set.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        //初始化toolbar
        initToolBar("订单详情", getResources().getColor(R.color.color_titlebar), 0x70);

        orderId = getIntent().getStringExtra("order");

        if (orderId != null){
            getOrderDetail();
        }

        //进入页面注册七鱼信息
        QiyuUtils.registerUserInfoToQiyuService();

    }

    /***
     * 获取订单详情
     */
    private void getOrderDetail() {

        Call<OrderDetailBean> call = NimApplication.getInstance().getServerApi().getOrderDetail(orderId);
        call.enqueue(new MyCallback<OrderDetailBean>() {
            @Override
            public void onSuc(Response<OrderDetailBean> response) {
                // Only a null data object is guarded; in that case every view keeps its layout
                // defaults.
                OrderDetailBean.DataBean mDataBean = response.body().getData();
                if (mDataBean != null){
                    MyLog.e("OrderDetailActivity --> onSuc: "+mDataBean.toString() );
                    // This line and the goods fields below all read index 0 of getGoodsList, so
                    // only the first goods item of the order is displayed.
                    MyLog.e("OrderDetailActivity --> onSuc: "+mDataBean.getGoodsList().get(0).toString() );
                    // Status code 1 selects the completed icon; any other code, including unknown
                    // ones, shows the failure icon, while the text beside it always comes from
                    // getOrderStatusDes.
                    if (1 == mDataBean.getOrderStatus()){
                        ivLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_complete));
                    }else {
                        ivLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_failure));
                    }
                    tvState.setText(mDataBean.getOrderStatusDes());
                    tvName.setText(mDataBean.getConsignee());
                    tvPhone.setText(mDataBean.getMobile());
                    tvAddress.setText(mDataBean.getAddress());

                    // The thumbnail address is the stored "imgUrl" prefix joined to the item's
                    // goodsThumb path, e.g. prefix P plus "a.png" gives "Pa.png"; if the
                    // preference is unset, the null default is concatenated as the text "null".
                    String imgUrl = PreferenceUtil.readString(OrderDetailActivity.this, "imgUrl", null);
                    String url = imgUrl + mDataBean.getGoodsList().get(0).getGoodsThumb();
                    GlideUtil.displayImage(OrderDetailActivity.this, url, R.drawable.pic_my_mall_default_detail, ivThumb);

                    tvContent.setText(mDataBean.getGoodsList().get(0).getGoodsName());
                    // Both prices are converted with String.valueOf and shown without any added
                    // currency sign or rounding.
                    tvPrice.setText(String.valueOf(mDataBean.getGoodsList().get(0).getGoodsPrice()));
                    tvPriceDeal.setText(String.valueOf(mDataBean.getGoodsAmount()));
                    tvOrderId.setText(mDataBean.getGoodsList().get(0).getGoodsSn());
                    tvTime.setText(mDataBean.getAddTime());
                }

            }

            @Override
            public void onFail(String message) {
                // A failure only shows the message as a toast; the views stay as laid out and the
                // request is not retried.
                MyToast.showToast(OrderDetailActivity.this, message);
            }
        });
    }

    @OnClick({R.id.common_llleft, R.id.orderdetail_btservice})
    public void onClick(View view) {
        // Dispatch is by view id because the binder routes both clicks to this one method.
        switch (view.getId()) {

            case R.id.common_llleft:
                finish();
                break;

            // Passes the same title string that the toolbar shows for this screen.
            case R.id.orderdetail_btservice:
                //七鱼在线客服
                QiyuUtils.startServiceQiyu(OrderDetailActivity.this, "订单详情");
                break;
        }
    }
}
