package com.zm.guoxiaotong.bean;

public class Principal implements java.io.Serializable {
}
