package com.zm.guoxiaotong.bean;

public class School implements java.io.Serializable {
}
