/*
 * Builds a bottom PopupWindow from the date_time_picker_pop layout, with a DatePicker plus confirm
 * and cancel buttons. The constructor sets the picker's start day once; the chosen day is read
 * from the picker only when confirm is tapped.
 */
package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.zm.guoxiaotong.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom date picker that opens on the day that initDateTime starts with ("yyyy-MM-dd", any time
 * after it is ignored; today if it can't be read). 确定 sends the handler message 12 with obj the
 * picked day as "yyyy-MM-dd" and closes.
 */
public class DateTimePickerPopWindow extends PopupWindow {

	private View conentView;
	private DatePicker datePicker;

	public DateTimePickerPopWindow(Activity context, String initDateTime, final Handler handler) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.date_time_picker_pop, null);
		setContentView(conentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Applies the size and focus settings above to the window.
		update();
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.SelectSchoolPreview);

		datePicker = (DatePicker) conentView.findViewById(R.id.date_time_picker);
		// Today's date is the fallback, used for any part that the parse below does not replace.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		try {
			// Only the text before the first space is used, split on "-". The parsed month number
			// is lowered by 1 because DatePicker months start at 0; for example, month part 3
			// becomes 2.
			String[] parts = initDateTime.trim().split(" ")[0].split("-");
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]) - 1;
			day = Integer.parseInt(parts[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No change listener is attached; the picked value is read only when confirm is tapped.
		datePicker.init(year, month, day, null);

		conentView.findViewById(R.id.date_time_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 12;
				// The month is raised by 1 back to the usual 1-based number, and %02d pads it. For
				// example, zero-based month 2 and day 7 give "03" and "07".
				msg.obj = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				handler.sendMessage(msg);
				// The message is sent before the popup closes, so the handler receives the day
				// even though the window is gone when it runs.
				dismiss();
			}
		});
		conentView.findViewById(R.id.date_time_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Toggles: a second call while showing dismisses.
	 */
	public void showPopupWindow(View parent) {
		// Shows the popup at the bottom edge of the window that holds parent, with no x or y
		// shift.
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
