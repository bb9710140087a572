package com.zm.guoxiaotong.bean;

/**
 * 自定义类型
 *
 */

public enum SendType {
    /**
     * Reordering these constants changes the ordinal() values of those that move.
     */
    NOTIFY, // 通知
    HOMEWORK,  // 作业
    SHARE  // 分享
}
