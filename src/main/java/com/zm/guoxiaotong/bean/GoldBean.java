package com.zm.guoxiaotong.bean;

public class GoldBean implements java.io.Serializable {
}
