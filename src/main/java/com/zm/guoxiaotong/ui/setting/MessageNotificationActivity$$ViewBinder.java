/*
 * Binds the notification settings screen's views into its annotated fields and sends clicks on the
 * back area to its onClick method. The returned unbinder later clears those fields and that
 * listener.
 */
package com.zm.guoxiaotong.ui.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class MessageNotificationActivity$$ViewBinder<T extends com.zm.guoxiaotong.ui.setting.MessageNotificationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MessageNotificationActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zm.guoxiaotong.ui.setting.MessageNotificationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener it set; the target has no field for this
     * view.
     */
    private View llLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id in the inflated layout fails here with the quoted
      // field name in the message rather than leaving a null field.
      target.rootLayout = finder.findRequiredView(source, R.id.msgnotification_rootlayout, "field 'rootLayout'");
      target.switchCompatNewMsg = finder.findRequiredViewAsType(source, R.id.msgnotification_iwnewmsg, "field 'switchCompatNewMsg'", SwitchCompat.class);
      target.switchCompatVoice = finder.findRequiredViewAsType(source, R.id.msgnotification_iwvoice, "field 'switchCompatVoice'", SwitchCompat.class);
      target.rlVoice = finder.findRequiredViewAsType(source, R.id.msgnotification_rlvoice, "field 'rlVoice'", RelativeLayout.class);
      View view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      llLeftView = view;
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
      // A second unbind finds target already null and throws, so each unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.switchCompatNewMsg = null;
      target.switchCompatVoice = null;
      target.rlVoice = null;

      llLeftView.setOnClickListener(null);
      llLeftView = null;

      this.target = null;
    }
  }
}
