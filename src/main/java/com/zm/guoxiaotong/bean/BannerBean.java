package com.zm.guoxiaotong.bean;

public class BannerBean implements java.io.Serializable {
}
