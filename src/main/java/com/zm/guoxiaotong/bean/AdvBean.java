package com.zm.guoxiaotong.bean;

public class AdvBean implements java.io.Serializable {
}
