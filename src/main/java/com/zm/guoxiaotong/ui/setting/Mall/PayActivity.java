package com.zm.guoxiaotong.ui.setting.Mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.AlipayMsgBean;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.WechatPayMsg;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.MyOrderActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pays an order (extra "goodsId" is the order id; "tag" 2 right after checkout, 1 from the order
 * list) by Alipay or WeChat: the server hands the order to the payment service and says how it
 * stands (an order is paid only once the service tells the server so). Once it answers the order
 * screens are told ("payfinish") and the order list opens, showing the order as it stands.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        NimApplication.getInstance().addActivity(this);
        initToolBar("支付", getResources().getColor(R.color.color_titlebar), 112);
        orderId = getIntent().getIntExtra("goodsId", 0);
        ((TextView) findViewById(R.id.pay_tvorder)).setText("订单号：" + orderId);
        findViewById(R.id.pay_btalipay).setOnClickListener(this);
        findViewById(R.id.pay_btwechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.pay_btalipay) {
            Call<AlipayMsgBean> call = NimApplication.getInstance().getServerApi().getAlipayMsg(orderId);
            call.enqueue(new MyCallback<AlipayMsgBean>() {
                @Override
                public void onSuc(Response<AlipayMsgBean> response) {
                    onAnswered(response.body());
                }

                @Override
                public void onFail(String message) {
                    MyToast.showToast(PayActivity.this, message);
                }
            });
        } else {
            Call<WechatPayMsg> call = NimApplication.getInstance().getServerApi().getWechatPayMsg(orderId);
            call.enqueue(new MyCallback<WechatPayMsg>() {
                @Override
                public void onSuc(Response<WechatPayMsg> response) {
                    onAnswered(response.body());
                }

                @Override
                public void onFail(String message) {
                    MyToast.showToast(PayActivity.this, message);
                }
            });
        }
    }

    private void onAnswered(BaseModel result) {
        if (!TextUtils.isEmpty(result.msg)) {
            MyToast.showToast(this, result.msg);
        }
        EventBus.getDefault().post(new DistributeEventSync("payfinish"));
        startActivity(new Intent(this, MyOrderActivity.class));
        finish();
    }
}
