package com.zm.guoxiaotong.util;

public class DateUtils {
}
