package com.zm.guoxiaotong.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/** 今天的日期, "yyyy-MM-dd" (the form of the sign-in "lastday" the server sends). */
	public static String getDateStamp() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 当前日期时间, "yyyy-MM-dd HH:mm". */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 时间戳文字转日期: a time stamp in seconds (up to 10 digits) or milliseconds becomes
	 * "yyyy-MM-dd HH:mm"; any other text is returned as it is.
	 */
	public static String getFormateDataFromStr(String str) {
		if (str == null || !str.matches("\\d+")) {
			return str;
		}
		long time = Long.parseLong(str);
		if (str.length() <= 10) {
			time = time * 1000;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 当前时间戳 (milliseconds) as text. */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
