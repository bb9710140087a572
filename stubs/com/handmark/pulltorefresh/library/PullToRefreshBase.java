/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase), which can't
 * be had: a vertical LinearLayout around the refreshable view, with a loading line at its start and one
 * at its end. There is no touch gesture: setRefreshing() does what pulling down does and
 * setRefreshingFromEnd() (this stand-in's own) what pulling up does, where the mode allows that end.
 * Either shows that end's loading line and calls the refresh listener at once; onRefreshComplete() ends
 * it. Children given in a layout go into the refreshable view, as in the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    /** the end a running refresh was pulled from; null when none runs */
    private Mode currentMode;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(headerLayout, footerLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the loading lines above and below the refreshable view. */
    void addLoadingLayouts(View header, View footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return currentMode != null;
    }

    public final boolean isHeaderShown() {
        return currentMode == Mode.PULL_FROM_START;
    }

    public final boolean isFooterShown() {
        return currentMode == Mode.PULL_FROM_END;
    }

    /** As pulling down at the start: refreshes, if the mode allows it and no refresh runs. */
    public final void setRefreshing() {
        if (mode.showHeaderLoadingLayout()) {
            refresh(Mode.PULL_FROM_START);
        }
    }

    /** As pulling up at the end: refreshes (loads more), if the mode allows it and no refresh runs. */
    public final void setRefreshingFromEnd() {
        if (mode.showFooterLoadingLayout()) {
            refresh(Mode.PULL_FROM_END);
        }
    }

    private void refresh(Mode from) {
        if (isRefreshing()) {
            return;
        }
        currentMode = from;
        (from == Mode.PULL_FROM_START ? headerLayout : footerLayout).setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        currentMode = null;
        headerLayout.setRefreshing(false);
        footerLayout.setRefreshing(false);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the start loading line, the end one, or both. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.setLastUpdatedLabel(label);
                if (includeEnd) footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) headerLayout.setPullLabel(pullLabel);
                if (includeEnd) footerLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) headerLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) footerLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) headerLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) footerLayout.setReleaseLabel(releaseLabel);
            }
        };
    }
}
