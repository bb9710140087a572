/*
 * Children are rebuilt from the adapter inside measure and layout whenever dataChanged is set,
 * either by setAdapter or by the data observer. They are placed side by side and shifted left by
 * scrollOffset. Touches go first to a GestureDetector, whose scroll callback moves the existing
 * children without a new layout. Once a drag starts, the rest of the gesture is kept from the
 * children. contentWidth from the last layout bounds scrolling, and clampOffset pulls the offset
 * back in range after the content or the width changes.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways by dragging. Every item of the adapter is
 * added as a child (the lists shown here are short), so getChildAt(position) is the view of item
 * position. A tap on an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the content is moved left; kept within 0 to contentWidth minus the view's width.
	 */
	private int scrollOffset = 0;
	/**
	 * Stays 0 until the first layout, so scrollBy cannot move anything before then: its maximum is
	 * max(0, 0 - width) = 0.
	 */
	private int contentWidth = 0;
	/**
	 * Starts true so the first measure builds the children.
	 */
	private boolean dataChanged = true;
	private boolean dragging = false;
	/**
	 * View type of each position at the last fill, used to decide which old views may be passed
	 * back as convertView.
	 */
	private int[] childTypes = new int[0];
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Returning true from onDown makes the detector follow the gesture and report its scrolls
		// and taps.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				dragging = true;
				// distanceX is the previous x minus the current x, so a drag to the left is
				// positive and moves the content to later items.
				scrollBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (adapter == null) {
					return false;
				}
				Rect rect = new Rect();
				// The hit test relies on child index i being adapter position i, which
				// fillChildren keeps.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
		// No double-tap handling: a second touch soon after a tap must still scroll.
		gestureDetector.setOnDoubleTapListener(null);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollOffset = 0;
		dataChanged = true;
		childTypes = new int[0];
		fillChildren();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Rebuilds the children from the adapter, reusing the current child at each position. */
	private void fillChildren() {
		if (!dataChanged) {
			return;
		}
		dataChanged = false;
		int count = adapter == null ? 0 : adapter.getCount();
		// The current children are saved before removal so each can be offered back to getView at
		// its old position.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int[] oldTypes = childTypes;
		childTypes = new int[count];
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			childTypes[i] = type;
			// A view is reused only for the same position with the same type, never for
			// ITEM_VIEW_TYPE_IGNORE. Example: old types [0, 1] and new types [0, 0] reuse the view
			// at position 0 but pass null at position 1.
			boolean reuse = i < old.length && i < oldTypes.length && oldTypes[i] == type
					&& type != AdapterView.ITEM_VIEW_TYPE_IGNORE;
			View child = adapter.getView(i, reuse ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout with preventRequestLayout set avoids asking for another layout while
			// measure or layout is running.
			addViewInLayout(child, i, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Children without a fixed positive width take their natural width, since the row may
			// be wider than the view.
			int childWidthSpec = lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				// A MATCH_PARENT child fills the padded height exactly only when the height is
				// exact; in other cases it is capped at that height.
				childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(),
						lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
								? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width is always the spec's size, whatever its mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fillChildren();
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x - scrollOffset, getPaddingTop(), x - scrollOffset + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: 10 px padding on each side and three children 100 wide end with x = 310, so
		// contentWidth is 320; in a 200 px view the offset can reach 120.
		contentWidth = x + getPaddingRight();
		clampOffset();
	}

	private void clampOffset() {
		int max = Math.max(0, contentWidth - getWidth());
		if (scrollOffset > max || scrollOffset < 0) {
			// Another layout is requested only when the offset was out of range, so the corrected
			// layout does not trigger a further one.
			scrollOffset = Math.max(0, Math.min(scrollOffset, max));
			requestLayout();
		}
	}

	private void scrollBy(int dx) {
		int max = Math.max(0, contentWidth - getWidth());
		// Example: offset 100, maximum 120 and dx 50 give target 120 and delta 20, so every child
		// moves 20 px left.
		int target = Math.max(0, Math.min(scrollOffset + dx, max));
		int delta = target - scrollOffset;
		if (delta != 0) {
			scrollOffset = target;
			for (int i = 0; i < getChildCount(); i++) {
				// Moving the children in place avoids a full layout on every drag step.
				getChildAt(i).offsetLeftAndRight(-delta);
			}
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragging = false;
		}
		// The detector sees every event before the children, so drags are noticed even when a
		// child handles the touch.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returning true keeps the whole gesture coming to this view whatever the children return.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once the finger drags, the children get no more of this touch.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the touch even when no child handles it, so the detector keeps getting the
		// gesture.
		return true;
	}
}
