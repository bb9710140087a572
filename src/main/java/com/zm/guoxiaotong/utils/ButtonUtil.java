/*
 * Throttles clicks app-wide: isFastClick returns true for any call within 3000 ms of the last
 * accepted call, and only accepted calls restart that window.
 */
package com.zm.guoxiaotong.utils;

public class ButtonUtil {

    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 3000;

    public synchronized static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
