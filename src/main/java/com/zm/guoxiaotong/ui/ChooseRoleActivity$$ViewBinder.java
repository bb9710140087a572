/*
 * Binds the role-choice screen's layout, toolbar, two radio buttons, radio group and login button
 * into the ChooseRoleActivity fields, and sends login-button clicks to its no-argument onClick.
 * The InnerUnbinder constructor performs all the lookups and keeps the button view. unbind uses
 * that view to detach the listener, then clears the fields and target.
 */
package com.zm.guoxiaotong.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class ChooseRoleActivity$$ViewBinder<T extends ChooseRoleActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ChooseRoleActivity> implements Unbinder {
        protected T target;

        /**
         * The only view given a listener, kept so unbind can clear it.
         */
        private View view2131689695;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.root_Layout = finder.findRequiredViewAsType(source, R.id.choose_root_layout, "field 'root_Layout'", LinearLayout.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.choose_toolbar, "field 'toolbar'", Toolbar.class);
            target.home = finder.findRequiredViewAsType(source, R.id.home, "field 'home'", RadioButton.class);
            target.school = finder.findRequiredViewAsType(source, R.id.school, "field 'school'", RadioButton.class);
            target.radioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
            // btLogin is looked up once and used both for the field and for the debounced click
            // listener.
            View view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
            target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
            view2131689695 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The target method takes no view, so the clicked view p0 is not passed on.
                    target.onClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, since target is nulled at the end of the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.root_Layout = null;
            target.toolbar = null;
            target.home = null;
            target.school = null;
            target.radioGroup = null;
            target.btLogin = null;

            view2131689695.setOnClickListener(null);
            view2131689695 = null;

            this.target = null;
        }
    }
}
