package com.zm.guoxiaotong.bean;

public class DiscoveryBean implements java.io.Serializable {
}
