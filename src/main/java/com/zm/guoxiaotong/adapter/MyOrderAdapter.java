/*
 * Shows a list of shop orders in a RecyclerView and turns each order's status code into row text
 * and actions. onBindViewHolder fills one row from the order at its position. From the status it
 * chooses which of two action buttons and the delete icon appear, and wires their clicks to
 * activities or to showDialogDelete. The dialog's OK button calls DealOrder, which sends the order
 * id with an action tag to the server. On success a delete removes the order from the list here,
 * while other actions post an "orderfresh" event.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.OrderListBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.discover.SellerDetailActivity;
import com.zm.guoxiaotong.ui.setting.Mall.PayActivity;
import com.zm.guoxiaotong.ui.setting.Mall.ReturnActivity;
import com.zm.guoxiaotong.ui.setting.MallDetailActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: the constructor and setDiscLists store the caller's list, and DealOrder
     * and clearList change that same object in place.
     */
    private List<OrderListBean.DataBean.ListBean> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Overwritten by every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View view;
    Activity context;


    public MyOrderAdapter(Activity context, List<OrderListBean.DataBean.ListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position; onCreateViewHolder ignores the value.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_order, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        // detail and position are final so the anonymous listeners created below capture this
        // row's order; each rebind replaces all of them.
        final OrderListBean.DataBean.ListBean detail = list.get(position);
        vh.tvId.setText("订单编号：" + detail.getOrderSn());
        vh.btCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(detail.getOrderSn());
                MyToast.showToast(context, "复制成功");
            }
        });
        String sellerAvatar = detail.getImgUrl();
        GlideUtil.displayImage(context, sellerAvatar, R.drawable.pic_my_default, vh.ivSellerAvatar);
        vh.tvSellerName.setText(detail.getBusinessName());
        vh.rlSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any goods there is no author id to pass, so the click does nothing.
                if (detail.getMallGoodsList() == null || detail.getMallGoodsList().isEmpty()) {
                    return;
                }
                context.startActivity(new Intent(context, SellerDetailActivity.class)
                        .putExtra("authorId", detail.getMallGoodsList().get(0).getAuthorId())
                        .putExtra("authorRole", detail.getMallGoodsList().get(0).getAuthorRole())
                        .putExtra("tag", 3));
            }
        });
        vh.tvState.setText(detail.getOrderStatusDes());
        StringBuilder stringBuilder;

        List<OrderListBean.DataBean.ListBean.MallGoodsListBean> listBeans = detail.getMallGoodsList();
        // The goods image, name, stock line and delivery line come only from the first goods item;
        // with a null or empty goods list these views are not touched.
        if (listBeans != null && listBeans.size() > 0) {
            OrderListBean.DataBean.ListBean.MallGoodsListBean listBean = listBeans.get(0);
            GlideUtil.displayImage(context, listBean.getGoodsThumb(), R.drawable.pic_my_mall_default_mylist, vh.ivMall);
            vh.tvMallName.setText(listBean.getGoodsName());
            stringBuilder = new StringBuilder();
            // For isGroup 0 the line reads like 可用10积分，库存5，销售3; any other value adds a second line
            // with the promotion end date.
            if (listBean.getIsGroup().equals(0)) {
                stringBuilder.append("可用").append(listBean.getMaxPoint()).append("积分，库存")
                        .append(listBean.getGoodsNumber()).append("，销售")
                        .append(listBean.getSaleNumber());
            } else {
                stringBuilder.append("可用").append(listBean.getMaxPoint()).append("积分，库存")
                        .append(listBean.getGoodsNumber()).append("，销售")
                        .append(listBean.getSaleNumber()).append("\n")
                        .append("结束时间:").append(listBean.getPromoteEndDate());
            }
            vh.tvOther.setText(stringBuilder.toString());

            StringBuilder sb = new StringBuilder();
            Integer code = detail.getOrderStatus();
            // Statuses 200 and 210 show the return shipment; every other status shows the outbound
            // delivery. The holder is rebound on refresh, so the line is shown again first.
            vh.tvSendStyle.setVisibility(View.VISIBLE);
            if (code.equals(200) || code.equals(210)) {
                // The return shipping name and the return tracking part are appended
                // independently, so either can appear without the other.
                if (!TextUtils.isEmpty(detail.getReturnShippingName())) {
                    sb.append("退货方式：").append(detail.getReturnShippingName());
                }

                if (!TextUtils.isEmpty(detail.getReturnDeliveryNo())) {
                    sb.append("  ").append(detail.getReturnDeliveryName()).append("(" + detail.getReturnDeliveryNo() + ")");
                }
                if (TextUtils.isEmpty(detail.getReturnShippingName()) && TextUtils.isEmpty(detail.getReturnDeliveryNo())) {
                    vh.tvSendStyle.setVisibility(View.GONE);
                }
            } else {
                sb.append("配送方式：").append(detail.getShippingName());

                // The courier name and invoice number are added only when the shipping id is not
                // "1" and an invoice number exists; for example, shipping id "2" with invoice 123
                // gives 配送方式：X  Y(123).
                if (!detail.getShippingId().equals("1") && !TextUtils.isEmpty(detail.getInvoiceNo())) {
                    sb.append("  ").append(detail.getDeliveryName()).append("(" + detail.getInvoiceNo() + ")");
                }

            }

            vh.tvSendStyle.setText(sb.toString());
        }

        stringBuilder = new StringBuilder();
        // Both values are printed through toString, so an amount of 9.9 with 20 points reads 实付：￥
        // 9.9 20积分.
        stringBuilder.append("实付：￥ ").append(detail.getPayAmount().toString())
                .append(" " + detail.getPayPoint().toString()).append("积分");
        vh.tvPrice.setText(stringBuilder.toString());

        Integer code = detail.getOrderStatus();
        // Statuses 150, 155, 160, 180 and 205 get confirm receipt plus apply for return. Statuses
        // 100 and 110 get cancel, plus pay only while payStatus is 0. Statuses 900, 910, 998 and
        // 999 get buy again. Status 210 with no return shipping id gets only fill in return info.
        // Any other code hides both buttons.
        if (code.equals(150) || code.equals(155) || code.equals(160) || code.equals(180) || code.equals(205)) {
            vh.button1.setVisibility(View.VISIBLE);
            vh.button1.setText("确认收货");
            vh.button2.setVisibility(View.VISIBLE);
            vh.button2.setText("申请退货");
        } else if (code.equals(100) || code.equals(110)) {
            vh.button1.setVisibility(View.VISIBLE);
            vh.button1.setText("取消订单");
            if (detail.getPayStatus().equals(0)) {
                vh.button2.setVisibility(View.VISIBLE);
                vh.button2.setText("去支付");
            } else {
                vh.button2.setVisibility(View.GONE);
            }
        } else if (code.equals(900) || code.equals(910) || code.equals(998) || code.equals(999)) {

            vh.button1.setVisibility(View.VISIBLE);
            vh.button1.setText("再次购买");
            vh.button2.setVisibility(View.GONE);
        } else if (code.equals(210) && TextUtils.isEmpty(detail.getReturnShippingId())) {
            vh.button1.setVisibility(View.GONE);
            vh.button2.setVisibility(View.VISIBLE);
            vh.button2.setText("填写退货信息");
        } else {
            vh.button1.setVisibility(View.GONE);
            vh.button2.setVisibility(View.GONE);
        }
        // The delete icon appears for exactly the codes that show cancel or buy again.
        if (code.equals(100) || code.equals(110) || code.equals(900) || code.equals(910) || code.equals(998) || code.equals(999)) {
            vh.ivDelete.setVisibility(View.VISIBLE);
        } else {
            vh.ivDelete.setVisibility(View.GONE);
        }

        vh.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 3 asks for deletion; on success DealOrder removes the order from the list
                // instead of posting a refresh event.
                showDialogDelete(detail.getId(), position, 3);

            }
        });


        StringBuilder stringBuilderMessage = new StringBuilder();
        String notes = detail.getPostscript();
        // Each of the three notes falls back to 无 when null or empty, and <br> tags become line
        // breaks, so a<br>b shows on two lines.
        if (TextUtils.isEmpty(notes)) {
            notes = "无";
        } else {
            notes = notes.replace("<br>", "\n");
        }
        String returnNotes = detail.getReturnNote();
        if (TextUtils.isEmpty(returnNotes)) {
            returnNotes = "无";
        } else {
            returnNotes = returnNotes.replace("<br>", "\n");
        }
        String sendNotes = detail.getDeliveryNote();
        if (TextUtils.isEmpty(sendNotes)) {
            sendNotes = "无";
        } else {
            sendNotes = sendNotes.replace("<br>", "\n");
        }
        // Statuses 150, 155, 160 and 180 show the delivery note above the buyer's note. Statuses
        // 200 and 210 show only the return note. Every other status, 205 included, shows only the
        // buyer's note.
        if (code.equals(150) || code.equals(155) || code.equals(160) || code.equals(180)) {
            stringBuilderMessage.append("发货备注：").append(sendNotes).append("\n")
                    .append("我的备注：").append(notes);
        } else {
            if (code == 200 || code == 210) {
                stringBuilderMessage.append("退货备注：").append(returnNotes);
            } else {
                stringBuilderMessage.append("我的备注：").append(notes);
            }
        }


        vh.tvMessage1.setText(stringBuilderMessage.toString());

        vh.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler retests the status rather than the button text. Statuses 100 and 110
                // send tag 0, and 150, 155, 160, 180 and 205 send tag 1. The 900 group opens the
                // detail page of the first goods item. Any other status does nothing.
                if (code.equals(100) || code.equals(110)) {
                    showDialogDelete(detail.getId(), position, 0);
                } else if (code.equals(150) || code.equals(155) || code.equals(160) || code.equals(180) || code.equals(205)) {
                    showDialogDelete(detail.getId(), position, 1);
                } else if (code.equals(900) || code.equals(910) || code.equals(998) || code.equals(999)) {
                    if (detail.getMallGoodsList() == null || detail.getMallGoodsList().isEmpty()) {
                        return;
                    }
                    context.startActivity(new Intent(context, MallDetailActivity.class).putExtra("bean", detail.getMallGoodsList().get(0).getId()));
                }
            }
        });
        vh.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payStatus 0 is tested before the status, so an unpaid order opens the payment
                // screen with its order id whatever its status. Otherwise status 210 opens the
                // return form with the whole order, and any other status sends tag 2, a return
                // request.
                if (detail.getPayStatus().equals(0)) {
                    context.startActivity(new Intent(context, PayActivity.class)
                            .putExtra("goodsId", detail.getId())
                            .putExtra("tag", 1));
                } else if (code.equals(210)) {
                    context.startActivity(new Intent(context, ReturnActivity.class).putExtra("bean", detail));
                } else {
                    showDialogDelete(detail.getId(), position, 2);
                }
            }
        });
        // The row click is wired only if a listener was set before this bind; setting one later
        // takes effect when the row is bound again.
        if (mOnItemClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    /*
    * 0-取消订单
    * 1-收货
    * 2-申请退货
    * 3-删除订单
    * */
    private void showDialogDelete(final int orderId, final int position, final Integer tag) {
        // Builds the confirmation dialog for one action tag and leaves the request to its OK
        // button; the cancel button only dismisses it.
        MyLog.e("alex-MyOrderAdapter-showDialogDelete tag:" + tag);
        final Dialog dialog = new MyDialogActivity(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_updateversion);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a 1080 by 1920 pixel screen this gives a dialog 756 pixels wide and 480 pixels high.
        p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);
        // A tag outside 0 to 3 leaves the layout's own text in place.
        if (tag.equals(0)) {
            tvContent.setText("是否要取消当前订单？");
        } else if (tag.equals(1)) {
            tvContent.setText("确认收货后，货款直接打到商家账户，且商品不能再退货。是否要确认收货？");
        } else if (tag.equals(2)) {
            tvContent.setText("是否要提交退货申请？");
        } else if (tag.equals(3)) {
            tvContent.setText("是否要删除当前订单？");
        }
        dialog.findViewById(R.id.dialog_version_btcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_version_btok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs; DealOrder's callback dismisses it
                // on both success and failure.
                DealOrder(orderId, position, tag, dialog);
            }
        });
    }

    private void DealOrder(final int orderId, final int position, final Integer tag, final Dialog dialog) {
        // The tag goes to the server unchanged as the action code, alongside the order id.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getOrderMsg(orderId, tag);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                dialog.dismiss();
                if (tag.equals(3)) {
                    // Removes the order whose id matches the deleted one; notifyDataSetChanged
                    // rebinds every row, so the remaining listeners capture the shifted positions.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == orderId) {
                            list.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // Actions other than delete leave the local list alone and post an orderfresh
                    // event on the default EventBus for subscribers to reload the orders.
                    EventBus.getDefault().post(new DistributeEventSync("orderfresh"));
                }

            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                // On failure the list is left unchanged, and the message from the callback is
                // shown as a toast.
                MyToast.showToast(context, message);
            }
        });
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row slot rather than the order shown in it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any orders arrive.
        return list == null ? 0 : list.size();
    }

    public void clearList() {
        // Empties the shared list object in place without a notify call, which also empties the
        // caller's list.
        list.clear();
    }

    public void setDiscLists(List<OrderListBean.DataBean.ListBean> discLists) {
        // Replaces the reference rather than copying, then redraws every row from the new list.
        this.list = discLists;
        notifyDataSetChanged();
    }


    /**
     * These field names must match the assignments in MyOrderAdapter$ViewHolder$$ViewBinder.
     * ButterKnife.bind fills them there and throws if item_order lacks a required id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_order_tvid)
        TextView tvId;
        @BindView(R.id.item_order_btcopy)
        Button btCopy;
        @BindView(R.id.item_order_sellavatar)
        CircleImageView ivSellerAvatar;
        @BindView(R.id.item_order_tvsellname)
        TextView tvSellerName;
        @BindView(R.id.item_order_rlseller)
        RelativeLayout rlSeller;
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
        @BindView(R.id.item_order_button1)
        Button button1;
        @BindView(R.id.item_order_button2)
        Button button2;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the clicked row view and the position captured when that row was last bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
