/*
 * Binds the twelve fields of a MyAchievementDetailAdapter.ViewHolder to views in its item layout,
 * and clears them again. Six are score-column TextViews and six are plain Views placed between
 * them. bind creates an InnerUnbinder whose constructor looks up all views by id. Its unbind sets
 * the same fields to null. An unbinder can be cleared once; a second call throws.
 */
package com.zm.guoxiaotong.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class MyAchievementDetailAdapter$ViewHolder$$ViewBinder<T extends MyAchievementDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAchievementDetailAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // If an id is missing or a TextView field finds a view of another class, binding stops there
      // with an exception naming that field.
      target.tvSubject = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvsubject, "field 'tvSubject'", TextView.class);
      // Plain View fields use findRequiredView with no type check, since any view fits a View
      // field.
      target.subjectView = finder.findRequiredView(source, R.id.item_achievementdetail_subject_view, "field 'subjectView'");
      target.tvAchievement = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvachievement, "field 'tvAchievement'", TextView.class);
      target.achievementView = finder.findRequiredView(source, R.id.item_achievementdetail_achievement_view, "field 'achievementView'");
      target.tvSort = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvsort, "field 'tvSort'", TextView.class);
      target.sortView = finder.findRequiredView(source, R.id.item_achievementdetail_tvsort_view, "field 'sortView'");
      target.tvMin = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvmin, "field 'tvMin'", TextView.class);
      target.minView = finder.findRequiredView(source, R.id.item_achievementdetail_min_view, "field 'minView'");
      target.tvAvg = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvavg, "field 'tvAvg'", TextView.class);
      target.avgView = finder.findRequiredView(source, R.id.item_achievementdetail_avg_view, "field 'avgView'");
      target.tvMax = finder.findRequiredViewAsType(source, R.id.item_achievementdetail_tvmax, "field 'tvMax'", TextView.class);
      // rightView is bound to item_achievementdetail_view7; the id does not follow the field's
      // name.
      target.rightView = finder.findRequiredView(source, R.id.item_achievementdetail_view7, "field 'rightView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against clearing twice, because the first call drops the target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvSubject = null;
      target.subjectView = null;
      target.tvAchievement = null;
      target.achievementView = null;
      target.tvSort = null;
      target.sortView = null;
      target.tvMin = null;
      target.minView = null;
      target.tvAvg = null;
      target.avgView = null;
      target.tvMax = null;
      target.rightView = null;

      this.target = null;
    }
  }
}
