package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, so it can sit inside a ScrollView and show every item
 * without scrolling of its own.
 */
public class ItemListView extends ListView {

	public ItemListView(Context context) {
		super(context);
	}

	public ItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
