/*
 * Runs a once-per-second countdown on a verification-code button. While it ticks, the button is
 * disabled, grey and shows the seconds left; when it ends, the button is enabled again, recolored
 * and relabeled 获取验证码.
 */
package com.zm.guoxiaotong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zm.guoxiaotong.R;

public class CountDownUtil {

    /**
     * @param time     倒计时时间（秒）
     */
    public static void countDowm(Context mContext, int time, Button btn) {
        // time is in seconds, so time 60 gives a 60000 ms timer that ticks every 1000 ms. The
        // label uses integer division, so 59999 ms left shows as 59s.
        CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText(millisUntilFinished / 1000 + "s");
                btn.setBackgroundColor(mContext.getResources().getColor(R.color.gray_999999));
                btn.setEnabled(false);

            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                btn.setText("获取验证码");
                btn.setBackgroundColor(mContext.getResources().getColor(R.color.color_titlebar));
                btn.setEnabled(true);

            }
        };

        timer.start();
    }
}
