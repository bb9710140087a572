package com.zm.guoxiaotong.bean;

public class Type implements java.io.Serializable {
}
