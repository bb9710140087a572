package com.zm.guoxiaotong.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class PatternUtil {

	/** 密码: 6 to 18 letters and digits, with at least one of each. */
	public static boolean isPsd(String password) {
		return password != null
				&& Pattern.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,18}$", password);
	}
}
