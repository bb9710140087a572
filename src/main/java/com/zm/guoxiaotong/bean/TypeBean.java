package com.zm.guoxiaotong.bean;

public class TypeBean implements java.io.Serializable {
}
