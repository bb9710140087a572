/*
 * Swaps an EditText's background by focus: it shows login_edit_bg_normal at first and whenever
 * focus is lost, and login_edit_bg while focused.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zm.guoxiaotong.R;

public class EditTextFocus extends EditText {

    public EditTextFocus(Context context) {
        super(context);
        init();
    }

    public EditTextFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_bg_normal));
        // A View holds a single focus-change listener, so a caller setting its own would replace
        // this background swap.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_bg));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_bg_normal));
                }

            }
        });
    }
}
