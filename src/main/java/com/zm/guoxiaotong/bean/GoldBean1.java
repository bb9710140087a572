package com.zm.guoxiaotong.bean;

public class GoldBean1 implements java.io.Serializable {
}
