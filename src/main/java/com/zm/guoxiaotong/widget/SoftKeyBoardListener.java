/*
 * Detects the soft keyboard from the decor view's visible window frame. The constructor hooks a
 * global-layout listener, and setListener, the only way to build one, attaches the callback after
 * that hook is in place. Each layout compares the new visible height with a stored baseline. It
 * reports a drop or rise of more than MIN_KEYBOARD_HEIGHT, and only then moves the baseline.
 */
package com.zm.guoxiaotong.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, by watching the visible height of the activity's
 * window: a drop of more than 200 px is a keyboard showing, a rise of more than 200 px is it
 * hiding. The height passed on is the change.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private View rootView;
    /**
     * Zero means no layout has been measured yet; the first layout stores its height here and
     * reports nothing.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1600 and the keyboard leaving 1000 visible, 600 >
                // 200, so keyBoardShow(600) runs and the baseline becomes 1000; going back to 1600
                // gives keyBoardHide(600). A change of 200 or less, say 1600 to 1500, reports
                // nothing and keeps 1600 as the baseline.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // The callback is assigned only after the constructor returns, so it can be
                    // null when a layout happens first.
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }
}
