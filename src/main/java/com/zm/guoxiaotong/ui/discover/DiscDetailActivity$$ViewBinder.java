/*
 * Binds the detail screen's views and click handlers to a target activity. bind creates an
 * InnerUnbinder, whose constructor looks up each required view in the source, casts it and stores
 * it in the target's fields. The same constructor wires nine clickable views to the target's
 * single onClick method through debouncing listeners. The unbinder keeps its own references to
 * those nine views so that unbind can detach their listeners later. unbind nulls every bound field
 * on the target, clears the listeners and then drops the target, so a second call throws.
 */
package com.zm.guoxiaotong.ui.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.TagCloudLayout;

/**
 * Typed to the detail activity so the constructor can assign straight into its package-visible
 * view fields.
 */
public class DiscDetailActivity$$ViewBinder<T extends DiscDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call gets a fresh unbinder, so each binding owns its own set of listener
    // references to clear.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between construction and unbind; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends DiscDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set in the constructor; the other eight View
     * fields below serve the same purpose for their own clickable views.
     */
    private View llSellerView;

    private View tvMoreView;

    private View cbCollectView;

    private View ivPhoneView;

    private View commonLlleftView;

    private View rlShareView;

    private View bottomEtView;

    private View bottomRlcommentView;

    private View ivMessageView;

    /**
     * Every lookup here is required, so a missing id or a view of the wrong type fails during
     * binding rather than later as a null field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType finds and casts in one step; the quoted description names the field
      // in the failure message.
      target.webView = finder.findRequiredViewAsType(source, R.id.discdetail_webview, "field 'webView'", WebView.class);
      target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.discdetail_tvcommentnum, "field 'tvCommentNum'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
      target.llbottom = finder.findRequiredViewAsType(source, R.id.discdetail_llbottom, "field 'llbottom'", LinearLayout.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.discdetail_scrollview, "field 'scrollView'", PullToRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.discdetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
      target.iv = finder.findRequiredViewAsType(source, R.id.discdetail_iv, "field 'iv'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.discdetail_tvtitle, "field 'tvTitle'", TextView.class);
      target.tvAuthorName = finder.findRequiredViewAsType(source, R.id.discdetail_tvauthorname, "field 'tvAuthorName'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.discdetail_tvtime, "field 'tvTime'", TextView.class);
      target.rlTag = finder.findRequiredViewAsType(source, R.id.discdetail_rltag, "field 'rlTag'", RelativeLayout.class);
      target.tagCloudLayout = finder.findRequiredViewAsType(source, R.id.discdetail_taglayout, "field 'tagCloudLayout'", TagCloudLayout.class);
      target.flSeller = finder.findRequiredViewAsType(source, R.id.discdetail_flseller, "field 'flSeller'", FrameLayout.class);
      // A view that is both a field and a click target is fetched once as a plain View, then cast
      // into the field and kept locally, so the same instance receives the listener.
      view = finder.findRequiredView(source, R.id.discdetail_llseller, "field 'llSeller' and method 'onClick'");
      target.llSeller = finder.castView(view, R.id.discdetail_llseller, "field 'llSeller'");
      llSellerView = view;
      // The debouncing listener drops a repeat click that arrives right after the previous one,
      // then forwards the click to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every handler routes to the target's single onClick, which tells the views apart by
          // id.
          target.onClick(p0);
        }
      });
      target.circleImageView_seller = finder.findRequiredViewAsType(source, R.id.discdetail_seller_ivlogo, "field 'circleImageView_seller'", RoundedImageView.class);
      target.tvSellerName = finder.findRequiredViewAsType(source, R.id.discdetail_seller_tvname, "field 'tvSellerName'", TextView.class);
      target.tvSellerDescribe = finder.findRequiredViewAsType(source, R.id.discdetail_seller_tvdescribe, "field 'tvSellerDescribe'", TextView.class);
      target.cbFollow = finder.findRequiredViewAsType(source, R.id.discdetail_seller_checkbox_follow, "field 'cbFollow'", CheckBox.class);
      target.recyclerView_article = finder.findRequiredViewAsType(source, R.id.discdetail_recyclerView_article, "field 'recyclerView_article'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.discdetail_tvmore, "field 'tvMore' and method 'onClick'");
      target.tvMore = finder.castView(view, R.id.discdetail_tvmore, "field 'tvMore'");
      tvMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlTipShare = finder.findRequiredViewAsType(source, R.id.discdetail_rltipshare, "field 'rlTipShare'", RelativeLayout.class);
      target.tvTipShare = finder.findRequiredViewAsType(source, R.id.discdetail_tvtipshare, "field 'tvTipShare'", TextView.class);
      target.llComment = finder.findRequiredViewAsType(source, R.id.discdetail_llcomment, "field 'llComment'", LinearLayout.class);
      target.tv1 = finder.findRequiredViewAsType(source, R.id.disc_tv1, "field 'tv1'", TextView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.discdetail_tvbottom, "field 'tvTip'", TextView.class);
      target.tvNull = finder.findRequiredViewAsType(source, R.id.discdetail_tvnull, "field 'tvNull'", TextView.class);
      // The field is declared as an ImageView on the activity, and castView checks the found view
      // against that type.
      view = finder.findRequiredView(source, R.id.discdetail_cbcollect, "field 'cbCollect' and method 'onClick'");
      target.cbCollect = finder.castView(view, R.id.discdetail_cbcollect, "field 'cbCollect'");
      cbCollectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_ivphone, "field 'ivPhone' and method 'onClick'");
      target.ivPhone = finder.castView(view, R.id.discdetail_ivphone, "field 'ivPhone'");
      ivPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This and the next four views are bound only for clicks and have no field on the target, so
      // the description mentions only the method.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      commonLlleftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_rlshare, "method 'onClick'");
      rlShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_bottom_et, "method 'onClick'");
      bottomEtView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_bottom_rlcomment, "method 'onClick'");
      bottomRlcommentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discdetail_ivmessage, "method 'onClick'");
      ivMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Reads the target into a local so the null check and the field clearing below use one
      // consistent reference.
      T target = this.target;
      // Guards against a second unbind after the target has already been dropped at the end of
      // this method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field lets the activity stop holding its views after unbinding.
      target.webView = null;
      target.tvCommentNum = null;
      target.progressBar = null;
      target.llbottom = null;
      target.scrollView = null;
      target.recyclerView = null;
      target.iv = null;
      target.tvTitle = null;
      target.tvAuthorName = null;
      target.tvTime = null;
      target.rlTag = null;
      target.tagCloudLayout = null;
      target.flSeller = null;
      target.llSeller = null;
      target.circleImageView_seller = null;
      target.tvSellerName = null;
      target.tvSellerDescribe = null;
      target.cbFollow = null;
      target.recyclerView_article = null;
      target.tvMore = null;
      target.rlTipShare = null;
      target.tvTipShare = null;
      target.llComment = null;
      target.tv1 = null;
      target.tvTip = null;
      target.tvNull = null;
      target.cbCollect = null;
      target.ivPhone = null;

      // Listeners are removed before the references are dropped, so these views can no longer call
      // back into the target.
      llSellerView.setOnClickListener(null);
      llSellerView = null;
      tvMoreView.setOnClickListener(null);
      tvMoreView = null;
      cbCollectView.setOnClickListener(null);
      cbCollectView = null;
      ivPhoneView.setOnClickListener(null);
      ivPhoneView = null;
      commonLlleftView.setOnClickListener(null);
      commonLlleftView = null;
      rlShareView.setOnClickListener(null);
      rlShareView = null;
      bottomEtView.setOnClickListener(null);
      bottomEtView = null;
      bottomRlcommentView.setOnClickListener(null);
      bottomRlcommentView = null;
      ivMessageView.setOnClickListener(null);
      ivMessageView = null;

      // Clearing the target last is what makes a later unbind call fail the check at the top.
      this.target = null;
    }
  }
}
