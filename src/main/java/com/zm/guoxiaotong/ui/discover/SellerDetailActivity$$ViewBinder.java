/*
 * Looks up each view of the seller detail screen by resource id, stores it in the matching field
 * of a SellerDetailActivity, and wires six of those views so that a click reaches the activity's
 * onClick. bind only creates an InnerUnbinder, and all lookups and listener setup happen in its
 * constructor, in the order written. The unbinder keeps the target and each clickable view. Later,
 * unbind nulls every bound field, detaches the six listeners and marks itself cleared, so it can
 * run only once per bind.
 */
package com.zm.guoxiaotong.ui.discover;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zm.guoxiaotong.R;

public class SellerDetailActivity$$ViewBinder<T extends SellerDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Returns the unbinder the caller must keep. Because the lookups run inside its constructor, a
    // missing view fails here, not at first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus the six views that got a click listener. The target field also
   * serves as the already-cleared flag for unbind.
   */
  protected static class InnerUnbinder<T extends SellerDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each of the six holder fields keeps one clickable view only so unbind can remove its
     * listener. Plain bound views need no holder, because unbind nulls them through the target.
     */
    private View view2131690004;

    private View view2131690018;

    private View view2131690021;

    private View view2131690013;

    private View view2131690002;

    private View view2131690006;

    /**
     * Lookups run in written order, and the first id the source lacks makes the required lookup
     * fail. The quoted description names the field or method in that failure's message.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.cbFollow = finder.findRequiredViewAsType(source, R.id.sellerdetail_cbfollow, "field 'cbFollow'", CheckBox.class);
      // A view that is both a field and a click target is found once as a plain View. It is then
      // cast to the field's type and kept in a holder field, so one lookup serves the field, the
      // listener and unbind.
      view = finder.findRequiredView(source, R.id.sellerdetail_ivavatar, "field 'riAvatar' and method 'onClick'");
      target.riAvatar = finder.castView(view, R.id.sellerdetail_ivavatar, "field 'riAvatar'");
      view2131690004 = view;
      // All six listeners call the same target.onClick, so the activity tells the views apart by
      // id. The debouncing base class drops rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivDoorImg = finder.findRequiredViewAsType(source, R.id.sellerdetail_ivdoorimg, "field 'ivDoorImg'", ImageView.class);
      target.tvSellerName = finder.findRequiredViewAsType(source, R.id.sellerdetail_tvname, "field 'tvSellerName'", TextView.class);
      target.tvSellerPerson = finder.findRequiredViewAsType(source, R.id.sellerdetail_tvsellerperson, "field 'tvSellerPerson'", TextView.class);
      target.ivLandLine = finder.findRequiredViewAsType(source, R.id.sellerdetail_ivsellerlandline, "field 'ivLandLine'", ImageView.class);
      target.tvLandLine = finder.findRequiredViewAsType(source, R.id.sellerdetail_tvlandline, "field 'tvLandLine'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.sellerdetail_tvmobile, "field 'tvMobile'", TextView.class);
      target.tvDescribe = finder.findRequiredViewAsType(source, R.id.sellerdeatil_tvdescribe, "field 'tvDescribe'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.sellerdetail_tvaddress, "field 'tvAddress'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.sellerdetail_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.rlMall = finder.findRequiredViewAsType(source, R.id.sellerdetail_rlmall, "field 'rlMall'", RelativeLayout.class);
      target.rlArticle = finder.findRequiredViewAsType(source, R.id.sellerdetail_rlarticle, "field 'rlArticle'", RelativeLayout.class);
      target.recyclerView_mall = finder.findRequiredViewAsType(source, R.id.sellerdetail_recyclerview_mall, "field 'recyclerView_mall'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.sellerdetail_tvmore, "field 'tvMore' and method 'onClick'");
      target.tvMore = finder.castView(view, R.id.sellerdetail_tvmore, "field 'tvMore'");
      view2131690018 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sellerdetailmall_tvmore, "field 'tvMallMore' and method 'onClick'");
      target.tvMallMore = finder.castView(view, R.id.sellerdetailmall_tvmore, "field 'tvMallMore'");
      view2131690021 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sellerdetail_rldisplayall, "field 'rlDisplay' and method 'onClick'");
      target.rlDisplay = finder.castView(view, R.id.sellerdetail_rldisplayall, "field 'rlDisplay'");
      view2131690013 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivDisplay = finder.findRequiredViewAsType(source, R.id.sellerdetail_ivdisplayall, "field 'ivDisplay'", ImageView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.common_toolBar, "field 'toolbar'", Toolbar.class);
      target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.view_need_offset, "field 'coordinatorLayout'", CoordinatorLayout.class);
      target.ivPhone = finder.findRequiredViewAsType(source, R.id.sellerdetail_ivphone, "field 'ivPhone'", ImageView.class);
      target.llleft = finder.findRequiredViewAsType(source, R.id.common_llleft, "field 'llleft'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.sellerdetail_rlback, "field 'rlBack' and method 'onClick'");
      target.rlBack = finder.castView(view, R.id.sellerdetail_rlback, "field 'rlBack'");
      view2131690002 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlPhone = finder.findRequiredViewAsType(source, R.id.sellerdeatil_rlphone, "field 'rlPhone'", RelativeLayout.class);
      // The message icon is bound for its click only, so the target gets no field for it, but it
      // still needs a holder field here for unbind.
      view = finder.findRequiredView(source, R.id.sellerdetail_ivmessage, "method 'onClick'");
      view2131690006 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so a second call throws here instead of failing on
      // the views below.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field the constructor filled, so the activity keeps no views after unbind.
      target.cbFollow = null;
      target.riAvatar = null;
      target.ivDoorImg = null;
      target.tvSellerName = null;
      target.tvSellerPerson = null;
      target.ivLandLine = null;
      target.tvLandLine = null;
      target.tvMobile = null;
      target.tvDescribe = null;
      target.tvAddress = null;
      target.recyclerView = null;
      target.rlMall = null;
      target.rlArticle = null;
      target.recyclerView_mall = null;
      target.tvMore = null;
      target.tvMallMore = null;
      target.rlDisplay = null;
      target.ivDisplay = null;
      target.toolbar = null;
      target.coordinatorLayout = null;
      target.ivPhone = null;
      target.llleft = null;
      target.rlBack = null;
      target.rlPhone = null;

      // Each anonymous listener captures target, so clearing the listeners also drops the views'
      // references to the activity.
      view2131690004.setOnClickListener(null);
      view2131690004 = null;
      view2131690018.setOnClickListener(null);
      view2131690018 = null;
      view2131690021.setOnClickListener(null);
      view2131690021 = null;
      view2131690013.setOnClickListener(null);
      view2131690013 = null;
      view2131690002.setOnClickListener(null);
      view2131690002 = null;
      view2131690006.setOnClickListener(null);
      view2131690006 = null;

      // Clearing target last marks this unbinder as used, which the check at the top relies on.
      this.target = null;
    }
  }
}
