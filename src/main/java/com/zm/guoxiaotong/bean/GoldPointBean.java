package com.zm.guoxiaotong.bean;

public class GoldPointBean implements java.io.Serializable {
}
