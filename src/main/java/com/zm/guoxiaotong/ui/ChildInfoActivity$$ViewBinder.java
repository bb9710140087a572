/*
 * Wires the child-info screen's views into the ChildInfoActivity fields and routes clicks on the
 * birthday field, the next button and the common_llleft view to the activity's single
 * onClick(View) method. bind hands all the work to InnerUnbinder. Its constructor looks up each
 * view from source through the Finder, attaches debouncing click listeners, and keeps the three
 * clicked views in private fields. unbind later nulls the activity's fields, detaches those
 * listeners and clears target, so each binding can be undone only once.
 */
package com.zm.guoxiaotong.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.EditTextFocus;
import com.zm.guoxiaotong.widget.MyRadioButton;

public class ChildInfoActivity$$ViewBinder<T extends ChildInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Binding happens entirely in the InnerUnbinder constructor, and the returned object is
        // the only handle for undoing it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ChildInfoActivity> implements Unbinder {
        protected T target;

        /**
         * Holds the birthday view so unbind can remove its listener; the next two view fields do
         * the same for the next button and the common_llleft view.
         */
        private View view2131689684;

        private View view2131689690;

        private View view2131690262;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequiredView call fails with a message naming the field if the id is absent
            // from source, so the layout must contain every id used here.
            target.rootLayout = finder.findRequiredView(source, R.id.childinfo_rootlayout, "field 'rootLayout'");
            target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditTextFocus.class);
            target.etChildName = finder.findRequiredViewAsType(source, R.id.et_child_name, "field 'etChildName'", EditTextFocus.class);
            // This view is both a field and a click source, so it is looked up once, cast into the
            // field, and then reused for the listener.
            View view = finder.findRequiredView(source, R.id.et_child_birthday, "field 'etChildBirthday' and method 'onClick'");
            target.etChildBirthday = finder.castView(view, R.id.et_child_birthday, "field 'etChildBirthday'");
            view2131689684 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditTextFocus.class);
            target.man = finder.findRequiredViewAsType(source, R.id.man, "field 'man'", RadioButton.class);
            target.women = finder.findRequiredViewAsType(source, R.id.women, "field 'women'", RadioButton.class);
            target.radiogroup = finder.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
            target.relationRadio = finder.findRequiredViewAsType(source, R.id.relation_radio, "field 'relationRadio'", MyRadioButton.class);
            view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
            target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
            view2131689690 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // common_llleft has no field in the activity, so only the view itself is kept, in
            // view2131690262, for unbind.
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
            // A second unbind call throws, because target is set to null at the end of the first
            // one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.rootLayout = null;
            target.etName = null;
            target.etChildName = null;
            target.etChildBirthday = null;
            target.etPassword = null;
            target.man = null;
            target.women = null;
            target.radiogroup = null;
            target.relationRadio = null;
            target.btNext = null;

            // Listeners are removed before the view references are dropped, so the released views
            // no longer reach the activity through the anonymous listeners.
            view2131689684.setOnClickListener(null);
            view2131689684 = null;
            view2131689690.setOnClickListener(null);
            view2131689690 = null;
            view2131690262.setOnClickListener(null);
            view2131690262 = null;

            this.target = null;
        }
    }
}
