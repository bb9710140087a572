package com.zm.guoxiaotong.bean;

public class NewsBean implements java.io.Serializable {
}
