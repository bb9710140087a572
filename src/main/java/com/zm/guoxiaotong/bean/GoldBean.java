/*
 * Pairs a coin total with the list of gold records behind it.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of task/goldsList1.page.
 */
public class GoldBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int that is 0 until set; the records' rewards are Strings, so summing them needs parsing.
	 */
	private int coins;// 学币总数
	private List<GoldPointBean> pointBean;

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public List<GoldPointBean> getPointBean() {
		return pointBean;
	}

	public void setPointBean(List<GoldPointBean> pointBean) {
		this.pointBean = pointBean;
	}
}
