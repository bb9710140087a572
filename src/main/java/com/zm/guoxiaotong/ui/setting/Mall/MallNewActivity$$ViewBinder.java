/*
 * Binds the mall screen's views to sixteen fields of a MallNewActivity and sends clicks on six
 * views to its onClick, looking each one up through Butter Knife's Finder in whatever source the
 * caller passes. bind() only creates an InnerUnbinder, and its constructor does every lookup. The
 * caller keeps the returned Unbinder and calls unbind() once when the views go away. That call
 * nulls the fields, detaches the six listeners and drops the target. Four click views, cbTag1 to
 * cbTag4, are also fields; the two rl views are reachable only through this binder.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.widget.ImageCycleView;
import com.zm.guoxiaotong.widget.MyScrollView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

/**
 * The type bound T must be a MallNewActivity, because the constructor writes that class's fields
 * and calls its onClick directly.
 */
public class MallNewActivity$$ViewBinder<T extends MallNewActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All of the work happens in the constructor, so by the time this returns, every field is
        // set and every listener is attached.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and its own copy of each view that has a listener, so unbind can still
     * reach those views after the target's fields have been nulled.
     */
    protected static class InnerUnbinder<T extends MallNewActivity> implements Unbinder {
        protected T target;

        /**
         * The cbTag views are stored here as well as on the target because unbind nulls
         * target.cbTag1 to cbTag4 before it removes the listeners, and by then only these copies
         * still point at the views.
         */
        private View view_mall_new_cbtag1;

        private View view_mall_new_cbtag2;

        private View view_mall_new_cbtag3;

        private View view_mall_new_cbtag4;

        /**
         * rlleft and rlright have no field on the target, so these two fields are the only
         * references that let unbind detach their listeners.
         */
        private View view_mall_new_rlleft;

        private View view_mall_new_rlright;

        /**
         * Lookups run top to bottom. If any id is missing from source, Finder throws an
         * IllegalStateException built from the description string, and the fields assigned before
         * that point stay set on the target.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredViewAsType also fails with an IllegalStateException when the view exists
            // but is not a Toolbar, so a layout change that alters a view's type breaks binding
            // here.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.mall_new_toolbar, "field 'toolbar'", Toolbar.class);
            target.ivRight = finder.findRequiredViewAsType(source, R.id.mall_new_ivright, "field 'ivRight'", ImageView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.mall_new_tvtitle, "field 'tvTitle'", TextView.class);
            target.banner_recycle = finder.findRequiredViewAsType(source, R.id.mall_new_clclerview, "field 'banner_recycle'", ImageCycleView.class);
            // target.view is taken as a plain View with no cast, so any view type with this id is
            // accepted.
            target.view = finder.findRequiredView(source, R.id.mall_new_view, "field 'view'");
            target.myScrollView = finder.findRequiredViewAsType(source, R.id.mall_new_myScrollView, "field 'myScrollView'", MyScrollView.class);
            // One lookup serves both the field and the listener. The description names both, so an
            // error message tells which binding failed.
            view = finder.findRequiredView(source, R.id.mall_new_cbtag1, "field 'cbTag1' and method 'onClick'");
            // castView converts the found view to the declared type of cbTag1, which is inferred
            // from the assignment, and fails if the view is of another type.
            target.cbTag1 = finder.castView(view, R.id.mall_new_cbtag1, "field 'cbTag1'");
            view_mall_new_cbtag1 = view;
            // Butter Knife's DebouncingOnClickListener drops a click that arrives before the
            // re-enable posted after the previous click has run. That flag is shared by every such
            // listener, so a quick second tap on any of these views is ignored.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // All six listeners call the same target.onClick, so the activity must tell
                    // the views apart by p0's id.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.mall_new_cbtag2, "field 'cbTag2' and method 'onClick'");
            target.cbTag2 = finder.castView(view, R.id.mall_new_cbtag2, "field 'cbTag2'");
            view_mall_new_cbtag2 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.mall_new_cbtag3, "field 'cbTag3' and method 'onClick'");
            target.cbTag3 = finder.castView(view, R.id.mall_new_cbtag3, "field 'cbTag3'");
            view_mall_new_cbtag3 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.mall_new_cbtag4, "field 'cbTag4' and method 'onClick'");
            target.cbTag4 = finder.castView(view, R.id.mall_new_cbtag4, "field 'cbTag4'");
            view_mall_new_cbtag4 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.mall_new_recyclerview, "field 'recyclerView'", RecyclerView.class);
            target.recyclerView_tag = finder.findRequiredViewAsType(source, R.id.mall_new_recyclerview_tag, "field 'recyclerView_tag'", RecyclerView.class);
            target.llSecondTag = finder.findRequiredViewAsType(source, R.id.mall_new_llsecondtag, "field 'llSecondTag'", LinearLayout.class);
            target.llInner = finder.findRequiredViewAsType(source, R.id.mall_llinner, "field 'llInner'", LinearLayout.class);
            target.llOuter = finder.findRequiredViewAsType(source, R.id.mall_llouter, "field 'llOuter'", LinearLayout.class);
            target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.mall_pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
            // The description names only the method because this view is bound for its click alone
            // and never stored on the target.
            view = finder.findRequiredView(source, R.id.mall_new_rlleft, "method 'onClick'");
            view_mall_new_rlleft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.mall_new_rlright, "method 'onClick'");
            view_mall_new_rlright = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Must run at most once per binding, and only after the constructor has finished.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails here instead of
            // hitting the view fields that were already nulled.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fields stops the activity from keeping dead views reachable after the
            // views are gone.
            target.toolbar = null;
            target.ivRight = null;
            target.tvTitle = null;
            target.banner_recycle = null;
            target.view = null;
            target.myScrollView = null;
            target.cbTag1 = null;
            target.cbTag2 = null;
            target.cbTag3 = null;
            target.cbTag4 = null;
            target.recyclerView = null;
            target.recyclerView_tag = null;
            target.llSecondTag = null;
            target.llInner = null;
            target.llOuter = null;
            target.pullToRefreshLayout = null;

            // Each anonymous listener captures target, so removing the listeners cuts the last
            // link from the views back to the activity. The view reference is then dropped.
            view_mall_new_cbtag1.setOnClickListener(null);
            view_mall_new_cbtag1 = null;
            view_mall_new_cbtag2.setOnClickListener(null);
            view_mall_new_cbtag2 = null;
            view_mall_new_cbtag3.setOnClickListener(null);
            view_mall_new_cbtag3 = null;
            view_mall_new_cbtag4.setOnClickListener(null);
            view_mall_new_cbtag4 = null;
            view_mall_new_rlleft.setOnClickListener(null);
            view_mall_new_rlleft = null;
            view_mall_new_rlright.setOnClickListener(null);
            view_mall_new_rlright = null;

            // Clearing target is what makes a later unbind() throw at the check above.
            this.target = null;
        }
    }
}

