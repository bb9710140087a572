/*
 * Shakes a view sideways once per call, swinging it about its place twice within 300 ms.
 */
package com.zm.guoxiaotong.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimUtils {

	/** 点击时左右抖动一下 */
	public static void shakeAnim(View view) {
		Animation shake = new TranslateAnimation(0, 8, 0, 0);
		// CycleInterpolator(2) turns the 0-to-8 px move into two sine cycles, so the view swings
		// up to 8 px to each side and ends at its start.
		shake.setInterpolator(new CycleInterpolator(2));
		shake.setDuration(300);
		view.startAnimation(shake);
	}
}
