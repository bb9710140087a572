package com.zm.guoxiaotong.bean;

public class DiscoveryTagBean extends BaseModel {
}
