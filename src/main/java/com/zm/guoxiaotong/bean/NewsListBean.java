package com.zm.guoxiaotong.bean;

/**
 * Answer of the news list address (getNewsList): code and msg only, no screen reads its data.
 */
public class NewsListBean extends BaseModel {
}
