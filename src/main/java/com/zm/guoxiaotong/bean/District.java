package com.zm.guoxiaotong.bean;

public class District implements java.io.Serializable {
}
