/*
 * onCreate inflates the layout, pins the window to the bottom edge at full screen width and routes
 * both buttons to one onClick. Confirm reads the DatePicker's current year, month and day, formats
 * them and passes the text to the listener before dismissing; any other click only dismisses.
 */
package com.zm.guoxiaotong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.zm.guoxiaotong.R;

import java.util.Locale;

/**
 * Bottom date picker. 确定 hands the picked day to DataListener.getTime as "yyyy-MM-dd" and
 * closes; 取消 only closes. It opens on today.
 */
public class DataPickerDialog extends Dialog implements View.OnClickListener {

    private DataListener listener;
    private DatePicker datePicker;

    public interface DataListener {
        void getTime(String data);
    }

    public DataPickerDialog(Context context, DataListener listener) {
        super(context, R.style.MyDialogStyleBottom1);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_picker_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, so the picker spans the bottom edge instead of floating
        // as a narrow box.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        datePicker = (DatePicker) findViewById(R.id.data_picker);
        findViewById(R.id.data_picker_ok).setOnClickListener(this);
        findViewById(R.id.data_picker_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.data_picker_ok) {
            // DatePicker months count from 0, hence +1; month index 0 and day 7 give "-01-07", and
            // %04d pads the year to four digits.
            listener.getTime(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
        // Runs after the listener returns, for confirm and cancel alike.
        dismiss();
    }
}
