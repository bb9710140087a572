package com.zm.guoxiaotong.bean;

public class PointLogBean implements java.io.Serializable {
}
