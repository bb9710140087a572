/*
 * Finds the fifteen views of one order row and assigns them to a MyOrderAdapter.ViewHolder, then
 * clears them again on request. bind builds an InnerUnbinder. Its constructor does every lookup
 * through the Finder against the source. The returned Unbinder's unbind sets the same fields back
 * to null, and it can succeed only once.
 */
package com.zm.guoxiaotong.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

/**
 * Only serves holders of MyOrderAdapter.ViewHolder or its subclasses, since every assignment below
 * writes fields declared there.
 */
public class MyOrderAdapter$ViewHolder$$ViewBinder<T extends MyOrderAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen inside this constructor call, so the target's view fields are filled
        // before bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MyOrderAdapter.ViewHolder> implements Unbinder {
        /**
         * Holds the bound holder until unbind; a null here marks that the bindings were already
         * cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: if an id is absent from the source or the view has another
            // type, ButterKnife throws an exception naming the quoted field description.
            target.tvId = finder.findRequiredViewAsType(source, R.id.item_order_tvid, "field 'tvId'", TextView.class);
            target.btCopy = finder.findRequiredViewAsType(source, R.id.item_order_btcopy, "field 'btCopy'", Button.class);
            target.rlSeller = finder.findRequiredViewAsType(source, R.id.item_order_rlseller, "field 'rlSeller'", RelativeLayout.class);
            target.ivSellerAvatar = finder.findRequiredViewAsType(source, R.id.item_order_sellavatar, "field 'ivSellerAvatar'", CircleImageView.class);
            target.tvSellerName = finder.findRequiredViewAsType(source, R.id.item_order_tvsellname, "field 'tvSellerName'", TextView.class);
            target.tvState = finder.findRequiredViewAsType(source, R.id.item_order_tvstate, "field 'tvState'", TextView.class);
            target.ivDelete = finder.findRequiredViewAsType(source, R.id.item_order_ivdelete, "field 'ivDelete'", ImageView.class);
            target.ivMall = finder.findRequiredViewAsType(source, R.id.item_order_ivmall, "field 'ivMall'", ImageView.class);
            target.tvMallName = finder.findRequiredViewAsType(source, R.id.item_order_tvmallname, "field 'tvMallName'", TextView.class);
            target.tvOther = finder.findRequiredViewAsType(source, R.id.item_order_tvother, "field 'tvOther'", TextView.class);
            target.tvPrice = finder.findRequiredViewAsType(source, R.id.item_order_tvprice, "field 'tvPrice'", TextView.class);
            target.tvSendStyle = finder.findRequiredViewAsType(source, R.id.item_order_tvsendstyle, "field 'tvSendStyle'", TextView.class);
            target.tvMessage1 = finder.findRequiredViewAsType(source, R.id.item_order_tvmessage1, "field 'tvMessage1'", TextView.class);
            target.button1 = finder.findRequiredViewAsType(source, R.id.item_order_button1, "field 'button1'", Button.class);
            target.button2 = finder.findRequiredViewAsType(source, R.id.item_order_button2, "field 'button2'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call finds target already null and throws rather than silently doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvId = null;
            target.btCopy = null;
            target.rlSeller = null;
            target.ivSellerAvatar = null;
            target.tvSellerName = null;
            target.tvState = null;
            target.ivDelete = null;
            target.ivMall = null;
            target.tvMallName = null;
            target.tvOther = null;
            target.tvPrice = null;
            target.tvSendStyle = null;
            target.tvMessage1 = null;
            target.button1 = null;
            target.button2 = null;

            // Dropping the reference releases the holder and arms the check above for any later
            // call.
            this.target = null;
        }
    }
}
