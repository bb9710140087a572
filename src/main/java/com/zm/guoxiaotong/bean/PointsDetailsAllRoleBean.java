package com.zm.guoxiaotong.bean;

public class PointsDetailsAllRoleBean implements java.io.Serializable {
}
