/*
 * Connects the activity's fields and click handling to its layout views, and later undoes that.
 * bind creates an InnerUnbinder. Its constructor looks up each required view by id and assigns it
 * to the matching field on the target. The three clickable views also get a debouncing listener
 * that forwards to target.onClick. unbind clears those fields, detaches the three listeners and
 * drops every reference.
 */
package com.zm.guoxiaotong.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

public class UploadMicroClassActivity$$ViewBinder<T extends UploadMicroClassActivity>
  implements ViewBinder<T>
{
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views, because unbind needs them to detach the
   * listeners.
   */
  protected static class InnerUnbinder<T extends UploadMicroClassActivity>
    implements Unbinder
  {
    protected T target;
    private View view2131690275;
    private View view2131690680;
    private View view2131690262;

    protected InnerUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;
      // findRequiredView fails when the layout has no view with this id, and the description
      // string is used in that error.
      View view = finder.findRequiredView(source, R.id.common_tvright, "field 'tvRight' and method 'onClick'");
      target.tvRight = ((TextView)finder.castView(view, R.id.common_tvright, "field 'tvRight'"));
      this.view2131690275 = view;
      // DebouncingOnClickListener ignores a click that comes right after one it already handled,
      // so a quick double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View clicked)
        {
          target.onClick(clicked);
        }
      });
      target.etTitle = ((EditText)finder.findRequiredViewAsType(source, R.id.upload_ettitle, "field 'etTitle'", EditText.class));
      target.etDescripe = ((EditText)finder.findRequiredViewAsType(source, R.id.upload_etdescript, "field 'etDescripe'", EditText.class));
      view = finder.findRequiredView(source, R.id.upload_ivupload, "field 'ivUpload' and method 'onClick'");
      target.ivUpload = ((ImageView)finder.castView(view, R.id.upload_ivupload, "field 'ivUpload'"));
      this.view2131690680 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View clicked)
        {
          target.onClick(clicked);
        }
      });
      target.ivUploadSuccess = ((ImageView)finder.findRequiredViewAsType(source, R.id.upload_ivupload_success, "field 'ivUploadSuccess'", ImageView.class));
      target.tvSuccess = ((TextView)finder.findRequiredViewAsType(source, R.id.upload_tvsuccess, "field 'tvSuccess'", TextView.class));
      // This view only takes clicks, so no field is set; it is kept solely so unbind can clear its
      // listener.
      view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
      this.view2131690262 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View clicked)
        {
          target.onClick(clicked);
        }
      });
    }

    public void unbind()
    {
      T target = this.target;
      // A second unbind throws here, because the end of the first one nulls target.
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      target.tvRight = null;
      target.etTitle = null;
      target.etDescripe = null;
      target.ivUpload = null;
      target.ivUploadSuccess = null;
      target.tvSuccess = null;
      // Listeners are removed before the references are dropped, so these views stop holding the
      // target through their listeners.
      this.view2131690275.setOnClickListener(null);
      this.view2131690275 = null;
      this.view2131690680.setOnClickListener(null);
      this.view2131690680 = null;
      this.view2131690262.setOnClickListener(null);
      this.view2131690262 = null;
      this.target = null;
    }
  }
}
