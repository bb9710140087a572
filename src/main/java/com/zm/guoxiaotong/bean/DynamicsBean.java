package com.zm.guoxiaotong.bean;

public class DynamicsBean implements java.io.Serializable {
}
