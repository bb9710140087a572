/*
 * Binds the score detail screen's layout views into the activity's fields and wires two click
 * handlers, and later reverses all of it. bind creates an InnerUnbinder whose constructor does
 * every lookup at once, so one object both performs and undoes the binding. The two clickable
 * views are kept in fields so that unbind can detach their listeners. unbind may run only once,
 * because a second call throws.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;

public class ReportDetailActivity$$ViewBinder<T extends ReportDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the two clickable views until unbind releases them.
   */
  protected static class InnerUnbinder<T extends ReportDetailActivity> implements Unbinder {
    protected T target;

    private View view2131689952;

    private View view2131690262;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails binding with an exception naming the quoted field when the id is
      // absent from the layout, so a layout edit that drops a view breaks here rather than later.
      target.rootLayout = finder.findRequiredView(source, R.id.reportdetail_rootlayout, "field 'rootLayout'");
      target.tvTotal = finder.findRequiredViewAsType(source, R.id.reportdetail_tvtotal, "field 'tvTotal'", TextView.class);
      target.tvAdd = finder.findRequiredViewAsType(source, R.id.reportdetail_tvadd, "field 'tvAdd'", TextView.class);
      target.tvReduce = finder.findRequiredViewAsType(source, R.id.reportdetail_tvreduce, "field 'tvReduce'", TextView.class);
      // One view backs both the rlTime field and a click handler, so it is looked up once, cast,
      // and kept in view2131689952 for unbinding.
      View view = finder.findRequiredView(source, R.id.reportdetail_rltime, "field 'rlTime' and method 'onClick'");
      target.rlTime = (RelativeLayout) finder.castView(view, R.id.reportdetail_rltime, "field 'rlTime'");
      view2131689952 = view;
      // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
      // reaches target.onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvTime = finder.findRequiredViewAsType(source, R.id.reportdetail_tvtime, "field 'tvTime'", TextView.class);
      target.checkBox = finder.findRequiredViewAsType(source, R.id.reportdetail_checkbox, "field 'checkBox'", CheckBox.class);
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.reportdetail_pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.reportdetail_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.tvBottom = finder.findRequiredViewAsType(source, R.id.reportdetail_tvbottom, "field 'tvBottom'", TextView.class);
      target.tvNull = finder.findRequiredViewAsType(source, R.id.reportdetail_tvnull, "field 'tvNull'", TextView.class);
      // This view gets only a click handler and no field, so it is stored only so its listener can
      // be detached.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.tvTotal = null;
      target.tvAdd = null;
      target.tvReduce = null;
      target.rlTime = null;
      target.tvTime = null;
      target.checkBox = null;
      target.pullToRefreshLayout = null;
      target.recyclerView = null;
      target.tvBottom = null;
      target.tvNull = null;

      // The anonymous listeners capture target, so clearing them stops the views from keeping the
      // activity reachable.
      view2131689952.setOnClickListener(null);
      view2131689952 = null;
      view2131690262.setOnClickListener(null);
      view2131690262 = null;

      // Clearing target marks this binder as spent, which the check at the top relies on.
      this.target = null;
    }
  }
}
