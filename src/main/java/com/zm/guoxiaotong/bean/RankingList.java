package com.zm.guoxiaotong.bean;

public class RankingList implements java.io.Serializable {
}
