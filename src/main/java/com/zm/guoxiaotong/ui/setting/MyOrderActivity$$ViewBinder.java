/*
 * Binds the order list screen's seven annotated view fields and its back-area click to the target
 * activity, and undoes both on unbind.
 */
package com.zm.guoxiaotong.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;

public class MyOrderActivity$$ViewBinder<T extends com.zm.guoxiaotong.ui.setting.MyOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MyOrderActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zm.guoxiaotong.ui.setting.MyOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove the click listener; the activity keeps no field for this view.
     */
    private View llLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rootLayout = finder.findRequiredView(source, R.id.myorder_rootlayout, "field 'rootLayout'");
      target.radioGroup = finder.findRequiredViewAsType(source, R.id.order_rg, "field 'radioGroup'", RadioGroup.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.order_recyclerview, "field 'recyclerView'", RecyclerView.class);
      // findRequiredViewAsType also checks the view's class, so changing the widget for an id in
      // the layout without changing the field type fails at bind time with the field named in the
      // error.
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.order_pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      target.tvBottom = finder.findRequiredViewAsType(source, R.id.order_tvbottom, "field 'tvBottom'", TextView.class);
      target.ivNull = finder.findRequiredViewAsType(source, R.id.order_ivnull, "field 'ivNull'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.order_tip, "field 'tvTip'", TextView.class);
      View view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      llLeftView = view;
      // The debouncing listener ignores a tap that arrives while the previous one is still being
      // handled, so taps in quick succession reach onClick once.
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
      // Clearing target last marks this unbinder as spent; any later call throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.radioGroup = null;
      target.recyclerView = null;
      target.pullToRefreshLayout = null;
      target.tvBottom = null;
      target.ivNull = null;
      target.tvTip = null;

      // The listener is removed before the reference is dropped; otherwise the view would still
      // call into the activity after unbind.
      llLeftView.setOnClickListener(null);
      llLeftView = null;

      this.target = null;
    }
  }
}
