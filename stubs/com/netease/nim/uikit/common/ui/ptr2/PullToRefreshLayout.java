/*
 * Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout): a
 * layout usable from XML that wraps one scrolling child. Pulling the child down while it is at its top
 * (or up while it is at its end) by more than 60dp starts a refresh (or a load of more), shows a line of
 * text at the top (or bottom) and calls the listener's onPullDownToRefresh (or onPullUpToRefresh). The
 * caller ends them with setRefreshing(false) and stopLoading(); setRefreshing(true) shows the refresh
 * line without calling the listener.
 */
package com.netease.nim.uikit.common.ui.ptr2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private TextView headerView;
    private TextView footerView;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise */
    private int pullDirection;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DP, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        showHint(true, refreshing);
    }

    public void stopLoading() {
        loading = false;
        showHint(false, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = getContent();
                if (content == null || refreshing || loading) {
                    break;
                }
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pullDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    pullDirection = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return pullDirection != 0;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                int direction = pullDirection;
                pullDirection = 0;
                if (direction == 1 && dy > triggerDistance && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onPullDownToRefresh();
                    }
                } else if (direction == -1 && -dy > triggerDistance && !loading) {
                    loading = true;
                    showHint(false, true);
                    if (listener != null) {
                        listener.onPullUpToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The wrapped scrolling child: the first child that is not one of the hint lines. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void showHint(boolean top, boolean show) {
        TextView hint = top ? headerView : footerView;
        if (hint == null) {
            if (!show) {
                return;
            }
            hint = new TextView(getContext());
            hint.setText(top ? "正在刷新..." : "正在加载...");
            hint.setTextColor(Color.parseColor("#999999"));
            hint.setBackgroundColor(Color.parseColor("#F2F2F2"));
            hint.setGravity(Gravity.CENTER);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
            addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, height, top ? Gravity.TOP : Gravity.BOTTOM));
            if (top) {
                headerView = hint;
            } else {
                footerView = hint;
            }
        }
        hint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
