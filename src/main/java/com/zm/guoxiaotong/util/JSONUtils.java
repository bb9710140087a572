package com.zm.guoxiaotong.util;

public class JSONUtils {
}
