package com.zm.guoxiaotong.bean;

public class ParentBean implements java.io.Serializable {
}
