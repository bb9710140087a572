/*
 * Binds the nine view fields of a ReportDetailAdapter.ViewHolder: the avatar, the text views, the
 * checkbox and the bottom panel. Each field gets the view with the matching id in the source, and
 * unbind later clears all of them. bind hands the work to an InnerUnbinder, which does each lookup
 * in its constructor and keeps the holder. unbind nulls every field and then the holder, so it
 * must follow bind and works only once.
 */
package com.zm.guoxiaotong.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

public class ReportDetailAdapter$ViewHolder$$ViewBinder<T extends ReportDetailAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ReportDetailAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Every lookup is required and checked against the expected class, so a layout lacking
            // any of these ids stops the bind at once.
            target.circleImageView = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_ivavatar, "field 'circleImageView'", CircleImageView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvname, "field 'tvName'", TextView.class);
            target.tvScore = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvscore, "field 'tvScore'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvtime, "field 'tvTime'", TextView.class);
            target.tvContent = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvcontent, "field 'tvContent'", TextView.class);
            // The checkbox and the panel bound just after it are what the adapter's checked
            // listener toggles.
            target.checkBox = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_checkbox, "field 'checkBox'", CheckBox.class);
            target.tvTotal = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvtotal, "field 'tvTotal'", TextView.class);
            target.tvTotalScore = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_tvtotalscore, "field 'tvTotalScore'", TextView.class);
            target.rlBottom = finder.findRequiredViewAsType(source, R.id.item_classreportdetail_rlbottom, "field 'rlBottom'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind after the bindings are cleared throws rather than repeating the
            // clearing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.circleImageView = null;
            target.tvName = null;
            target.tvScore = null;
            target.tvTime = null;
            target.tvContent = null;
            target.checkBox = null;
            target.tvTotal = null;
            target.tvTotalScore = null;
            target.rlBottom = null;

            // Clearing the holder reference is what the guard above checks on a later call.
            this.target = null;
        }
    }
}
