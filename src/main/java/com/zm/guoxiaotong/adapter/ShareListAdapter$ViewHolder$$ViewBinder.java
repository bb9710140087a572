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

/**
 * ButterKnife binder that fills ShareListAdapter.ViewHolder fields from the row view by id.
 */
public class ShareListAdapter$ViewHolder$$ViewBinder<T extends ShareListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShareListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredView throws if an id is missing or the view has another type. The quoted
     * field name labels that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivAvatar = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
      target.tvName = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvTime = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
      target.tvContent = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
      target.recyclerView = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
      target.ivZan = finder.findRequiredView(source, R.id.iv_zan, "field 'ivZan'");
      target.tvZanNum = finder.findRequiredView(source, R.id.tv_zan_num, "field 'tvZanNum'");
      target.zan = finder.findRequiredView(source, R.id.zan, "field 'zan'");
      target.ivComment = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
      target.tvCommentNum = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
      target.tvZanName = finder.findRequiredView(source, R.id.tv_zan_name, "field 'tvZanName'");
      target.llZan = finder.findRequiredView(source, R.id.ll_zan, "field 'llZan'");
      target.commentListView = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
      target.rlDelete = finder.findRequiredView(source, R.id.item_share_rldelete, "field 'rlDelete'");
      target.btVerify = finder.findRequiredView(source, R.id.item_share_verify, "field 'btVerify'");
    }

    /**
     * Clears every bound field. Calling it a second time throws, because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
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

      // Cleared last so that the null check above catches a repeated unbind.
      this.target = null;
    }
  }
}
