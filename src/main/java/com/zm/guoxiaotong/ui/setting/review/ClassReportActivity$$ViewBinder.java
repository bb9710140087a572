/*
 * Wires ClassReportActivity to its layout for ButterKnife. bind creates an InnerUnbinder, and its
 * constructor looks up every view by resource ID in source and stores each one in the matching
 * field of the activity. Five of those views also get a debouncing click listener, and each
 * listener forwards to the activity's one onClick handler. The unbinder keeps those five views so
 * that unbind can clear their listeners after setting every bound field back to null. The unbinder
 * works only once: a second unbind throws.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;

/**
 * ButterKnife's ViewBinder for the activity; because T is bounded by the activity type, the same
 * binder serves any subclass of it.
 */
public class ClassReportActivity$$ViewBinder<T extends com.zm.guoxiaotong.ui.setting.review.ClassReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so the returned object already holds
    // the bound views and must be kept in order to undo them later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; unbind clears both, and
   * after that the object cannot be used again.
   */
  protected static class InnerUnbinder<T extends com.zm.guoxiaotong.ui.setting.review.ClassReportActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the listener; the activity field llCenter points at the
     * same view.
     */
    private View llCenterView;

    private View rlstyleView;

    private View btTextReviewView;

    private View leftView;

    private View rightView;

    /**
     * Each findRequired call passes a description that the Finder puts into its error message. A
     * lookup that fails stops binding part-way, and the fields set before it stay set.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rootLayout = finder.findRequiredView(source, R.id.classreport_rootlayout, "field 'rootLayout'");
      // One lookup serves both the field and the click binding; castView then casts the view to
      // the field's declared type, which is LinearLayout on the activity.
      view = finder.findRequiredView(source, R.id.common_llcenter, "field 'llCenter' and method 'onClick'");
      target.llCenter = finder.castView(view, R.id.common_llcenter, "field 'llCenter'");
      llCenterView = view;
      // Every clickable view forwards to the same target.onClick, which dispatches by view ID; the
      // debouncing base class drops a click that arrives too soon after another.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType looks up and casts in one step; these views get no listener, so the
      // unbinder keeps nothing for them.
      target.tvTime = finder.findRequiredViewAsType(source, R.id.common_tvstyle, "field 'tvTime'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.common_tvtitle, "field 'tvTitle'", TextView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.common_tvright, "field 'tvRight'", TextView.class);
      view = finder.findRequiredView(source, R.id.classreport_rlstyle, "field 'rlstyle' and method 'onClick'");
      target.rlstyle = finder.castView(view, R.id.classreport_rlstyle, "field 'rlstyle'");
      rlstyleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvStyle = finder.findRequiredViewAsType(source, R.id.classreport_tvstyle, "field 'tvStyle'", TextView.class);
      target.tvScore = finder.findRequiredViewAsType(source, R.id.classreport_tvscore, "field 'tvScore'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.classreport_tvname, "field 'tvName'", TextView.class);
      view = finder.findRequiredView(source, R.id.classreport_rl_textreview, "field 'btTextReview' and method 'onClick'");
      target.btTextReview = finder.castView(view, R.id.classreport_rl_textreview, "field 'btTextReview'");
      btTextReviewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.checkBox = finder.findRequiredViewAsType(source, R.id.classreport_checkbox, "field 'checkBox'", CheckBox.class);
      target.tvSelf = finder.findRequiredViewAsType(source, R.id.classreport_tvself, "field 'tvSelf'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.classreport_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.tvAdd = finder.findRequiredViewAsType(source, R.id.classreport_tvaddscore, "field 'tvAdd'", TextView.class);
      target.tvReduce = finder.findRequiredViewAsType(source, R.id.classreport_tvreducescore, "field 'tvReduce'", TextView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.classreport_tvtip, "field 'tvTip'", TextView.class);
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.classreport_pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      target.recyclerView_student = finder.findRequiredViewAsType(source, R.id.classreport_recyclerview_student, "field 'recyclerView_student'", RecyclerView.class);
      target.tvBottom = finder.findRequiredViewAsType(source, R.id.classreport_tvbottom, "field 'tvBottom'", TextView.class);
      target.tvTimeStyle = finder.findRequiredViewAsType(source, R.id.classreport_tvtimestyle, "field 'tvTimeStyle'", TextView.class);
      target.tvTimeLeft = finder.findRequiredViewAsType(source, R.id.classreport_tvthisweek, "field 'tvTimeLeft'", TextView.class);
      // The left and right title controls are bound for clicks only, with no activity field, so
      // this holder is their only reference here.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      leftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.common_rlright, "method 'onClick'");
      rightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Undoes the constructor in order: fields first, then listeners, and finally target, which
     * also serves as the flag against a second call.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice is a programming error and fails here, before it reaches views that
      // are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.llCenter = null;
      target.tvTime = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.rlstyle = null;
      target.tvStyle = null;
      target.tvScore = null;
      target.tvName = null;
      target.btTextReview = null;
      target.checkBox = null;
      target.tvSelf = null;
      target.recyclerView = null;
      target.tvAdd = null;
      target.tvReduce = null;
      target.tvTip = null;
      target.pullToRefreshLayout = null;
      target.recyclerView_student = null;
      target.tvBottom = null;
      target.tvTimeStyle = null;
      target.tvTimeLeft = null;

      // Listeners are removed so the views no longer refer back to the target through the
      // anonymous listener classes.
      llCenterView.setOnClickListener(null);
      llCenterView = null;
      rlstyleView.setOnClickListener(null);
      rlstyleView = null;
      btTextReviewView.setOnClickListener(null);
      btTextReviewView = null;
      leftView.setOnClickListener(null);
      leftView = null;
      rightView.setOnClickListener(null);
      rightView = null;

      this.target = null;
    }
  }
}
