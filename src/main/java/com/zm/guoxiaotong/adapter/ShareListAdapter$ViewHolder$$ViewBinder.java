/*
 * ButterKnife binder for the share list row holder. bind hands the holder and a view source to
 * InnerUnbinder, whose constructor looks up fifteen views by resource id and stores each one in
 * the matching holder field. unbind later nulls those same fields and the stored target, so the
 * two calls must come in that order and only once each.
 */
package com.zm.guoxiaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.ItemListView;

public class ShareListAdapter$ViewHolder$$ViewBinder<T extends ShareListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens inside the InnerUnbinder constructor, so the returned object is the only
    // handle for clearing the fields again.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target between bind and unbind; a null target means the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends ShareListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted description names the field in the error raised when
      // the id is absent from the source or the view has another type.
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.ivZan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
      target.tvZanNum = finder.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
      target.zan = finder.findRequiredViewAsType(source, R.id.zan, "field 'zan'", LinearLayout.class);
      target.ivComment = finder.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
      target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
      target.tvZanName = finder.findRequiredViewAsType(source, R.id.tv_zan_name, "field 'tvZanName'", TextView.class);
      target.llZan = finder.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
      target.commentListView = finder.findRequiredViewAsType(source, R.id.comment_listView, "field 'commentListView'", ItemListView.class);
      target.rlDelete = finder.findRequiredViewAsType(source, R.id.item_share_rldelete, "field 'rlDelete'", RelativeLayout.class);
      target.btVerify = finder.findRequiredViewAsType(source, R.id.item_share_verify, "field 'btVerify'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of quietly nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvName = null;
      target.tvTime = null;
      target.tvContent = null;
      target.recyclerView = null;
      target.ivZan = null;
      target.tvZanNum = null;
      target.zan = null;
      target.ivComment = null;
      target.tvCommentNum = null;
      target.tvZanName = null;
      target.llZan = null;
      target.commentListView = null;
      target.rlDelete = null;
      target.btVerify = null;

      // Dropping the reference releases the holder and makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
