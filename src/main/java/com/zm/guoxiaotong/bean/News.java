package com.zm.guoxiaotong.bean;

/**
 * Answer of news/getNewsList: code and msg only, no screen reads its data.
 */
public class News extends BaseModel {
}
