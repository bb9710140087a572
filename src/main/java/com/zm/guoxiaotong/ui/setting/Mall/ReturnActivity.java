/*
 * Shows one order's summary and collects a return request for it. onCreate binds the views, reads
 * the order passed as the "bean" extra and fills the summary, then sets up a two-entry
 * return-method spinner and a 200-character cap on the note. The spinner index kept in
 * position_spinner1_selected decides which fields onClick requires and which returnShippingId
 * submitReturnMsg sends. A successful submit posts an "orderfresh" event on EventBus and closes
 * the screen; a failure only shows the message in a toast.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.OrderListBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.discover.SellerDetailActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.EditTextFocus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReturnActivity extends BaseActivity {

    @BindView(R.id.item_order_tvid)
    TextView tvId;
    @BindView(R.id.item_order_btcopy)
    Button btCopy;
    @BindView(R.id.item_order_rlseller)
    RelativeLayout rlSeller;
    @BindView(R.id.item_order_sellavatar)
    CircleImageView circleImageView;
    @BindView(R.id.item_order_tvsellname)
    TextView tvSellerName;
    @BindView(R.id.item_order_tvstate)
    TextView tvState;

    @BindView(R.id.item_order_ivdelete)
    ImageView ivDelete;
    @BindView(R.id.item_order_ivmall)
    ImageView ivMall;
    @BindView(R.id.item_order_tvmallname)
    TextView tvMallName;
    @BindView(R.id.item_order_tvother)
    TextView tvOther;
    @BindView(R.id.item_order_tvprice)
    TextView tvPrice;

    @BindView(R.id.item_order_tvsendstyle)
    TextView tvSendStyle;
    @BindView(R.id.item_order_tvmessage1)
    TextView tvMessage1;

    @BindView(R.id.return_spinner)
    Spinner spinner;
    @BindView(R.id.return_llname)
    LinearLayout llName;
    @BindView(R.id.return_llnumber)
    LinearLayout llNumber;
    @BindView(R.id.return_etname)
    EditTextFocus etName;
    @BindView(R.id.return_etnumber)
    EditTextFocus etNumber;
    @BindView(R.id.return_etmessage)
    EditTextFocus etMessage;

    /**
     * Order read from the intent in initViews; refreshViews, the seller click handler and orderId
     * all read it, so it has to be set before refreshViews runs.
     */
    OrderListBean.DataBean.ListBean detail;
    SpinnerAdapter adapter_spinner1;
    List<String> listSpinner1;
    /**
     * Index of the chosen spinner entry. The selection listener writes it, and onClick and
     * getDropDownView read it; it starts at 0 to match setSelection(0, true).
     */
    int position_spinner1_selected = 0;
    /**
     * Order id copied from detail and sent with the return request.
     */
    int orderId;
    /**
     * Text as it stood before the latest edit of etMessage; the 200-character check in
     * afterTextChanged reads the edited text instead.
     */
    CharSequence charSequence;
    /**
     * submitReturnMsg is called only from onClick, after onClick has set this to 2 or 3.
     */
    int returnShippingId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);

        // Must follow setContentView so the bound ids exist in the inflated layout, and must
        // precede initViews, which uses the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        initToolBar("退货", getResources().getColor(R.color.color_titlebar), 112);

        // The order arrives as a Serializable under the "bean" key; the cast needs the caller to
        // have put an OrderListBean.DataBean.ListBean there.
        detail = (OrderListBean.DataBean.ListBean) getIntent().getSerializableExtra("bean");

        refreshViews();

        orderId = detail.getId();

        // Entry order fixes the positions onClick maps: index 0 gives shipping id 2 plus required
        // courier fields and index 1 gives 3.
        listSpinner1 = new ArrayList<>();
        listSpinner1.add("物流快递");
        listSpinner1.add("送货到店");

        adapter_spinner1 = new SpinnerAdapter(this, android.R.layout.simple_list_item_1, listSpinner1);
        MyLog.e("demo-MallNewActivity-dealSpinner_1:" + listSpinner1.toString());
        adapter_spinner1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter_spinner1);
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MyToast.showToast(ReturnActivity.this, listSpinner1.get(position));
                // Only the index is kept for submission; the entry text is just shown in the
                // toast.
                position_spinner1_selected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the pre-edit text; afterTextChanged checks the already-changed Editable.
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The selection is read before any trimming so the cut can be placed relative to
                // the cursor.
                int editStart = etMessage.getSelectionStart();
                int editEnd = etMessage.getSelectionEnd();
                // Runs only when the edited text is over 200 characters.
                if (s.length() > 200) {
                    MyToast.showToast(ReturnActivity.this, "您输入的数字超过200字的限制");
                    // Removes the extra characters just before the cursor (from the end when fewer
                    // precede the cursor, as right after setText), then writes the text back.
                    // Example: cursor at 201 deletes index 200.
                    int overflow = s.length() - 200;
                    int deleteEnd = editEnd >= overflow ? editEnd : s.length();
                    int deleteStart = deleteEnd - overflow;
                    s.delete(deleteStart, deleteEnd);
                    int tempSelection = deleteStart;
                    // setText runs this watcher again, but with exactly 200 characters, which
                    // fails the length check, so it does not loop. It also moves the cursor, which
                    // is why the selection is set again afterwards.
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

    /**
     * Fills the order summary from detail: the seller avatar and name, the first goods entry's
     * image, name, stock or group line and delivery line, then the paid amount and both notes. The
     * id, copy button, state and delete views are hidden on this screen.
     */
    private void refreshViews() {

        tvId.setVisibility(View.GONE);
        btCopy.setVisibility(View.GONE);

        String sellerAvatar = detail.getImgUrl();
        GlideUtil.displayImage(this, sellerAvatar, R.drawable.pic_my_default, circleImageView);
        tvSellerName.setText(detail.getBusinessName());

        rlSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seller id and role come from the first goods entry, so nothing opens when
                // the order has none.
                if (detail.getMallGoodsList() == null || detail.getMallGoodsList().isEmpty()) {
                    return;
                }
                ReturnActivity.this.startActivity(new Intent(ReturnActivity.this, SellerDetailActivity.class)
                        .putExtra("authorId", detail.getMallGoodsList().get(0).getAuthorId())
                        .putExtra("authorRole", detail.getMallGoodsList().get(0).getAuthorRole()));
            }
        });

        tvState.setVisibility(View.GONE);

        List<OrderListBean.DataBean.ListBean.MallGoodsListBean> listBeans = detail.getMallGoodsList();
        // The goods-dependent lines, including the delivery line, are filled only when the order
        // has at least one goods entry.
        if (listBeans != null && listBeans.size() > 0) {
            OrderListBean.DataBean.ListBean.MallGoodsListBean listBean = listBeans.get(0);
            GlideUtil.displayImage(this, listBean.getGoodsThumb(), R.drawable.pic_my_mall_default_mylist, ivMall);
            tvMallName.setText(listBean.getGoodsName());

            //库存
            StringBuilder stringBuilder = new StringBuilder();
            // A getIsGroup value of 0 selects the stock-and-sales line; any other value shows the
            // group-buy line with its end date on a second line.
            if (listBean.getIsGroup().equals(0)) {
                stringBuilder.append("可用").append(listBean.getMaxPoint()).append("积分，库存")
                        .append(listBean.getGoodsNumber()).append("，销售").append(listBean.getSaleNumber());
            } else {
                stringBuilder.append("可用").append(listBean.getMaxPoint()).append("积分，拼团成功").append("\n")
                        .append("截止时间:").append(listBean.getPromoteEndDate());
            }
            tvOther.setText(stringBuilder.toString());

            //配送状态
            StringBuilder sb = new StringBuilder();
            int code = detail.getOrderStatus();
            // Status codes 200 and 210 show the return method and return tracking number, and only
            // when a return tracking number exists. Any other status shows the shipping name, then
            // the pickup address when the shipping id is "1", or the invoice number otherwise.
            if (code == 200 || code == 210) {
                if (!TextUtils.isEmpty(detail.getReturnDeliveryNo())) {
                    sb.append("退货方式：").append(detail.getReturnShippingName());
                    sb.append("  ").append("物流单号：").append(detail.getReturnDeliveryNo());
                }
            } else {
                if (!TextUtils.isEmpty(detail.getShippingName())) {
                    sb.append("配送方式：").append(detail.getShippingName());
                }
                if (detail.getShippingId().equals("1")) {
                    sb.append(" ").append(listBean.getSelfAddress());
                } else {
                    if (!TextUtils.isEmpty(detail.getInvoiceNo())) {
                        sb.append(" ").append("物流单号：").append(detail.getInvoiceNo());
                    }
                }
            }
            tvSendStyle.setText(sb.toString());
        }


        //实付
        StringBuilder stringBuilder = new StringBuilder();
        // For a pay amount of 12.5 and 30 points this gives "实付：￥ 12.5 30积分".
        stringBuilder.append("实付：￥ ").append(detail.getPayAmount().toString()).append(" ")
                .append(detail.getPayPoint().toString()).append("积分");
        tvPrice.setText(stringBuilder.toString());

        ivDelete.setVisibility(View.GONE);

        StringBuilder stringBuilderMessage = new StringBuilder();
        String notes = detail.getPostscript();
        // An empty note becomes 无; otherwise each <br> becomes a line break so the text view shows
        // separate lines. The shipping note below is handled the same way.
        if (TextUtils.isEmpty(notes)) {
            notes = "无";
        } else {
            notes = notes.replace("<br>", "\n");
        }

        String sendNotes = detail.getDeliveryNote();
        if (TextUtils.isEmpty(sendNotes)) {
            sendNotes = "无";
        } else {
            sendNotes = sendNotes.replace("<br>", "\n");
        }

        // The shipping note goes first and the buyer's own note second, on separate lines.
        stringBuilderMessage.append("发货备注：").append(sendNotes).append("\n").append("我的备注：").append(notes);
        tvMessage1.setText(stringBuilderMessage.toString());

    }

    @OnClick({R.id.return_btsubmit, R.id.common_llleft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_btsubmit:
                // The fields are read and trimmed first, so input made only of spaces counts as
                // empty in the checks below.
                String returnDeliveryName = etName.getText().toString().trim();
                String returnDeliveryNo = etNumber.getText().toString().trim();
                String returnNote = etMessage.getText().toString().trim();

                // A press that ButtonUtil.isFastClick reports as fast does nothing and shows no
                // toast, on top of the debounce on the listener.
                if (!ButtonUtil.isFastClick()) {
                    // Courier name and number are required only for the first spinner entry (物流快递),
                    // the only one that sends them.
                    if (position_spinner1_selected == 0) {
                        if (TextUtils.isEmpty(returnDeliveryName)) {
                            MyToast.showToast(this, "快递名称为空");
                            return;
                        }
                        if (TextUtils.isEmpty(returnDeliveryNo)) {
                            MyToast.showToast(this, "快递单号为空");
                            return;
                        }
                    }
                    // For example, entry 0 sends shipping id 2 with the typed courier name and
                    // number. Entry 1 sends 3, and the two fields go out as typed, possibly empty.
                    if (position_spinner1_selected == 0) {
                        returnShippingId = 2;
                    } else {
                        returnShippingId = 3;
                    }
                    submitReturnMsg(returnDeliveryName, returnDeliveryNo, returnNote);
                }
                break;
            case R.id.common_llleft:
                finish();
                break;
        }
    }

    /**
     * Sends the order id, the shipping id chosen in onClick, and the courier name, number and note
     * through the server API asynchronously. The outcome arrives later in MyCallback's onFail or
     * onSuc.
     */
    private void submitReturnMsg(String returnDeliveryName, String returnDeliveryNo, String returnNote) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().
                getReturnMsg(orderId, returnShippingId, returnDeliveryName, returnDeliveryNo, returnNote);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onFail(String message) {
                MyToast.showToast(ReturnActivity.this, message);
            }

            @Override
            public void onSuc(Response<BaseModel> response) {
                // The event is posted before finish, so EventBus subscribers for the "orderfresh"
                // tag hear of the change as this screen closes.
                EventBus.getDefault().post(new DistributeEventSync("orderfresh"));
                finish();
            }
        });
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 30 dp
     * at density 2.0 gives 60 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Array adapter that centers the text and uses size 14 and a 30 dp height for both the closed
     * spinner and its drop-down rows. Only the drop-down rows mark the selected entry in the
     * title-bar color.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {

        Context context;
        /**
         * The adapter's own reference to the list; both view methods read the row text from it.
         */
        List<String> items;

        public SpinnerAdapter(final Context context, final int textViewResourceId, final List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }

        public void setNewData(List<String> newData) {
            items = newData;
            this.notifyDataSetChanged();
        }

        @Override
        public View getDropDownView(final int position, View convertView, final ViewGroup parent) {

            // Reuses convertView when one is given; otherwise it inflates a fresh
            // simple_spinner_item row, whose text1 view is looked up below.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            final TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(items.get(position));
            tv.setGravity(Gravity.CENTER);

            // Compares against the index the activity's selection listener last stored, so that
            // entry is drawn in the title-bar color and every other entry in gray.
            if (position == position_spinner1_selected) {
                tv.setTextColor(context.getResources().getColor(R.color.color_titlebar));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
            }
            // setTextSize with a bare number is in scaled pixels.
            tv.setTextSize(14);
            tv.setHeight(dp2px(30));
            return convertView;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            final TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(items.get(position));
            tv.setGravity(Gravity.CENTER);
            // The closed spinner always shows gray text, whichever entry is selected.
            tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
            tv.setTextSize(14);
            tv.setHeight(dp2px(30));
            return convertView;
        }
    }
}
