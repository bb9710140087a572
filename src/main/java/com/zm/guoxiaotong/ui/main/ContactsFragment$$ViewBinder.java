/*
 * Connects a ContactsFragment to its layout. bind returns an InnerUnbinder whose constructor finds
 * each required view in the source by id, stores it in the fragment's fields, and makes a click on
 * the confirm button call the fragment's onClick through a debouncing listener. unbind reverses
 * this and may run only once.
 */
package com.zm.guoxiaotong.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.zm.guoxiaotong.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment>
  implements ViewBinder<T>
{
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }
  
  protected static class InnerUnbinder<T extends ContactsFragment>
    implements Unbinder
  {
    /**
     * Holds the view found for R.id.btn_comfim so unbind can remove its click listener.
     */
    private View view2131690387;
    protected T target;
    
    protected InnerUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;
      target.contactListView = finder.findRequiredViewAsType(source, R.id.contact_list_view, "field 'contactListView'", RecyclerView.class);
      target.tvHitLetter = finder.findRequiredViewAsType(source, R.id.tv_hit_letter, "field 'tvHitLetter'", TextView.class);
      target.livIndex = finder.findRequiredViewAsType(source, R.id.liv_index, "field 'livIndex'", LetterIndexView.class);
      target.imgHitLetter = finder.findRequiredViewAsType(source, R.id.img_hit_letter, "field 'imgHitLetter'", ImageView.class);
      target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
      target.tvSelectNum = finder.findRequiredViewAsType(source, R.id.tv_selectNum, "field 'tvSelectNum'", TextView.class);
      target.selectRecycler = finder.findRequiredViewAsType(source, R.id.select_recycler, "field 'selectRecycler'", RecyclerView.class);
      // The plain view is fetched first because it serves both as the click source and, after
      // castView, as the Button field; the description names both uses for the failure message.
      View view = finder.findRequiredView(source, R.id.btn_comfim, "field 'btnComfim' and method 'onClick'");
      target.btnComfim = ((Button)finder.castView(view, R.id.btn_comfim, "field 'btnComfim'"));
      this.view2131690387 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View clickedView)
        {
          target.onClick();
        }
      });
      target.llSelectView = finder.findRequiredViewAsType(source, R.id.ll_selectView, "field 'llSelectView'", LinearLayout.class);
    }
    
    public void unbind()
    {
      // target is nulled at the end of unbind, so a second call lands here and fails.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      this.target.contactListView = null;
      this.target.tvHitLetter = null;
      this.target.livIndex = null;
      this.target.imgHitLetter = null;
      this.target.llEmpty = null;
      this.target.tvSelectNum = null;
      this.target.selectRecycler = null;
      this.target.btnComfim = null;
      this.target.llSelectView = null;
      // The anonymous listener captures target, so leaving it on the view would keep the fragment
      // reachable after unbinding.
      this.view2131690387.setOnClickListener(null);
      this.view2131690387 = null;
      this.target = null;
    }
  }
}
