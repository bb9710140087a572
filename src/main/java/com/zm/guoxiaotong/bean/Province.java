package com.zm.guoxiaotong.bean;

public class Province implements java.io.Serializable {
}
