package com.zm.guoxiaotong.util;

public class ImageUtils {
}
