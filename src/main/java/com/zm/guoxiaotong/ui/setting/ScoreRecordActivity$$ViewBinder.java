/*
 * Binds ScoreRecordActivity's eight view fields from the layout, connects the common_llleft view
 * to the activity's onClick, and clears all of it again in unbind. bind creates an InnerUnbinder,
 * whose constructor performs every required lookup at once, so a missing or wrongly typed view
 * fails at bind time. The single clicked view is kept in view2131690262 so its listener can be
 * removed later. unbind nulls the fields, the listener and finally target, which makes a second
 * unbind throw.
 */
package com.zm.guoxiaotong.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;

public class ScoreRecordActivity$$ViewBinder<T extends ScoreRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ScoreRecordActivity> implements Unbinder {
    protected T target;

    private View view2131690262;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rootLayout = finder.findRequiredView(source, R.id.scorerecord_rootlayout, "field 'rootLayout'");
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.scorerecord_recyclerview, "field 'recyclerView'", RecyclerView.class);
      // The class argument makes the lookup cast the view to the uikit PullToRefreshLayout; a view
      // of another type fails here.
      target.pulltorefresh = finder.findRequiredViewAsType(source, R.id.scorerecord_pulltorefresh, "field 'pulltorefresh'", PullToRefreshLayout.class);
      target.tvBottom = finder.findRequiredViewAsType(source, R.id.scorerecord_tvbottom, "field 'tvBottom'", TextView.class);
      target.ivNull = finder.findRequiredViewAsType(source, R.id.scorerecord_ivnull, "field 'ivNull'", ImageView.class);
      target.tvPointNum = finder.findRequiredViewAsType(source, R.id.scorerecord_tvnum, "field 'tvPointNum'", TextView.class);
      target.rlTop = finder.findRequiredViewAsType(source, R.id.scorerecord_rltop, "field 'rlTop'", RelativeLayout.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.scorerecord_tvtip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262 = view;
      // Clicks pass through the debouncing listener, which drops rapid repeats, before reaching
      // target.onClick.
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.recyclerView = null;
      target.pulltorefresh = null;
      target.tvBottom = null;
      target.ivNull = null;
      target.tvPointNum = null;
      target.rlTop = null;
      target.tvTip = null;

      // Removing the listener breaks the view's reference to the anonymous listener that holds
      // target.
      view2131690262.setOnClickListener(null);
      view2131690262 = null;

      this.target = null;
    }
  }
}
