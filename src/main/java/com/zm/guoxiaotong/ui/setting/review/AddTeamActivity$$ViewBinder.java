/*
 * Binds the add-team screen's views into AddTeamActivity's fields and routes five clickable views
 * to its onClick handler. bind hands the work to an InnerUnbinder, whose constructor looks up
 * every view from source through the Finder. It also assigns the target fields and attaches a
 * debouncing click listener to each clickable view. The holder keeps its own references to those
 * five views so that unbind can detach their listeners. unbind can run once only, because it nulls
 * target at the end and a second call throws.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

/**
 * ViewBinder for AddTeamActivity; all lookups and listener wiring happen when bind constructs the
 * InnerUnbinder, not in bind itself.
 */
public class AddTeamActivity$$ViewBinder<T extends com.zm.guoxiaotong.ui.setting.review.AddTeamActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle that can later clear these fields and listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.zm.guoxiaotong.ui.setting.review.AddTeamActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener attached to this view.
     */
    private View viewLayoutSearchRl1;

    private View viewLayoutSearchIvdelete;

    /**
     * common_llleft has no field on the activity, so this holder field is its only reference for
     * unbinding.
     */
    private View viewCommonLlleft;

    /**
     * creategroup_btok is bound only for its click handler; this reference lets unbind detach that
     * handler.
     */
    private View viewCreategroupBtok;

    private View viewLayoutSearchBt;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      View view;
      // Every lookup is required: if an id is missing from the inflated layout, the Finder fails
      // during binding and uses the quoted description in its error.
      target.rootLayout = finder.findRequiredView(source, R.id.addteam_rootlayout, "field 'rootLayout'");
      target.recyclerViewList = finder.findRequiredViewAsType(source, R.id.creategroup_recyclerview, "field 'recyclerViewList'", RecyclerView.class);
      target.recyclerViewList_select = finder.findRequiredViewAsType(source, R.id.creategroup_recyclerview_select, "field 'recyclerViewList_select'", RecyclerView.class);
      target.tvSelectedNum = finder.findRequiredViewAsType(source, R.id.creategroup_tvpersonnum, "field 'tvSelectedNum'", TextView.class);
      target. etContent= finder.findRequiredViewAsType(source, R.id.creategroup_etteamname, "field 'etContent'", EditText.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.creategroup_scrollview, "field 'scrollView'", ScrollView.class);
      target.llSearch = finder.findRequiredViewAsType(source, R.id.creategroup_llsearch, "field 'llSearch'", LinearLayout.class);
      // One lookup serves both a field and a click handler; castView then checks that the view
      // really is a RelativeLayout before it is stored.
      view = finder.findRequiredView(source, R.id.layout_search_rl_1, "field 'layout_rl_1' and method 'onClick'");
      target.layout_rl_1 = (RelativeLayout) finder.castView(view, R.id.layout_search_rl_1, "field 'layout_rl_1'");
      viewLayoutSearchRl1 = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks. All five listeners call the same
      // target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.layout_rl_2 = finder.findRequiredViewAsType(source, R.id.layout_search_rl_2, "field 'layout_rl_2'", RelativeLayout.class);
      target.layout_etSearch = finder.findRequiredViewAsType(source, R.id.layout_search_etcontent, "field 'layout_etSearch'", EditText.class);
      view = finder.findRequiredView(source, R.id.layout_search_ivdelete, "field 'ivDelete' and method 'onClick'");
      target.ivDelete = (ImageView) finder.castView(view, R.id.layout_search_ivdelete, "field 'ivDelete'");
      viewLayoutSearchIvdelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This view is needed only for its click, so no target field is assigned.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      viewCommonLlleft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.creategroup_btok, "method 'onClick'");
      viewCreategroupBtok = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_search_bt, "method 'onClick'");
      viewLayoutSearchBt = view;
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
      // Guards against a second unbind, since every reference below has already been cleared by
      // the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing the view fields stops the activity from holding its views after unbinding.
      target.rootLayout = null;
      target.recyclerViewList = null;
      target.recyclerViewList_select = null;
      target.tvSelectedNum = null;
      target.etContent = null;
      target.scrollView = null;
      target.llSearch = null;
      target.layout_rl_1 = null;
      target.layout_rl_2 = null;
      target.layout_etSearch = null;
      target.ivDelete = null;

      // Listeners are removed before the references are dropped, because each anonymous listener
      // captures target.
      viewLayoutSearchRl1.setOnClickListener(null);
      viewLayoutSearchRl1 = null;
      viewLayoutSearchIvdelete.setOnClickListener(null);
      viewLayoutSearchIvdelete = null;
      viewCommonLlleft.setOnClickListener(null);
      viewCommonLlleft = null;
      viewCreategroupBtok.setOnClickListener(null);
      viewCreategroupBtok = null;
      viewLayoutSearchBt.setOnClickListener(null);
      viewLayoutSearchBt = null;

      // Done last so that the guard above rejects any later call.
      this.target = null;
    }
  }
}
