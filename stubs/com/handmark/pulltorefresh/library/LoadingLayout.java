/*
 * Stand-in for Android-PullToRefresh's loading layout: the header (or footer) line of a pull-to-refresh
 * view. It is shown only while a refresh from its end runs, with the refreshing label and the
 * last-updated label. There is no pull gesture here, so the pull and release labels are never shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence refreshingLabel = "正在载入...";
    private CharSequence lastUpdatedLabel;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
        show();
    }

    void setRefreshing(boolean refreshing) {
        setVisibility(refreshing ? VISIBLE : GONE);
    }

    private void show() {
        setText(lastUpdatedLabel == null ? refreshingLabel : refreshingLabel + "\n" + lastUpdatedLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        show();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        show();
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }
}
