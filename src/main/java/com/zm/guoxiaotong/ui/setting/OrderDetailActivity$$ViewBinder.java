/*
 * Binds the views of an OrderDetailActivity layout to the activity's fields, wires two click
 * targets to its onClick, and undoes all of it on unbind. bind hands off to InnerUnbinder, whose
 * constructor does every lookup and sets up every listener at once. It keeps the two clicked views
 * so unbind can later detach their listeners. Every lookup is required, so a layout missing any of
 * these ids fails during binding rather than later. A second unbind on the same binding throws
 * because target has already been cleared.
 */
package com.zm.guoxiaotong.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A fresh InnerUnbinder is created per call, and the returned Unbinder is the only handle that
    // can later clear these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the common_llleft view;
     * view2131690153 does the same for the orderdetail_btservice view.
     */
    private View view2131690262;

    private View view2131690153;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The string passed with each lookup names the field or method it serves, and it appears in
      // the error raised when the view is missing or, for the typed lookups, is not of the
      // requested class.
      target.rootLayout = finder.findRequiredView(source, R.id.orderdetail_rootlayout, "field 'rootLayout'");
      target.ivLeft = finder.findRequiredViewAsType(source, R.id.orderdetail_ivleft, "field 'ivLeft'", ImageView.class);
      target.tvState = finder.findRequiredViewAsType(source, R.id.orderdetail_tvstate, "field 'tvState'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.orderdetail_tvname, "field 'tvName'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.orderdetail_tvphone, "field 'tvPhone'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.orderdetail_tvaddress, "field 'tvAddress'", TextView.class);
      target.ivThumb = finder.findRequiredViewAsType(source, R.id.orderdetail_ivthumb, "field 'ivThumb'", ImageView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.orderdetail_tvcontent, "field 'tvContent'", TextView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.orderdetail_tvprice, "field 'tvPrice'", TextView.class);
      target.tvPriceDeal = finder.findRequiredViewAsType(source, R.id.orderdetail_tvprice2, "field 'tvPriceDeal'", TextView.class);
      target.tvOrderId = finder.findRequiredViewAsType(source, R.id.orderdetail_tvorderid, "field 'tvOrderId'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.orderdetail_tvtime, "field 'tvTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262 = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Both views
      // route to the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.orderdetail_btservice, "method 'onClick'");
      view2131690153 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: null means unbind already ran, so a second call fails
      // here before touching any field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.ivLeft = null;
      target.tvState = null;
      target.tvName = null;
      target.tvPhone = null;
      target.tvAddress = null;
      target.ivThumb = null;
      target.tvContent = null;
      target.tvPrice = null;
      target.tvPriceDeal = null;
      target.tvOrderId = null;
      target.tvTime = null;

      // Listeners are removed before the references are dropped, so the anonymous listeners, which
      // hold target, no longer keep the activity reachable from these views.
      view2131690262.setOnClickListener(null);
      view2131690262 = null;
      view2131690153.setOnClickListener(null);
      view2131690153 = null;

      this.target = null;
    }
  }
}
