package com.zm.guoxiaotong.util;

import java.util.Locale;

/**
 * 数值换算
 */
public class MathsUtil {

	/** 字节数换算成文字: "1.25M" from 1 MB up, else "12.50K". */
	public static String bytes2kb(int bytes) {
		float kb = bytes / 1024f;
		if (kb >= 1024) {
			return String.format(Locale.US, "%.2fM", kb / 1024f);
		}
		return String.format(Locale.US, "%.2fK", kb);
	}
}
