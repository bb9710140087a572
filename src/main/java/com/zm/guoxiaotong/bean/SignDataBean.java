/*
 * Holds a list of role points and a list of per-day sign entries, along with code and msg fields
 * that have no accessors here.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

public class SignDataBean {
	private String code;
	private String msg;
	private List<RolePointsBean> points;
	private List<SignDataDay > signDate;

	public List<SignDataDay> getSignDate() {
		return signDate;
	}

	public void setSignDate(List<SignDataDay> signDate) {
		this.signDate = signDate;
	}

	public List<RolePointsBean> getPoints() {
		return points;
	}

	public void setPoints(List<RolePointsBean> points) {
		this.points = points;
	}

	/**
	 * A non-static inner class, so each SignDataDay needs an enclosing SignDataBean instance, for
	 * example bean.new SignDataDay().
	 */
	public class SignDataDay {
		private String date;
		/**
		 * Kept as a string; nothing here turns it into a boolean.
		 */
		private String isSign;
		private String weekDay;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getIsSign() {
			return isSign;
		}

		public void setIsSign(String isSign) {
			this.isSign = isSign;
		}

		public String getWeekDay() {
			return weekDay;
		}

		public void setWeekDay(String weekDay) {
			this.weekDay = weekDay;
		}
	}

}
