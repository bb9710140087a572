package com.zm.guoxiaotong.bean;

public class NewsChannelItem implements java.io.Serializable {
}
