package com.zm.guoxiaotong.bean;

public class City implements java.io.Serializable {
}
