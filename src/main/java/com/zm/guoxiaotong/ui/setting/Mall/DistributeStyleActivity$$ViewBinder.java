/*
 * Connects DistributeStyleActivity's view fields to the views in its layout and sends three clicks
 * to its onClick. bind creates an InnerUnbinder, whose constructor does every lookup and attaches
 * every listener against the given source. The returned object's unbind later releases them. The
 * activity's fields can only be used between that bind and unbind, and unbind may run only once
 * for each InnerUnbinder.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class DistributeStyleActivity$$ViewBinder<T extends DistributeStyleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clicked views, because unbind needs them to detach the
   * listeners set here.
   */
  protected static class InnerUnbinder<T extends DistributeStyleActivity> implements Unbinder {
    protected T target;

    private View view2131689632;

    private View view2131690262;

    private View view2131689638;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup goes through the finder with source, and the quoted text names which field or
      // method needs that id.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.distribute_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.ivMall = finder.findRequiredViewAsType(source, R.id.distribute_ivmall, "field 'ivMall'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.distribute_tvtitle, "field 'tvTitle'", TextView.class);
      target.tvStyle = finder.findRequiredViewAsType(source, R.id.distribute_tvstyle, "field 'tvStyle'", TextView.class);
      target.tvScore = finder.findRequiredViewAsType(source, R.id.distribute_tvscore, "field 'tvScore'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.distribute_tvaddress, "field 'tvAddress'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.distribute_tvphone, "field 'tvPhone'", TextView.class);
      // rlAddress is both a field and a click target, so it is looked up as a plain View, kept for
      // unbind, and then cast into the field.
      view = finder.findRequiredView(source, R.id.distribute_rladdress, "field 'rlAddress' and method 'onClick'");
      target.rlAddress = finder.castView(view, R.id.distribute_rladdress, "field 'rlAddress'");
      view2131689632 = view;
      // All three listeners call the same target.onClick, which picks the action from the clicked
      // view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvChoiceAddress = finder.findRequiredViewAsType(source, R.id.distribute_tvchoiceaddress, "field 'tvChoiceAddress'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.distribute_tvmessage, "field 'tvMessage'", TextView.class);
      target.etMessage = finder.findRequiredViewAsType(source, R.id.distribute_etmessage, "field 'etMessage'", EditText.class);
      target.tvSelfAddress = finder.findRequiredViewAsType(source, R.id.distribute_tvselfaddress, "field 'tvSelfAddress'", TextView.class);
      // The back control and the submit button have no field in the activity, so only the view
      // holding their listener is stored.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.distribute_btsubmit, "method 'onClick'");
      view2131689638 = view;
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
      // target is nulled at the end of this method, so a second unbind call throws here instead of
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.ivMall = null;
      target.tvTitle = null;
      target.tvStyle = null;
      target.tvScore = null;
      target.tvAddress = null;
      target.tvPhone = null;
      target.rlAddress = null;
      target.tvChoiceAddress = null;
      target.tvMessage = null;
      target.etMessage = null;
      target.tvSelfAddress = null;

      // Removing the listeners stops the anonymous listeners, which hold target, from outliving
      // the unbinding.
      view2131689632.setOnClickListener(null);
      view2131689632 = null;
      view2131690262.setOnClickListener(null);
      view2131690262 = null;
      view2131689638.setOnClickListener(null);
      view2131689638 = null;

      this.target = null;
    }
  }
}
