package com.zm.guoxiaotong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news channel: its name and the channel id the news list service takes. Kept in preferences as
 * JSON and returned by NewsChannelActivity as a Parcelable list. Two items are equal when name and
 * id are.
 */
public class NewsChannelItem implements Parcelable {

	private String channelName;
	private String channelUrl;

	public NewsChannelItem(String channelName, String channelUrl) {
		this.channelName = channelName;
		this.channelUrl = channelUrl;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsChannelItem)) {
			return false;
		}
		NewsChannelItem other = (NewsChannelItem) o;
		return (channelName == null ? other.channelName == null : channelName.equals(other.channelName))
				&& (channelUrl == null ? other.channelUrl == null : channelUrl.equals(other.channelUrl));
	}

	@Override
	public int hashCode() {
		return (channelName == null ? 0 : channelName.hashCode()) * 31
				+ (channelUrl == null ? 0 : channelUrl.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelName);
		dest.writeString(channelUrl);
	}

	public static final Parcelable.Creator<NewsChannelItem> CREATOR = new Parcelable.Creator<NewsChannelItem>() {
		@Override
		public NewsChannelItem createFromParcel(Parcel source) {
			return new NewsChannelItem(source.readString(), source.readString());
		}

		@Override
		public NewsChannelItem[] newArray(int size) {
			return new NewsChannelItem[size];
		}
	};
}
