package com.zm.guoxiaotong.utils;

/**
 * Fragments implement this. Returning true means the fragment consumed the back press.
 */
public interface FragmentBackHandler {
    /**
     * Fragment 处理返回逻辑
     * @return 如果确定处理返回逻辑则返回true，否则返回false
     */
    boolean onBackPressed();
}
