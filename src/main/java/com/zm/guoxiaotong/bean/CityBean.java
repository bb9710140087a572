package com.zm.guoxiaotong.bean;

public class CityBean implements java.io.Serializable {
}
