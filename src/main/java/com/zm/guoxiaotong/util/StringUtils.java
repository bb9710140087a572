package com.zm.guoxiaotong.util;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class StringUtils {

	/** null, "" or only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 手机号码: 11 digits starting with 1. */
	public static boolean isPhone(String str) {
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str.trim());
	}

	/** 密码长度不小于6位不大于18位 */
	public static boolean checkPwd(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 18;
	}

	/** 身份证号码: 15 digits, or 17 digits and a digit or X. */
	public static boolean checkSsid(String ssid) {
		return ssid != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", ssid.trim());
	}

	/** MD5 of the UTF-8 bytes, 32 lower-case hex digits. */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
