/*
 * Fills every view field of a HomeWorkAdapter.ViewHolder from its item layout and clears them
 * again later. bind creates an InnerUnbinder, and its constructor does all the lookups against the
 * given source through the Finder. The returned Unbinder's unbind sets the same fields to null and
 * then forgets the holder, so it may be called only once per bind.
 */
package com.zm.guoxiaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

public class HomeWorkAdapter$ViewHolder$$ViewBinder<T extends HomeWorkAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object is the only handle for undoing this binding, so keep it if the fields
    // must be released.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound holder between the lookups and unbind; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends HomeWorkAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup passes a description that names the field in the error raised when
      // the layout has no view with that id. A removed id therefore fails here at bind time rather
      // than later as a null field.
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvSubject = finder.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.tvUnread = finder.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
      target.tvRead = finder.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
      // homework_view is looked up without a type check because the field is declared as a plain
      // View.
      target.homework_view = finder.findRequiredView(source, R.id.homework_view, "field 'homework_view'");
      target.rlReadLayout = finder.findRequiredViewAsType(source, R.id.rl_readLayout, "field 'rlReadLayout'", RelativeLayout.class);
      target.rldelete = finder.findRequiredViewAsType(source, R.id.item_homeword_rldelete, "field 'rldelete'", RelativeLayout.class);
      target.tvRange = finder.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
      target.btSend = finder.findRequiredViewAsType(source, R.id.item_homework_btcommit, "field 'btSend'", Button.class);
      target.btHomeworkDetail_t = finder.findRequiredViewAsType(source, R.id.item_homework_bthomeworkdetail_t, "field 'btHomeworkDetail_t'", Button.class);
      target.btSmall = finder.findRequiredViewAsType(source, R.id.item_homework_btsmall, "field 'btSmall'", Button.class);
      target.btSmall_t = finder.findRequiredViewAsType(source, R.id.item_homework_btsmall_t, "field 'btSmall_t'", Button.class);
      target.btHomeworkDetail = finder.findRequiredViewAsType(source, R.id.item_homework_bthomeworkdetail, "field 'btHomeworkDetail'", Button.class);
      target.btUrl = finder.findRequiredViewAsType(source, R.id.tv_url, "field 'btUrl'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvName = null;
      target.tvTime = null;
      target.tvSubject = null;
      target.tvContent = null;
      target.recyclerView = null;
      target.tvUnread = null;
      target.tvRead = null;
      target.homework_view = null;
      target.rlReadLayout = null;
      target.rldelete = null;
      target.tvRange = null;
      target.btSend = null;
      target.btHomeworkDetail_t = null;
      target.btSmall = null;
      target.btSmall_t = null;
      target.btHomeworkDetail = null;
      target.btUrl = null;

      // Dropping the reference releases the holder and arms the check above for any repeat call.
      this.target = null;
    }
  }
}
