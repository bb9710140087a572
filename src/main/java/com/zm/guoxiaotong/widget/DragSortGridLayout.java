/*
 * Provides a three-column grid of channel labels that the user can reorder by long-press dragging.
 * setItems or addItem build one TextView per NewsChannel, storing the channel in the view's tag,
 * and getSortedItems reads the tags back in the current child order. A long press records the
 * pressed child as dragView and starts a platform drag. The container's drag listener snapshots
 * every child's bounds when the drag starts, then moves dragView into the slot under the pointer
 * as it travels, and clears dragView when the drag ends. allowDrag gates both the long press and
 * the drag listener, and unSortItem marks one channel that can never be dragged.
 */
package com.zm.guoxiaotong.widget;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.NewsChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖拽排序的GridLayout
 */
public class DragSortGridLayout extends GridLayout {
    /**
     * Child being dragged. It is set by the long-click listener and read by the drag listener, and
     * it is null outside a drag.
     */
    private View dragView;
    /**
     * Bounds of each child, indexed like the children, captured once at ACTION_DRAG_STARTED and
     * not refreshed while views move.
     */
    private Rect[] rects;
    private boolean allowDrag;
    private int pxFor5dp;
    private OnItemClickListener onItemClickListener;
    /**
     * Channel that is compared by reference (!=) against each tag, so only that exact object is
     * blocked from dragging.
     */
    private NewsChannel unSortItem;

    public DragSortGridLayout(Context context) {
        this(context, null);
    }

    public DragSortGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSortGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setColumnCount(3);

        // 设置拖拽监听
        setOnDragListener(dragListener);

        // 添加布局改变的动画
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(150);
        setLayoutTransition(transition);
    }

    public void setAllowDrag(boolean allowDrag) {
        this.allowDrag = allowDrag;
    }

    public void setItems(List<NewsChannel> items) {
        removeAllViews();
        if (items != null) {
            for (NewsChannel item : items) {
                addItem(item);
            }
        }
    }

    public void setUnSortitem(NewsChannel unSortitem) {
        this.unSortItem = unSortitem;
    }

    /**
     * Relies on every child having been added through addItem, since each one is cast to TextView
     * and its tag to NewsChannel.
     */
    public ArrayList<NewsChannel> getSortedItems() {
        ArrayList<NewsChannel> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            list.add((NewsChannel) view.getTag());
        }
        return list;
    }

    public void addItem(NewsChannel item) {
        // dp转px
        pxFor5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int pxFor10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        TextView tv = createTextView(item);
        tv.setTag(item);
        GridLayout.LayoutParams params = new LayoutParams();
        // Sizes each cell to fill a third of the screen once margins are added. For example, 1080
        // px wide at density 3 gives pxFor10dp = 30 and width = 360 - 60 = 300, and 300 plus 30 +
        // 30 of margin makes 360 per column.
        params.width = getResources().getDisplayMetrics().widthPixels / getColumnCount() - pxFor10dp * 2;
        params.height = LayoutParams.WRAP_CONTENT;
        params.setMargins(pxFor10dp, pxFor10dp, pxFor10dp, pxFor10dp);
        tv.setLayoutParams(params);

        tv.setOnClickListener(onClickListener);  // 点击监听
        tv.setOnLongClickListener(longClickListener); // 长点击监听
        addView(tv);
    }

    private TextView createTextView(NewsChannel item) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.dsgl_tv_bg);
        tv.setTextSize(18);
        tv.setTextColor(getResources().getColor(R.color.theme_color));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 10, 0, 10);
        tv.setText(item.getChannel());
        return tv;
    }

    // 点击监听器
    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (NewsChannel) v.getTag());
            }
        }
    };

    // 长点击监听器
    OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true for a blocked or disallowed press consumes the long click without
            // starting a drag.
            if (allowDrag && v.getTag() != unSortItem) {
                dragView = v;

                ClipData dragData = null;
                DragShadowBuilder dragShadow = new DragShadowBuilder(v);
                // The drag carries no ClipData and no local state. The listener finds the moving
                // view through the dragView field instead.
                v.startDrag(dragData, dragShadow, null, 0);
                return false;
            }
            return true;
        }
    };

    // 构造所有子View的区域
    private void initRects() {
        int childCount = getChildCount();
        rects = new Rect[childCount];
        for (int i = 0; i < rects.length; i++) {
            View childView = getChildAt(i);
            Rect rect = new Rect(childView.getLeft(), childView.getTop(),
                    childView.getRight(), childView.getBottom());
            rects[i] = rect;
        }
    }

    // 拖拽监听器获取触碰到哪个Item的处理:
    // 遍历 rects 看哪个 rect 包含了触碰点
    private int findTouchIndex(int x, int y) {
        // Returns the first rect holding the point, or -1 when the point lies in a margin or
        // outside every cell.
        for (int i = 0; i < rects.length; i++) {
            if (rects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    // 拖拽监听器
    OnDragListener dragListener = new OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning false makes the platform stop sending this drag's later events to the
            // grid.
            if (!allowDrag) {
                return false;
            }
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    if (dragView != null) {
                        // Disabling the dragged view keeps it from handling clicks until
                        // ACTION_DRAG_ENDED re-enables it.
                        dragView.setEnabled(false);
                    }
                    // Captures the slot positions before anything moves, so each index keeps
                    // mapping to the same grid cell for the rest of the drag.
                    initRects();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // 判断位置并进行交换
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int touchItemIndex = findTouchIndex(x, y);
                    if (touchItemIndex >= 0 && dragView != null) {
                        if (dragView != getChildAt(touchItemIndex)) {
                            // Removing and then inserting at the target index shifts the views in
                            // between by one. For example, with A B C and A dragged over index 2,
                            // the order becomes B C A. The LayoutTransition animates the shift.
                            removeView(dragView);
                            addView(dragView, touchItemIndex);
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (dragView != null) {
                        dragView.setEnabled(true);
                    }
                    dragView = null;
                    break;
                default:
                    break;
            }
            // Returning true, above all for ACTION_DRAG_STARTED, keeps the grid receiving location
            // and end events for this drag.
            return true;
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NewsChannel channel);
    }
}
