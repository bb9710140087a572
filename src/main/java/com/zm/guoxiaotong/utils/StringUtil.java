package com.zm.guoxiaotong.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.zm.guoxiaotong.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

    /** Characters the server does not take raw in a field (shown to the user as {`^%|\}). */
    private static final String SPECIAL_SIGNS = "{`^%|\\}";

    /** A password is 6 to 18 digits or letters. */
    public static boolean checkPwd(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,18}");
    }

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** A verification code: 4 to 6 digits. */
    public static boolean isVerifyCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    public static boolean isContainSpecialSign(String content) {
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.length(); i++) {
            if (SPECIAL_SIGNS.indexOf(content.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The MD5 digest of the UTF-8 bytes, as 32 lower-case hex digits (the old util's helper). */
    public static String MD5(String text) {
        return StringUtils.MD5(text);
    }

    /** URL-encodes the text as UTF-8; null gives "". */
    public static String toURLEncoded(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the text in at most maxLines lines, ending the last one with an ellipsis. */
    public static void setMaxEcplise(TextView textView, int maxLines, String content) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(content);
    }
}
