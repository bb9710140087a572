package com.zm.guoxiaotong.bean;

public class ClassesBean implements java.io.Serializable {
}
