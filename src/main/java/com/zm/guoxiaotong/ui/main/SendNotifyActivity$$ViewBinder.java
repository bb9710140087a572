/*
 * Connects SendNotifyActivity's annotated fields to views in its layout, wires two toolbar click
 * targets to the activity's onClick, and can undo both. bind hands all the work to InnerUnbinder.
 * Its constructor looks up every view once, and its unbind clears them. A binding can be cleared
 * only once, because unbind nulls the target and a second call throws.
 */
package com.zm.guoxiaotong.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class SendNotifyActivity$$ViewBinder<T extends SendNotifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new SendNotifyActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views. The activity holds no fields for those two
   * views, so unbind needs these references to detach their listeners.
   */
  protected static class InnerUnbinder<T extends SendNotifyActivity> implements Unbinder {
    protected T target;

    private View llLeftView;

    private View rlRightView;

    /**
     * Every lookup is required, so one missing id makes the whole bind fail. The quoted text names
     * the field or method that the failed lookup was for.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.root_Layout = finder.findRequiredViewAsType(source, R.id.sendnotify_rootlayout, "field 'root_Layout'", LinearLayout.class);
      target.tvSubTitle = finder.findRequiredViewAsType(source, R.id.common_tvright, "field 'tvSubTitle'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      target.etTitle = finder.findRequiredViewAsType(source, R.id.send_eturltitle, "field 'etTitle'", EditText.class);
      target.etUrl = finder.findRequiredViewAsType(source, R.id.send_eturl, "field 'etUrl'", EditText.class);
      target.roleRecyview = finder.findRequiredViewAsType(source, R.id.role_recyview, "field 'roleRecyview'", RecyclerView.class);
      target.objRecyview = finder.findRequiredViewAsType(source, R.id.sendnotify_recyclerview_sendrange, "field 'objRecyview'", RecyclerView.class);
      target.cbObj = finder.findRequiredViewAsType(source, R.id.send_cbobj, "field 'cbObj'", CheckBox.class);
      target.rangeRecyview = finder.findRequiredViewAsType(source, R.id.range_recyview, "field 'rangeRecyview'", RecyclerView.class);
      target.cbRange = finder.findRequiredViewAsType(source, R.id.send_cbrange, "field 'cbRange'", CheckBox.class);
      target.rlRange = finder.findRequiredViewAsType(source, R.id.sendnotify_rlrangeobj, "field 'rlRange'", RelativeLayout.class);
      target.llSendPerson = finder.findRequiredViewAsType(source, R.id.send_llsendperson, "field 'llSendPerson'", LinearLayout.class);
      target.rlRangeClass = finder.findRequiredViewAsType(source, R.id.send_rlrangeclass, "field 'rlRangeClass'", RelativeLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      llLeftView = view;
      // Both toolbar views feed the activity's single onClick, which tells them apart by view id.
      // DebouncingOnClickListener filters repeated clicks that arrive together before passing one
      // on.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.common_rlright, "method 'onClick'");
      rlRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copying to a local and testing for null makes a repeated unbind fail at once with a clear
      // IllegalStateException.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is nulled, so the activity keeps no view references
      // after unbinding.
      target.root_Layout = null;
      target.tvSubTitle = null;
      target.recyclerView = null;
      target.etContent = null;
      target.etTitle = null;
      target.etUrl = null;
      target.roleRecyview = null;
      target.objRecyview = null;
      target.cbObj = null;
      target.rangeRecyview = null;
      target.cbRange = null;
      target.rlRange = null;
      target.llSendPerson = null;
      target.rlRangeClass = null;

      // Listeners are removed from the kept views, because the activity never held these two views
      // in its own fields.
      llLeftView.setOnClickListener(null);
      llLeftView = null;
      rlRightView.setOnClickListener(null);
      rlRightView = null;

      // Nulling the target marks this binding as cleared for the check at the start of unbind.
      this.target = null;
    }
  }
}
