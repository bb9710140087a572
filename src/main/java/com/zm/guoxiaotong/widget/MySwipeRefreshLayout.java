/*
 * A SwipeRefreshLayout that also raises a "load more" callback when a pull-up gesture reaches the
 * end of an attached ListView. dispatchTouchEvent records the finger's first and latest screen Y.
 * canLoadMore then checks three things: the list's last item is visible, the finger moved up by at
 * least the touch slop, and no load is running. It is checked on release and on every scroll of
 * the list, and when it holds, loadData shows the footer and calls the listener. setListView must
 * be called before any check can pass, and the caller ends a load with setLoading(false).
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zm.guoxiaotong.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	private int downY;
	private int moveY;
	/**
	 * Minimum upward travel, in pixels, for a gesture to count as a pull-up.
	 */
	private int scaledTouchSlop;
	ListView listView;
	private boolean isLoading = false;
	private OnLoadListener onLoadListener;
	private View loadMoreView;

	public MySwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// 系统认为滑动的距离
		scaledTouchSlop = configuration.getScaledTouchSlop();

		loadMoreView = LayoutInflater.from(context).inflate(
				R.layout.myswipe_refresh_load_more, null, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getRawY();
			// Starting moveY at downY gives a tap without movement a distance of 0, so it is never
			// a pull-up.
			moveY = downY;
			break;

		case MotionEvent.ACTION_UP:
			if (canLoadMore()) {
				loadData();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			moveY = (int) ev.getRawY();
			break;

		default:
			break;
		}
		// The event is always passed on, so the refresh gesture and list scrolling keep working.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 传入listView
	 * 
	 * @param listView
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This reuses the distances of the latest gesture, so a list that scrolls to the
				// bottom after a pull-up still triggers a load.
				if (canLoadMore()) {
					loadData();
				}
			}
		});
	}

	/**
	 * listView滑动到底
	 * 
	 * @return
	 */
	private boolean listViewIsBottom() {
		if (listView != null && listView.getAdapter() != null) {
			// For example, with 20 adapter items the list is at the bottom once position 19 is
			// visible.
			if (listView.getLastVisiblePosition() == listView.getAdapter()
					.getCount() - 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否是上拉
	 * 
	 * @return
	 */
	private boolean isPullUp() {
		// With downY 800, moveY 760 and a slop of 16, the distance is 40, so this is a pull-up.
		boolean ispull = (downY - moveY >= scaledTouchSlop) ? true : false;
		Log.d("lhq", "上拉==" + ispull);
		return (downY - moveY) < scaledTouchSlop ? false : true;
	}

	/**
	 * 判断是否可以加载更多,条件：滑到底部，上拉操作并且当前不是正在加载中
	 * 
	 * @return
	 */
	private boolean canLoadMore() {
		return listViewIsBottom() && isPullUp() && !isLoading;
	}

	/**
	 * 加载更多
	 */
	private void loadData() {
		// Without a listener nothing happens and isLoading stays false.
		if (onLoadListener != null) {
			// 设置加载状态，让布局显示出来
			setLoading(true);
			onLoadListener.onLoad();
		}
	}

	/**
	 * 设置是否加载状态
	 * 
	 * @param loading
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
		if (isLoading) {
			listView.addFooterView(loadMoreView);
		} else {
			try {
				listView.removeFooterView(loadMoreView);
			} catch (Exception e) {
			}
			// Zeroing both positions makes the distance 0 until the next down event, so scroll
			// callbacks cannot start another load at once.
			downY = 0;
			moveY = 0;
		}
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public interface OnLoadListener {
		public void onLoad();
	}
}
