/*
 * Connects each field of a ReviewTeamAdapter row holder to its view in the row layout, and later
 * releases those links. bind hands the work to InnerUnbinder. Its constructor looks up all seven
 * views from the given source and stores them on the target. unbind nulls the same fields and
 * forgets the target, so the calls must come in that order and unbind may run only once.
 */
package com.zm.guoxiaotong.adapter;

import android.support.v7.widget.CardView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

public class ReviewTeamAdapter$ViewHolder$$ViewBinder<T extends ReviewTeamAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReviewTeamAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id, or a view of another class, makes the finder fail
      // with the quoted field name in its message instead of leaving the field null.
      target.circleImageView = finder.findRequiredViewAsType(source, R.id.item_classmanage_ivavatar, "field 'circleImageView'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.item_classmanage_tvname, "field 'tvName'", TextView.class);
      target.tvAdd = finder.findRequiredViewAsType(source, R.id.item_classmanage_tvadd, "field 'tvAdd'", TextView.class);
      target.tvReduce = finder.findRequiredViewAsType(source, R.id.item_classmanage_tvreduce, "field 'tvReduce'", TextView.class);
      target.cardView = finder.findRequiredViewAsType(source, R.id.item_classmanage_cardview, "field 'cardView'", CardView.class);
      target.circleImage_Add = finder.findRequiredViewAsType(source, R.id.item_classmanage_circleimage, "field 'circleImage_Add'", CircleImageView.class);
      target.checkBox = finder.findRequiredViewAsType(source, R.id.item_classmanage_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws rather than clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.circleImageView = null;
      target.tvName = null;
      target.tvAdd = null;
      target.tvReduce = null;
      target.cardView = null;
      target.circleImage_Add = null;
      target.checkBox = null;

      this.target = null;
    }
  }
}
