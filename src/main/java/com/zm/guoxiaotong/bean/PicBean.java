package com.zm.guoxiaotong.bean;

public class PicBean implements java.io.Serializable {
}
