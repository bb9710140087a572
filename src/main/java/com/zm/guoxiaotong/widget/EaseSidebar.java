/*
 * Draws a fixed column of letters spread evenly down the view's height. On a touch down or move it
 * turns the finger's y into one of those letters, shades the strip while pressed, and moves the
 * attached ListView to the matching section. The section comes from the list's adapter, unwrapped
 * from a header wrapper when headers are present. setListView must be called for touches to move
 * the list; until then a touch only changes the background.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A-Z strip beside a contact list. Touching or dragging over a letter moves the list to the
 * first row of that letter's section. The list's adapter supplies the sections: it implements
 * SectionIndexer, with getSections() giving the initial letters as strings; a letter that is no
 * section leaves the list where it is.
 */
public class EaseSidebar extends View {

	/**
	 * Twenty-seven labels with "#" last; drawing and hit testing both divide the height by this
	 * count, so each label gets an equal slot.
	 */
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public EaseSidebar(Context context) {
		this(context, null);
	}

	public EaseSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#8C8C8C"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline is the slot's bottom minus half the slack between slot height and text
			// size, which roughly centres the text. Example: height 540 gives 20 px slots; with 14
			// px text, slot 0's baseline is 20 - 3 = 17.
			canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				setBackgroundColor(Color.parseColor("#22000000"));
				selectLetter(letterAt(event.getY()));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				return true;
		}
		return super.onTouchEvent(event);
	}

	private String letterAt(float y) {
		// Example: height 540 and y 100 give 100 / 20 = 5, which is "F". A y above the top or
		// below the bottom clamps to the first or last label, so a drag past the ends keeps
		// selecting them.
		int index = (int) (y / (getHeight() / (float) LETTERS.length));
		if (index < 0) {
			index = 0;
		}
		if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		return LETTERS[index];
	}

	private void selectLetter(String letter) {
		if (listView == null) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		// Section positions count only the wrapped adapter's rows, which is why the header count
		// is added back when the selection is set.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		if (sections == null) {
			return;
		}
		for (int i = 0; i < sections.length; i++) {
			// Sections are compared as strings, ignoring case, and the first match wins.
			if (letter.equalsIgnoreCase(String.valueOf(sections[i]))) {
				listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}
