/*
 * Binds the views and click handlers of ForgetPwdActivity by resource id and releases them again.
 * The InnerUnbinder constructor finds each required view through the Finder and stores it into the
 * activity. Three views, the verify-code button, the next button and the common left bar, get
 * debouncing listeners that all call the activity's single onClick, which tells them apart by id.
 * unbind clears the activity fields, then detaches and drops the three listener views, and clears
 * target so that it can run only once.
 */
package com.zm.guoxiaotong.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.EditTextFocus;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetPwdActivity> implements Unbinder {
    protected T target;

    /**
     * These three references exist only so unbind can remove the listeners. common_llleft has no
     * activity field, so it would be unreachable otherwise.
     */
    private View btVerifyCodeView;

    private View btNextView;

    private View commonLlleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails if its id is absent from the source, so a layout missing any of
      // these views fails during bind, inside onCreate.
      target.rootLayout = finder.findRequiredView(source, R.id.forgetpwd_rootlayout, "field 'rootLayout'");
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditTextFocus.class);
      view = finder.findRequiredView(source, R.id.bt_verify_code, "field 'btVerifyCode' and method 'onClick'");
      target.btVerifyCode = finder.castView(view, R.id.bt_verify_code, "field 'btVerifyCode'");
      btVerifyCodeView = view;
      // DebouncingOnClickListener drops clicks that arrive before it is re-enabled on the main
      // thread, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etVerifyCode = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditTextFocus.class);
      target.etPassword1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditTextFocus.class);
      target.etPassword2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditTextFocus.class);
      view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
      target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
      btNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      commonLlleftView = view;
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

      // The listener views are held by this object, not by the target, so nulling the target
      // fields first does not lose them.
      target.rootLayout = null;
      target.etPhone = null;
      target.btVerifyCode = null;
      target.etVerifyCode = null;
      target.etPassword1 = null;
      target.etPassword2 = null;
      target.btNext = null;

      btVerifyCodeView.setOnClickListener(null);
      btVerifyCodeView = null;
      btNextView.setOnClickListener(null);
      btNextView = null;
      commonLlleftView.setOnClickListener(null);
      commonLlleftView = null;

      this.target = null;
    }
  }
}
