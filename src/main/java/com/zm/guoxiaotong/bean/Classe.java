package com.zm.guoxiaotong.bean;

public class Classe implements java.io.Serializable {
}
