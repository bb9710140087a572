/*
 * Shows a list of GoodBean goods as mall cards in a RecyclerView. onCreateViewHolder inflates
 * item_mall into a ViewHolder whose fields ButterKnife fills. onBindViewHolder copies one bean's
 * thumbnail, name, price, stock, points and sale or group-buy state into that holder. setDiscLists
 * swaps the list and redraws every row. An optional OnItemClickListener receives the clicked row's
 * view and position.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GoodBean;
import com.zm.guoxiaotong.utils.DisplayUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.widget.CircleImageView;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodBean> list;
    private OnItemClickListener mOnItemClickListener;

    Activity context;
    View view;
    private final int width;
    private final int px;

    public MallAdapter(Activity context, List<GoodBean> list) {
        this.list = list;
        this.context = context;
        // Reads the screen width in pixels and the pixel size of 15 dp once, from the activity's
        // default display.
        WindowManager wm = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        px = DisplayUtil.dip2px(context,15);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only hands a recycled holder back to
        // the same position that created it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mall, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception, such as a null flag reaching equals below, ends binding of this row at
        // that step. It is only printed, and the rest of the holder keeps whatever it showed
        // before.
        try {
            ViewHolder vh = (ViewHolder) holder;
            GoodBean detail = list.get(position);
            String url = detail.getGoodsThumb();
            GlideUtil.displayImage(context, url, R.drawable.pic_my_mall_default, vh.imageView);
            vh.tvName.setText(detail.getGoodsName());
            vh.tvPrice.setText("￥ " + detail.getShopPrice());
            vh.tvGoodsNum.setText("库存:"+detail.getGoodsNumber());
            vh.tvMaxPointNum.setText("可用积分："+detail.getMaxPoint());
            vh.tvSaleNum.setText("销量:" + detail.getSaleNumber());


            // The sale text set above is replaced here. For a group-buy item with a minimum of 5
            // and 3 people grouping, min is 2 and the text reads 3人在拼还差2. When min is 0 or less,
            // it shows 拼团成功.
            if ( detail.getIsGroup().equals(1)){
                int min = detail.getMinGroupNum() - detail.getGroupingNum();
                if (min>0){
                    vh.tvSaleNum.setText(detail.getGroupingNum()+"人在拼还差"+min);
                }else {
                    vh.tvSaleNum.setText("拼团成功");
                }
            }else {
                vh.tvSaleNum.setText("销量:" + detail.getSaleNumber());
            }
            // The mark shows when any of the four flags equals 1. Each later check overwrites the
            // icon set by an earlier one, so the priority is group, then best, then recommend,
            // then new. For example, an item that is both new and best shows the best icon.
            if (detail.getIsNew().equals(1) || detail.getIsRecommend().equals(1) || detail.getIsGroup().equals(1) || detail.getIsBest().equals(1)){
                vh.ivMark.setVisibility(View.VISIBLE);
                if (detail.getIsNew().equals(1) )
                    vh.ivMark.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_new));
                if ( detail.getIsRecommend().equals(1))
                    vh.ivMark.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_recommend));
                if ( detail.getIsBest().equals(1))
                    vh.ivMark.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_best));
                if ( detail.getIsGroup().equals(1))
                    vh.ivMark.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_group));
            }else {
                vh.ivMark.setVisibility(View.GONE);
            }

        //商品库存为0，显示已抢完
        if (detail.getGoodsNumber().equals(0)){
            vh.circleImageView.setVisibility(View.VISIBLE);
        }else {
            vh.circleImageView.setVisibility(View.GONE);
        }

            // The listener is checked at bind time, so a listener set later only reaches rows
            // bound after it. The click reports the position captured at bind.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setDiscLists(List<GoodBean> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_mall_iv)
        ImageView imageView;
        @BindView(R.id.item_mall_ivmark)
        ImageView ivMark;
        @BindView(R.id.item_mall_tvname)
        TextView tvName;
        @BindView(R.id.item_mall_tvgoodstype)
        TextView tvGoodType;
        @BindView(R.id.item_mall_tvsalenum)
        TextView tvSaleNum;
        @BindView(R.id.item_mall_tvmaxpointnum)
        TextView tvMaxPointNum;
        @BindView(R.id.item_mall_tvgoodsnum)
        TextView tvGoodsNum;
        @BindView(R.id.item_mall_tvprice)
        TextView tvPrice;
        @BindView(R.id.item_mall_ivover)
        CircleImageView circleImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through MallAdapter$ViewHolder$$ViewBinder, which assigns
            // each one by id.
            ButterKnife.bind(this, itemView);
        }
    }
}
