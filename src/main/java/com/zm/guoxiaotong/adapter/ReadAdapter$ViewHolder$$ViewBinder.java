/*
 * Binds the eight view fields of a ReadAdapter.ViewHolder to the views with matching resource ids
 * in the source, and clears them again. bind only creates an InnerUnbinder, whose constructor does
 * every lookup. The returned Unbinder keeps the holder until unbind nulls each field and then
 * drops the holder, so bind must come before unbind and unbind works once.
 */
package com.zm.guoxiaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class ReadAdapter$ViewHolder$$ViewBinder<T extends ReadAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ReadAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required and typed, so a missing id or a view of the wrong class
            // fails here while binding rather than later when the field is used; the quoted field
            // name only labels that failure.
            target.recyclerView_s = finder.findRequiredViewAsType(source, R.id.item_recyclerview_readclass_student, "field 'recyclerView_s'", RecyclerView.class);
            target.tvTeacher = finder.findRequiredViewAsType(source, R.id.item_readclass_tv1, "field 'tvTeacher'", TextView.class);
            target.recyclerView_t = finder.findRequiredViewAsType(source, R.id.item_recyclerview_readclass_teacher, "field 'recyclerView_t'", RecyclerView.class);
            target.tvStudent = finder.findRequiredViewAsType(source, R.id.item_readclass_tv2, "field 'tvStudent'", TextView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.item_readclass_tvclassname, "field 'tvName'", TextView.class);
            target.tvNum = finder.findRequiredViewAsType(source, R.id.item_readclass_tvright, "field 'tvNum'", TextView.class);
            target.tvSum = finder.findRequiredViewAsType(source, R.id.item_readclass_tvsum, "field 'tvSum'", TextView.class);
            // This one is looked up without a type, so the field is a plain View.
            target.view = finder.findRequiredView(source, R.id.item_readclass_view_1, "field 'view'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the holder already dropped and throws instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.recyclerView_s = null;
            target.tvTeacher = null;
            target.recyclerView_t = null;
            target.tvStudent = null;
            target.tvName = null;
            target.tvNum = null;
            target.tvSum = null;
            target.view = null;

            // Dropping the holder last marks this unbinder as spent for the guard above.
            this.target = null;
        }
    }
}
