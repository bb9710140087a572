/*
 * Shows the delivery options for one product, lets the user pick a delivery address or see the
 * self-pickup address, and submits the order to the server. onCreate binds the views, registers
 * with EventBus and calls initViews. initViews reads the product from the "bean" extra and the
 * current user and child, then RefreshView fills in the product card and the option list. The
 * shown address comes from the first locally stored address through getDefaultAddress, or from the
 * server list when none is stored. It is reloaded on every onResume and when the address screen
 * returns. DistributeStyleEvent events switch between the self-pickup and delivery layouts or
 * close the screen.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.DistributeStyleAdapter;
import com.zm.guoxiaotong.bean.AddressDefaultBean;
import com.zm.guoxiaotong.bean.AddressListBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.GoodDetailBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.OrderDataBean;
import com.zm.guoxiaotong.greendao.AddressDefaultBeanDao;
import com.zm.guoxiaotong.greendao.DaoSession;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.AddressManagerActivity;
import com.zm.guoxiaotong.ui.setting.MyOrderActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DistributeStyleActivity extends BaseActivity {

    @BindView(R.id.distribute_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.distribute_ivmall)
    ImageView ivMall;
    @BindView(R.id.distribute_tvtitle)
    TextView tvTitle;
    @BindView(R.id.distribute_tvstyle)
    TextView tvStyle;
    @BindView(R.id.distribute_tvscore)
    TextView tvScore;
    @BindView(R.id.distribute_tvaddress)
    TextView tvAddress;
    @BindView(R.id.distribute_tvphone)
    TextView tvPhone;
    @BindView(R.id.distribute_rladdress)
    RelativeLayout rlAddress;
    @BindView(R.id.distribute_tvchoiceaddress)
    TextView tvChoiceAddress;
    @BindView(R.id.distribute_tvmessage)
    TextView tvMessage;
    @BindView(R.id.distribute_etmessage)
    EditText etMessage;
    @BindView(R.id.distribute_tvselfaddress)
    TextView tvSelfAddress;


    /**
     * Holds one entry per character of the product's dispatch types once commas are removed, and
     * is shared with the adapter that lists the options.
     */
    List<String> listStyle;
    DistributeStyleAdapter adapter;
    public static DistributeStyleActivity instance = new DistributeStyleActivity();
    /**
     * Only getDefaultAddress sets this, from the stored address, and submit is refused while it is
     * empty.
     */
    private String addressId;
    private DaoSession daoSession;
    AddressDefaultBean addressDefaultBean;
    GoodDetailBean.DataBean dataBean;
    private String uid;
    private String studentId;
    private int typeId;
    /**
     * Each order is placed for one item, and nothing in this class changes the count.
     */
    private int goodsNum = 1;
    /**
     * onEvent sets this from the event type, and submit overwrites it with the adapter's current
     * choice.
     */
    private String shippingId;
    String postScript;
    CharSequence charSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_distributestyle);
        ButterKnife.bind(this);
        // The check keeps register from running twice for this object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

    }

    private void initViews() {
        initToolBar("配送方式", getResources().getColor(R.color.color_titlebar), 112);
        // dataBean must be present, because RefreshView reads it without a null check.
        dataBean = (GoodDetailBean.DataBean) getIntent().getSerializableExtra("bean");
        MembersBean currentUser = NimApplication.getInstance().getCurrentUser();
        // With no current user, uid stays null and typeId stays 0, and the requests are sent with
        // those values.
        if (currentUser != null) {
            uid = String.valueOf(currentUser.getId());
            typeId = currentUser.getTypeId();
        }
        ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
        if (currentChild != null) {
            studentId = String.valueOf(currentChild.getId());
        }
        daoSession = NimApplication.getInstance().getDaoSession();
        RefreshView();

        // beforeTextChanged keeps the text as it was before each edit, and afterTextChanged checks
        // the length of the edited text.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                charSequence = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, if the text reaches 205 characters with the cursor at 50, overflow
                // is 5, characters 45 to 50 are deleted and the cursor goes to 45. With the cursor
                // at 3 instead, characters 200 to 205 are deleted and the cursor goes to 200.
                int editStart = etMessage.getSelectionStart();
                int editEnd = etMessage.getSelectionEnd();
                // Once the text is over 200 characters, the extra characters before the cursor are
                // removed (from the end when fewer precede the cursor, as right after setText).
                // The cursor is then placed at that position, but never beyond 200.
                if (s.length() > 200) {
                    MyToast.showToast(DistributeStyleActivity.this, "您输入的数字超过了限制");
                    int overflow = s.length() - 200;
                    int deleteEnd = editEnd >= overflow ? editEnd : s.length();
                    int deleteStart = deleteEnd - overflow;
                    s.delete(deleteStart, deleteEnd);
                    int tempSelection = deleteStart;
                    // setText fires this watcher again, but the text is now 200 long, so this
                    // branch is skipped and the watcher does not loop.
                    etMessage.setText(s);
                    if (tempSelection > 200) {
                        etMessage.setSelection(200);
                    } else {
                        etMessage.setSelection(tempSelection);
                    }
                }

            }
        });


    }

    private void RefreshView() {
        GlideUtil.displayImage(this, dataBean.getGoodsThumb(), R.drawable.pic_my_mall_default, ivMall);
        tvTitle.setText(dataBean.getGoodsName());
        String score;
        //判断商品积分
        if (dataBean.getMaxPoint() == 0) {
            score = "暂不可用积分抵扣";
        } else {
            score = "可用积分" + dataBean.getMaxPoint() + "抵扣" + dataBean.getMaxPoint() + "元";

        }
        tvStyle.setText(score);
        tvScore.setText("￥：" + String.valueOf(dataBean.getShopPrice()));
        String types = dataBean.getDispatchTypes();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listStyle = new ArrayList<>();

        // Each remaining character becomes one option, so "1,2" yields ["1","2"]. Only the first
        // option decides the initial layout.
        types = types.replace(",", "");
        for (int i = 0; i < types.length(); i++) {
            listStyle.add(String.valueOf(types.charAt(i)));
        }
        if (listStyle != null && listStyle.size() > 0) {
            // A first option of "1" shows the self-pickup address and hides the delivery address
            // row. Any other first option shows the row and loads the default address.
            if (listStyle.get(0).equals("1")) {
                tvSelfAddress.setVisibility(View.VISIBLE);
                tvSelfAddress.setText(dataBean.getSelfAddress());
                rlAddress.setVisibility(View.GONE);
            } else {
                tvSelfAddress.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                getDefaultAddress();
            }
        }
        adapter = new DistributeStyleAdapter(this, listStyle, dataBean);
        recyclerView.setAdapter(adapter);
        // Dispatch notes use "<br>" for line breaks, which are turned into newlines for display.
        // Submit does the reverse to the user's message.
        if (TextUtils.isEmpty(dataBean.getDispatchNote())) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(dataBean.getDispatchNote().replace("<br>", "\n"));
        }
    }

    @OnClick({R.id.common_llleft, R.id.distribute_btsubmit, R.id.distribute_rladdress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.distribute_btsubmit:
                postScript = etMessage.getText().toString().trim();
                // Submission runs only when ButtonUtil.isFastClick returns false, so repeated taps
                // do not place the order twice.
                if (!ButtonUtil.isFastClick()) {
                    // An address is required whichever option is chosen, including self-pickup.
                    if (TextUtils.isEmpty(addressId)) {
                        MyToast.showToast(this, "请选择收货地址");
                        return;
                    }
                    if (!TextUtils.isEmpty(postScript) && StringUtil.isContainSpecialSign(postScript)) {
                        MyToast.showToast(this, "内容包含非法字符{`^%|\\}");

                        return;
                    }

                    // Newlines are sent as "<br>", matching how dispatch notes are shown.
                    if (!TextUtils.isEmpty(postScript)) {
                        postScript = postScript.replace("\n", "<br>");
                    }


                    // The adapter's current selection replaces any shippingId that an earlier
                    // event set.
                    shippingId = adapter.getStyle();

                    submitOrderMsg();
                }
                break;
            case R.id.distribute_rladdress:
                // Request code 888 is matched in onActivityResult to reload the address.
                startActivityForResult(new Intent(this, AddressManagerActivity.class).putExtra("fromtag", "address"), 888);
                break;
            default:
                break;
        }
    }

    private void submitOrderMsg() {
        // goodsNum is always 1, and addressId is never empty here because submit checks it first.
        // typeId, studentId and uid come from initViews.
        Call<OrderDataBean> call = NimApplication.getInstance().getServerApi().getOrder(String.valueOf(typeId), studentId, shippingId, uid, dataBean.getId(), goodsNum, String.valueOf(addressId), postScript);
        call.enqueue(new MyCallback<OrderDataBean>() {
            @Override
            public void onSuc(Response<OrderDataBean> response) {
                MyToast.showToast(DistributeStyleActivity.this, "下单成功");
                // A payStatus of 0 opens PayActivity with the new order's id and tag 2. Any other
                // status opens the order list and posts "payfinish", which this activity's own
                // onEvent also receives, and then finishes the screen.
                Integer code = response.body().getData().getPayStatus();
                if (code.equals(0)) {
                    startActivity(new Intent(DistributeStyleActivity.this, PayActivity.class).putExtra("goodsId", response.body().getData().getId()).putExtra("tag", 2));
                } else {
                    startActivity(new Intent(DistributeStyleActivity.this, MyOrderActivity.class));
                    EventBus.getDefault().post(new DistributeEventSync("payfinish"));
                    finish();
                }
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(DistributeStyleActivity.this, message);
            }
        });
    }


    //获取默认地址
    private void getDefaultAddress() {
        // Only the first stored row is used. When no row is stored, the server list is fetched
        // instead.
        List<AddressDefaultBean> listAddress = daoSession.getAddressDefaultBeanDao().queryBuilder().list();
        if (listAddress != null && listAddress.size() > 0) {

            addressDefaultBean = listAddress.get(0);
            addressId = String.valueOf(addressDefaultBean.getId());
            MyLog.e("dev-DistributeStyleActivity-initViews addressId:" + addressId);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvChoiceAddress.setVisibility(View.GONE);
            tvPhone.setText(addressDefaultBean.getConsignee() + "  " + addressDefaultBean.getMobile());
            tvAddress.setText(addressDefaultBean.getProvinceCity() + " " + addressDefaultBean.getAddress());
        } else {
            getAddressFromService();
        }
    }


    private void getAddressFromService() {
        Call<AddressListBean> call = NimApplication.getInstance().getServerApi().getAddressList(uid);
        call.enqueue(new MyCallback<AddressListBean>() {
            @Override
            public void onSuc(Response<AddressListBean> response) {
                List<AddressDefaultBean> list = response.body().getData();
                if (list != null && list.size() > 0) {

                    // The server's first address is stored only when its prop is 1.
                    // getDefaultAddress then runs again, finds the stored row and shows it, so the
                    // calls do not repeat. With any other prop the view is left unchanged.
                    if (list.get(0).getProp() == 1) {
                        AddressDefaultBeanDao Dao = NimApplication.getInstance().getDaoSession().getAddressDefaultBeanDao();
                        Dao.insertOrReplace(list.get(0));
                        getDefaultAddress();
                    }
                } else {
                    // An empty list shows the choose-address prompt and leaves addressId empty, so
                    // submit stays blocked.
                    tvPhone.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                    tvChoiceAddress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String message) {

            }
        });

    }

    /**
     * Type "1" shows the self-pickup address and hides the address row, and any other value shows
     * the row. The address itself is not reloaded here.
     */
    private void updateAddress(String type) {

        if (TextUtils.equals(type, "1")) {
            tvSelfAddress.setVisibility(View.VISIBLE);
            tvSelfAddress.setText(dataBean.getSelfAddress());
            rlAddress.setVisibility(View.GONE);
        } else {
            rlAddress.setVisibility(View.VISIBLE);
            tvSelfAddress.setVisibility(View.GONE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DistributeEventSync eventSync) {
        // Every event overwrites shippingId. "payfinish" closes the screen, and any other type
        // toggles the layout through updateAddress.
        shippingId = eventSync.getType();
        MyLog.e("dev-DistributeStyleActivity-onGetEvent shippingId:" + shippingId);
        if (shippingId.equals("payfinish")) {
            finish();
        } else {
            updateAddress(shippingId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus stops calling
        // onEvent on a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address is reloaded on every resume, which picks up an address changed on another
        // screen. This also runs right after onCreate and for self-pickup products.
        getDefaultAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reload happens only when the address screen returns data for request 888. onResume
        // reloads the address in either case.
        if (data != null) {
            if (requestCode == 888) {
                getDefaultAddress();
            }
        }

    }
}
