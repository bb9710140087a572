/*
 * Draws the current letters evenly down the height, with the chosen index in a highlight colour. A
 * touch down or move turns y into an index, stores it in choose, reports that letter and redraws;
 * up or cancel clears the highlight. With a null or empty list nothing is drawn and touches fall
 * back to View's default handling.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of the letters given by setLetters. Touching or dragging over it reports the
 * letter under the finger to the listener, on every down and move event.
 */
public class SideBar extends View {

	private List<String> letters = new ArrayList<String>();
	private OnTouchLetterChangeListenner listenner;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(MotionEvent event, String letter);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setLetters(List<String> letters) {
		// The caller's list itself is kept, so later changes to it show on the next draw.
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null || letters.isEmpty()) {
			return;
		}
		float itemHeight = getHeight() / (float) letters.size();
		float x = getWidth() / 2f;
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == choose ? Color.parseColor("#E85E5F") : Color.parseColor("#666666"));
			canvas.drawText(letters.get(i), x, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters == null || letters.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Example: height 520 with 26 letters and y 130 give 130 / 520 * 26 = 6.5, so
				// index 6, the seventh letter.
				int index = (int) (event.getY() / getHeight() * letters.size());
				// A y outside the letter slots leaves the previous choice in place and reports
				// nothing, but the event is still consumed.
				if (index >= 0 && index < letters.size()) {
					choose = index;
					if (listenner != null) {
						// The listener is called on every down and move, even when the letter has
						// not changed.
						listenner.onTouchLetterChange(event, letters.get(index));
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
