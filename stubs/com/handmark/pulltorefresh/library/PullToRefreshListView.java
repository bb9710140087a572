/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView): a
 * PullToRefreshBase around a ListView. As in the library, the start and end loading lines are the
 * list's own header and footer views, so item positions given to listeners count the header as 0.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    /** Header and footer of the list, each a frame holding its loading line, as hiding a list header itself leaves a gap. */
    @Override
    void addLoadingLayouts(View header, View footer) {
        FrameLayout headerFrame = new FrameLayout(getContext());
        headerFrame.addView(header);
        getRefreshableView().addHeaderView(headerFrame, null, false);
        FrameLayout footerFrame = new FrameLayout(getContext());
        footerFrame.addView(footer);
        getRefreshableView().addFooterView(footerFrame, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
