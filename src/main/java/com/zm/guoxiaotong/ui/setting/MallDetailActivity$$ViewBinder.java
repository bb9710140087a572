/*
 * Binds MallDetailActivity's annotated view fields and click handlers to the views of a layout,
 * and later clears them. bind hands all work to InnerUnbinder, whose constructor looks up each
 * view by id, stores it on the activity and attaches debounced click listeners that all call the
 * activity's single onClick. The unbinder keeps the activity and the three clickable views, so
 * unbind can null the fields and detach the listeners. unbind may run only once after bind.
 */
package com.zm.guoxiaotong.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zm.guoxiaotong.R;

/**
 * Typed to MallDetailActivity so it can write straight into that activity's package-private view
 * fields.
 */
public class MallDetailActivity$$ViewBinder<T extends MallDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so a missing view id fails here, at
    // bind time.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity and the clickable views so that unbind can reverse exactly what the
   * constructor set up.
   */
  protected static class InnerUnbinder<T extends MallDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the back button area.
     */
    private View llLeftView;

    private View btSubmitView;

    private View flSellerView;

    /**
     * findRequiredView and findRequiredViewAsType fail when the id is absent from the source, or
     * when the view is not of the requested type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rootLayout = finder.findRequiredView(source, R.id.malldetail_rootlayout, "field 'rootLayout'");
      target.ivThumb = finder.findRequiredViewAsType(source, R.id.malldetail_ivthumb, "field 'ivThumb'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.malldetail_tvtitle, "field 'tvTitle'", TextView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.malldetail_tvprice, "field 'tvPrice'", TextView.class);
      target.tvOther = finder.findRequiredViewAsType(source, R.id.malldetail_tvother, "field 'tvOther'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.malldetail_tvaddress, "field 'tvAddress'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.malldetail_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.webViewDesc = finder.findRequiredViewAsType(source, R.id.malldetail_webview_desc, "field 'webViewDesc'", WebView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.malldetail_pb, "field 'progressBar'", ProgressBar.class);
      target.circleImageView_seller = finder.findRequiredViewAsType(source, R.id.discdetail_seller_ivlogo, "field 'circleImageView_seller'", RoundedImageView.class);
      target.tvSellerName = finder.findRequiredViewAsType(source, R.id.discdetail_seller_tvname, "field 'tvSellerName'", TextView.class);
      target.tvSellerDescribe = finder.findRequiredViewAsType(source, R.id.discdetail_seller_tvdescribe, "field 'tvSellerDescribe'", TextView.class);
      target.cbFollow = finder.findRequiredViewAsType(source, R.id.discdetail_seller_checkbox_follow, "field 'cbFollow'", CheckBox.class);
      // One view serves both the btSubmit field and a click handler, so it is looked up once and
      // then cast.
      View view = finder.findRequiredView(source, R.id.malldetail_btok, "field 'btSubmit' and method 'onClick'");
      target.btSubmit = (Button) finder.castView(view, R.id.malldetail_btok, "field 'btSubmit'");
      btSubmitView = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the button starts
      // the next screen only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvNoGood = finder.findRequiredViewAsType(source, R.id.malldetail_tvok, "field 'tvNoGood'", TextView.class);
      target.tvIsReturn = finder.findRequiredViewAsType(source, R.id.malldetail_tvisreturn, "field 'tvIsReturn'", TextView.class);
      // These two views get click handlers but no activity field, so they are kept only in this
      // unbinder.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      llLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_flseller, "method 'onClick'");
      flSellerView = view;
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
      // A second call to unbind throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field that the constructor set, so the activity holds no views after unbind.
      target.rootLayout = null;
      target.ivThumb = null;
      target.tvTitle = null;
      target.tvPrice = null;
      target.tvOther = null;
      target.tvAddress = null;
      target.recyclerView = null;
      target.webViewDesc = null;
      target.progressBar = null;
      target.circleImageView_seller = null;
      target.tvSellerName = null;
      target.tvSellerDescribe = null;
      target.cbFollow = null;
      target.btSubmit = null;
      target.tvNoGood = null;
      target.tvIsReturn = null;

      // Removing the listeners drops their references to the target, so the views no longer keep
      // the activity alive.
      btSubmitView.setOnClickListener(null);
      btSubmitView = null;
      llLeftView.setOnClickListener(null);
      llLeftView = null;
      flSellerView.setOnClickListener(null);
      flSellerView = null;

      // Cleared last: this is what makes a repeated unbind call detectable.
      this.target = null;
    }
  }
}
