/*
 * Binds the views and click handlers of ClasssInfoActivity by resource id and releases them again.
 * bind returns an InnerUnbinder whose constructor looks up each required view in the source
 * through the Finder and writes it into the activity's fields. It also attaches debouncing click
 * listeners to the next button and the common left bar, and both listeners call the activity's
 * onClick. The unbinder keeps its own references to the listener views so that unbind can detach
 * the listeners after nulling the activity fields.
 */
package com.zm.guoxiaotong.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class ClasssInfoActivity$$ViewBinder<T extends ClasssInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ClasssInfoActivity> implements Unbinder {
    protected T target;

    private View btNextView;

    /**
     * This view is never stored in the activity, so this reference is the only way unbind can
     * reach it to remove its listener.
     */
    private View commonLlleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rootLayout = finder.findRequiredView(source, R.id.classinfo_rootlayout, "field 'rootLayout'");
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
      target.tvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
      target.tvGrade = finder.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
      target.tvTeacher = finder.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
      // A single lookup serves both the btNext field and the click listener, and the description
      // names both uses. findRequiredView fails at bind time if the id is missing from the source.
      view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
      target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
      btNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      commonLlleftView = view;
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
      // The target is nulled at the end of the first unbind, so a second call stops here before
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.tvCode = null;
      target.tvSchool = null;
      target.tvGrade = null;
      target.tvTeacher = null;
      target.btNext = null;

      btNextView.setOnClickListener(null);
      btNextView = null;
      commonLlleftView.setOnClickListener(null);
      commonLlleftView = null;

      this.target = null;
    }
  }
}
