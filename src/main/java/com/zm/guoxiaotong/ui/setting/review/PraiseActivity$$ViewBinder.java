/*
 * Binds a PraiseActivity to its layout views and routes clicks on two of them to the activity's
 * onClick method. bind only creates an InnerUnbinder. That object's constructor looks up each
 * required view by id in the source, stores it in the activity's fields and keeps the two
 * clickable views so their listeners can be detached later. unbind is valid once per binding; it
 * clears the fields, the listeners and the target.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;

public class PraiseActivity$$ViewBinder<T extends com.zm.guoxiaotong.ui.setting.review.PraiseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views from binding until unbind; a null target means
   * the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends com.zm.guoxiaotong.ui.setting.review.PraiseActivity> implements Unbinder {
    protected T target;

    private View view2131690268;

    private View view2131690262;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rootLayout = finder.findRequiredView(source, R.id.praise_rootlayout, "field 'rootLayout'");
      // The common_llcenter view both fills llCenter and receives a click listener, so it is
      // looked up once and reused for the cast and the listener.
      view = finder.findRequiredView(source, R.id.common_llcenter, "field 'llCenter' and method 'onClick'");
      target.llCenter = finder.castView(view, R.id.common_llcenter, "field 'llCenter'");
      view2131690268 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTime = finder.findRequiredViewAsType(source, R.id.common_tvstyle, "field 'tvTime'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.common_tvtitle, "field 'tvTitle'", TextView.class);
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.praise_swipe_refresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.praise_recyclerview, "field 'recyclerView'", RecyclerView.class);
      // The common_llleft view has no field in the activity; it is kept only here so unbind can
      // detach its listener.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262 = view;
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
      // A second unbind call fails here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.llCenter = null;
      target.tvTime = null;
      target.tvTitle = null;
      target.pullToRefreshLayout = null;
      target.recyclerView = null;

      // Listeners are removed before the references are dropped, so the views stop holding the
      // anonymous listeners that capture the activity.
      view2131690268.setOnClickListener(null);
      view2131690268 = null;
      view2131690262.setOnClickListener(null);
      view2131690262 = null;

      this.target = null;
    }
  }
}
