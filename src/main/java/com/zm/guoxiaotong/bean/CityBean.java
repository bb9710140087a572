package com.zm.guoxiaotong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city, county or zone row of the local area database (name, aid, and for cities the initial
 * letter). Passed between the choose-area screens as a Parcelable extra.
 */
public class CityBean implements Parcelable {

	private String name;
	private int aid;
	private String initial;

	public CityBean(String name, int aid) {
		this.name = name;
		this.aid = aid;
	}

	public CityBean(String name, int aid, String initial) {
		this.name = name;
		this.aid = aid;
		this.initial = initial;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(aid);
		dest.writeString(initial);
	}

	public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
		@Override
		public CityBean createFromParcel(Parcel source) {
			return new CityBean(source.readString(), source.readInt(), source.readString());
		}

		@Override
		public CityBean[] newArray(int size) {
			return new CityBean[size];
		}
	};
}
