/*
 * Binds the nine view fields of a MallAdapter.ViewHolder to views in its item layout, and later
 * clears them. bind hands the work to InnerUnbinder. Its constructor looks up every view by id in
 * one pass, and its unbind sets the same fields back to null. After that the holder must not use
 * them. Each unbinder serves one bind and can be cleared only once.
 */
package com.zm.guoxiaotong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

public class MallAdapter$ViewHolder$$ViewBinder<T extends MallAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Creates a new unbinder on each call, so each bound holder keeps its own reference to clear.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MallAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // If an id is missing or its view is of another class, the finder throws and names the field
      // from the description string. Binding stops at that field.
      target.circleImageView = finder.findRequiredViewAsType(source, R.id.item_mall_ivover, "field 'circleImageView'", CircleImageView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.item_mall_tvprice, "field 'tvPrice'", TextView.class);
      target.tvGoodsNum = finder.findRequiredViewAsType(source, R.id.item_mall_tvgoodsnum, "field 'tvGoodsNum'", TextView.class);
      target.tvMaxPointNum = finder.findRequiredViewAsType(source, R.id.item_mall_tvmaxpointnum, "field 'tvMaxPointNum'", TextView.class);
      target.tvSaleNum = finder.findRequiredViewAsType(source, R.id.item_mall_tvsalenum, "field 'tvSaleNum'", TextView.class);
      target.tvGoodType = finder.findRequiredViewAsType(source, R.id.item_mall_tvgoodstype, "field 'tvGoodType'", TextView.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.item_mall_iv, "field 'imageView'", ImageView.class);
      target.ivMark = finder.findRequiredViewAsType(source, R.id.item_mall_ivmark, "field 'ivMark'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.item_mall_tvname, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails, rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.circleImageView = null;
      target.tvPrice = null;
      target.tvGoodsNum = null;
      target.tvMaxPointNum = null;
      target.tvSaleNum = null;
      target.tvGoodType = null;
      target.imageView = null;
      target.ivMark = null;
      target.tvName = null;

      // Dropping the reference is what marks this unbinder as used, so the guard above can catch a
      // repeat call.
      this.target = null;
    }
  }
}
