/*
 * Connects ClassManagerActivity's layout to its fields and sends their clicks to its onClick
 * method, following Butter Knife's ViewBinder contract. bind creates an InnerUnbinder, and that
 * constructor does every lookup and attaches every listener, so the activity's fields are filled
 * by the time bind returns. Seven of the views get a debouncing listener that forwards to
 * target.onClick, which tells them apart by view id. unbind undoes this: it nulls the activity's
 * fields, detaches those seven listeners and drops the target, and it works only once.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

/**
 * T may be ClassManagerActivity or any subclass of it, because every binding writes through fields
 * declared on ClassManagerActivity.
 */
public class ClassManagerActivity$$ViewBinder<T extends ClassManagerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The InnerUnbinder constructor does all the binding work. The returned object is the only
        // handle that can undo it.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity and the raw views that carry click listeners, so unbind can reach
     * them again.
     */
    protected static class InnerUnbinder<T extends ClassManagerActivity> implements Unbinder {
        protected T target;

        /**
         * Only views with an onClick binding are kept here. Plain field bindings need no teardown
         * beyond nulling the activity's field.
         */
        private View tvCancelView;
        private View llLeftView;
        private View llRightView;
        private View btBottomView;
        private View layoutRl1View;
        private View ivDeleteView;
        private View layoutSearchBtView;

        /**
         * Every lookup is required. The quoted text names the field or method that asked for the
         * id, and it appears in the finder's error when the layout lacks that id. A layout missing
         * any of these views therefore fails at bind time, not later.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.rootLayout = finder.findRequiredView(source, R.id.grademanager_rootlayout, "field 'rootLayout'");
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.common_tvtitle, "field 'tvTitle'", TextView.class);
            // A view that is both a field and a click target is looked up once as a plain View and
            // then cast to the field type. That way the listener and the field refer to the same
            // instance.
            view = finder.findRequiredView(source, R.id.common_tvcancel, "field 'tvCancel' and method 'onClick'");
            target.tvCancel = (TextView) finder.castView(view, R.id.common_tvcancel, "field 'tvCancel'");
            tvCancelView = view;
            // Butter Knife's debouncing listener ignores further taps until the main thread runs
            // its posted reset, so a quick double tap reaches onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every listener forwards to the same target.onClick, which switches on the
                    // view's id. A new click target needs its id both in the @OnClick list and as
                    // a case in that switch.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.common_llleft, "field 'llLeft' and method 'onClick'");
            target.llLeft = (LinearLayout) finder.castView(view, R.id.common_llleft, "field 'llLeft'");
            llLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.toolbar = finder.findRequiredViewAsType(source, R.id.common_toolBar, "field 'toolbar'", Toolbar.class);
            target.ivRight = finder.findRequiredViewAsType(source, R.id.common_ivright, "field 'ivRight'", ImageView.class);
            target.scrollView = finder.findRequiredViewAsType(source, R.id.grademanager_scrollview, "field 'scrollView'", ScrollView.class);
            view = finder.findRequiredView(source, R.id.common_rlright, "field 'llRight' and method 'onClick'");
            target.llRight = (LinearLayout) finder.castView(view, R.id.common_rlright, "field 'llRight'");
            llRightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.radioGroup = finder.findRequiredViewAsType(source, R.id.common_rg, "field 'radioGroup'", RadioGroup.class);
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.grademanager_gridview, "field 'recyclerView'", RecyclerView.class);
            target.recyclerView_team = finder.findRequiredViewAsType(source, R.id.classmanage_recyclerview_team, "field 'recyclerView_team'", RecyclerView.class);
            target.tvGrade = finder.findRequiredViewAsType(source, R.id.grademanager_tvgrade, "field 'tvGrade'", TextView.class);
            target.tvNum = finder.findRequiredViewAsType(source, R.id.grademanager_tvnum, "field 'tvNum'", TextView.class);
            view = finder.findRequiredView(source, R.id.grademanager_btbottom, "field 'btBottom' and method 'onClick'");
            target.btBottom = (Button) finder.castView(view, R.id.grademanager_btbottom, "field 'btBottom'");
            btBottomView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.layout_search_rl_1, "field 'layout_rl_1' and method 'onClick'");
            target.layout_rl_1 = (RelativeLayout) finder.castView(view, R.id.layout_search_rl_1, "field 'layout_rl_1'");
            layoutRl1View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.layout_rl_2 = finder.findRequiredViewAsType(source, R.id.layout_search_rl_2, "field 'layout_rl_2'", RelativeLayout.class);
            target.layout_etSearch = finder.findRequiredViewAsType(source, R.id.layout_search_etcontent, "field 'layout_etSearch'", EditText.class);
            view = finder.findRequiredView(source, R.id.layout_search_ivdelete, "field 'ivDelete' and method 'onClick'");
            target.ivDelete = (ImageView) finder.castView(view, R.id.layout_search_ivdelete, "field 'ivDelete'");
            ivDeleteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The search button has a click binding but no field, so it is looked up and never
            // cast.
            view = finder.findRequiredView(source, R.id.layout_search_bt, "method 'onClick'");
            layoutSearchBtView = view;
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
            // The first unbind sets target to null, so any second call throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clears every field bound in the constructor, so the activity no longer holds
            // references to its views after unbinding.
            target.rootLayout = null;
            target.tvTitle = null;
            target.tvCancel = null;
            target.llLeft = null;
            target.toolbar = null;
            target.ivRight = null;
            target.scrollView = null;
            target.llRight = null;
            target.radioGroup = null;
            target.recyclerView = null;
            target.recyclerView_team = null;
            target.tvGrade = null;
            target.tvNum = null;
            target.btBottom = null;
            target.layout_rl_1 = null;
            target.layout_rl_2 = null;
            target.layout_etSearch = null;
            target.ivDelete = null;

            // Each listener is an anonymous object that captures target. Removing it releases that
            // reference, and nulling the stored view drops the view itself.
            tvCancelView.setOnClickListener(null);
            tvCancelView = null;
            llLeftView.setOnClickListener(null);
            llLeftView = null;
            llRightView.setOnClickListener(null);
            llRightView = null;
            btBottomView.setOnClickListener(null);
            btBottomView = null;
            layoutRl1View.setOnClickListener(null);
            layoutRl1View = null;
            ivDeleteView.setOnClickListener(null);
            ivDeleteView = null;
            layoutSearchBtView.setOnClickListener(null);
            layoutSearchBtView = null;

            // Marks the bindings as cleared, so a later unbind hits the check above.
            this.target = null;
        }
    }
}
