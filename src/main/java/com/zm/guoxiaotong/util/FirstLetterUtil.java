package com.zm.guoxiaotong.util;

import java.util.Locale;

/**
 * 汉字转拼音首字母. Works on the GB2312 position code: level-1 hanzi (codes 1601-5589) are sorted
 * by pinyin, so each initial letter covers one range. Letters are upper-cased; other characters,
 * level-2 hanzi included, are kept as they are.
 */
public class FirstLetterUtil {

	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
			2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
			5249, 5590 };
	private static final char[] FIRST_LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	/** e.g. "张三abc" -> "ZSABC"; null gives "". */
	public static String hanziTextToPinyinFormat(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(firstLetter(text.charAt(i)));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	private static char firstLetter(char c) {
		if (c < 0x4E00 || c > 0x9FA5) {
			return c;
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length < 2) {
				return c;
			}
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < FIRST_LETTERS.length; i++) {
				if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
					return FIRST_LETTERS[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
}
