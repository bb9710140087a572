/*
 * Binds the views of a ReturnActivity through ButterKnife. bind hands the target, finder and
 * source to an InnerUnbinder. Its constructor looks up each view by id, stores it in the matching
 * target field and attaches debounced click listeners to the back and submit views, which both
 * forward to target.onClick. The unbinder keeps the target and the two clicked views so that
 * unbind can null every field and detach both listeners. A second unbind throws, because the first
 * one clears the stored target at its end.
 */
package com.zm.guoxiaotong.ui.setting.Mall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.EditTextFocus;

public class ReturnActivity$$ViewBinder<T extends ReturnActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Every lookup happens inside the InnerUnbinder constructor, so a required view missing from
    // source makes bind fail before any Unbinder is returned.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReturnActivity> implements Unbinder {
    /**
     * Held until unbind; a null value here marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Holds the common_llleft view so that unbind can remove the click listener set on it.
     */
    private View view2131690262;

    /**
     * Holds the return_btsubmit view for the same reason.
     */
    private View view2131689965;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails with an error naming the quoted field when the id is absent or
      // the view is not of the given class, so layout ids and field types must stay in step.
      target.tvId = finder.findRequiredViewAsType(source, R.id.item_order_tvid, "field 'tvId'", TextView.class);
      target.btCopy = finder.findRequiredViewAsType(source, R.id.item_order_btcopy, "field 'btCopy'", Button.class);
      target.rlSeller = finder.findRequiredViewAsType(source, R.id.item_order_rlseller, "field 'rlSeller'", RelativeLayout.class);
      target.circleImageView = finder.findRequiredViewAsType(source, R.id.item_order_sellavatar, "field 'circleImageView'", CircleImageView.class);
      target.tvSellerName = finder.findRequiredViewAsType(source, R.id.item_order_tvsellname, "field 'tvSellerName'", TextView.class);
      target.tvState = finder.findRequiredViewAsType(source, R.id.item_order_tvstate, "field 'tvState'", TextView.class);
      target.ivDelete = finder.findRequiredViewAsType(source, R.id.item_order_ivdelete, "field 'ivDelete'", ImageView.class);
      target.ivMall = finder.findRequiredViewAsType(source, R.id.item_order_ivmall, "field 'ivMall'", ImageView.class);
      target.tvMallName = finder.findRequiredViewAsType(source, R.id.item_order_tvmallname, "field 'tvMallName'", TextView.class);
      target.tvOther = finder.findRequiredViewAsType(source, R.id.item_order_tvother, "field 'tvOther'", TextView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.item_order_tvprice, "field 'tvPrice'", TextView.class);
      target.tvSendStyle = finder.findRequiredViewAsType(source, R.id.item_order_tvsendstyle, "field 'tvSendStyle'", TextView.class);
      target.tvMessage1 = finder.findRequiredViewAsType(source, R.id.item_order_tvmessage1, "field 'tvMessage1'", TextView.class);
      target.spinner = finder.findRequiredViewAsType(source, R.id.return_spinner, "field 'spinner'", Spinner.class);
      target.llName = finder.findRequiredViewAsType(source, R.id.return_llname, "field 'llName'", LinearLayout.class);
      target.llNumber = finder.findRequiredViewAsType(source, R.id.return_llnumber, "field 'llNumber'", LinearLayout.class);
      target.etName = finder.findRequiredViewAsType(source, R.id.return_etname, "field 'etName'", EditTextFocus.class);
      target.etNumber = finder.findRequiredViewAsType(source, R.id.return_etnumber, "field 'etNumber'", EditTextFocus.class);
      target.etMessage = finder.findRequiredViewAsType(source, R.id.return_etmessage, "field 'etMessage'", EditTextFocus.class);
      // Both clicked views go to the single target.onClick, which tells them apart by view id; the
      // debouncing listener drops a click that arrives before it has re-enabled after the previous
      // one.
      view2131690262 = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      view2131690262.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view2131689965 = finder.findRequiredView(source, R.id.return_btsubmit, "method 'onClick'");
      view2131689965.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first one sets this.target to null as its last
      // step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing each field keeps the activity from holding on to views after unbind.
      target.tvId = null;
      target.btCopy = null;
      target.rlSeller = null;
      target.circleImageView = null;
      target.tvSellerName = null;
      target.tvState = null;
      target.ivDelete = null;
      target.ivMall = null;
      target.tvMallName = null;
      target.tvOther = null;
      target.tvPrice = null;
      target.tvSendStyle = null;
      target.tvMessage1 = null;
      target.spinner = null;
      target.llName = null;
      target.llNumber = null;
      target.etName = null;
      target.etNumber = null;
      target.etMessage = null;

      // Listeners are removed before the references are dropped, so the views no longer call back
      // into the target.
      view2131690262.setOnClickListener(null);
      view2131690262 = null;
      view2131689965.setOnClickListener(null);
      view2131689965 = null;

      this.target = null;
    }
  }
}
