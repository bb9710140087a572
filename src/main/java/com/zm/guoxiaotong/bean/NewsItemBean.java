/*
 * News item that defines equality and ordering for use in collections and sorting. equals and
 * hashCode compare the same nine fields and leave out _id and MyTag, so two items that differ only
 * in those count as equal. compareTo turns PublishedAt into a number by joining its digit groups
 * and orders the newest first. getImages returns the stored value with every backslash removed.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

public class NewsItemBean implements Comparable,Serializable{
	private String _id;
	private String Author;
	private String ImageUrl;
	private String MyTag;
	private String Images;
	private String PreviewImage;
	private String PublishedAt;
	private String Source;
	private String SourceName;
	private String SourceUrl;
	private String TitleCN;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getTag() {
		return MyTag;
	}
	public void setTag(String tag) {
		MyTag = tag;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getImages() {
		// The regex \\\\ matches one backslash, so each backslash is dropped; throws
		// NullPointerException when Images is unset.
		return Images.replaceAll("\\\\", "");
	}
	public void setImages(String images) {
		Images = images;
	}
	public String getPreviewImage() {
		return PreviewImage;
	}
	public void setPreviewImage(String previewImage) {
		PreviewImage = previewImage;
	}
	public String getPublishedAt() {
		return PublishedAt;
	}
	public void setPublishedAt(String publishedAt) {
		PublishedAt = publishedAt;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getSourceName() {
		return SourceName;
	}
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	public String getSourceUrl() {
		return SourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}
	public String getTitleCN() {
		return TitleCN;
	}
	public void setTitleCN(String titleCN) {
		TitleCN = titleCN;
	}
	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over the fields used in equals, with null counted as 0, so
		// equal objects get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Author == null) ? 0 : Author.hashCode());
		result = prime * result + ((ImageUrl == null) ? 0 : ImageUrl.hashCode());
		result = prime * result + ((Images == null) ? 0 : Images.hashCode());
		result = prime * result + ((PreviewImage == null) ? 0 : PreviewImage.hashCode());
		result = prime * result + ((PublishedAt == null) ? 0 : PublishedAt.hashCode());
		result = prime * result + ((Source == null) ? 0 : Source.hashCode());
		result = prime * result + ((SourceName == null) ? 0 : SourceName.hashCode());
		result = prime * result + ((SourceUrl == null) ? 0 : SourceUrl.hashCode());
		result = prime * result + ((TitleCN == null) ? 0 : TitleCN.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance is never equal to a
		// NewsItemBean.
		if (getClass() != obj.getClass())
			return false;
		NewsItemBean other = (NewsItemBean) obj;
		if (Author == null) {
			if (other.Author != null)
				return false;
		} else if (!Author.equals(other.Author))
			return false;
		if (ImageUrl == null) {
			if (other.ImageUrl != null)
				return false;
		} else if (!ImageUrl.equals(other.ImageUrl))
			return false;
		// Compares the raw stored Images, not the backslash-stripped value that getImages returns.
		if (Images == null) {
			if (other.Images != null)
				return false;
		} else if (!Images.equals(other.Images))
			return false;
		if (PreviewImage == null) {
			if (other.PreviewImage != null)
				return false;
		} else if (!PreviewImage.equals(other.PreviewImage))
			return false;
		if (PublishedAt == null) {
			if (other.PublishedAt != null)
				return false;
		} else if (!PublishedAt.equals(other.PublishedAt))
			return false;
		if (Source == null) {
			if (other.Source != null)
				return false;
		} else if (!Source.equals(other.Source))
			return false;
		if (SourceName == null) {
			if (other.SourceName != null)
				return false;
		} else if (!SourceName.equals(other.SourceName))
			return false;
		if (SourceUrl == null) {
			if (other.SourceUrl != null)
				return false;
		} else if (!SourceUrl.equals(other.SourceUrl))
			return false;
		if (TitleCN == null) {
			if (other.TitleCN != null)
				return false;
		} else if (!TitleCN.equals(other.TitleCN))
			return false;
		return true;
	}
	@Override
	public int compareTo(Object another) {
		// Raw Comparable: passing anything other than a NewsItemBean throws ClassCastException.
		NewsItemBean newsItemBean = (NewsItemBean)another;
		// A larger value means a later time, and it returns -1 so that item sorts first, giving
		// newest-first order.
		if (this.getPublishedTime(PublishedAt)>this.getPublishedTime(newsItemBean.getPublishedAt())) {
			return -1;
		}else if (this.getPublishedTime(PublishedAt)<this.getPublishedTime(newsItemBean.getPublishedAt())) {
			return 1;
		}else {
			return 0;
		}
	}
	
	/**
	 * Expects the form "date time", with the date split on '-' and the time on ':', and joins all
	 * the groups into one long. Example: "1-02-03 04:05:06" gives "10203040506", which is
	 * 10203040506. A missing space throws ArrayIndexOutOfBoundsException, null throws
	 * NullPointerException, and non-digits throw NumberFormatException.
	 */
	private long getPublishedTime(String time){
		StringBuilder publishedAtTime = new StringBuilder();
		String publishedAtDay[] =  time.split(" ")[0].split("-");
		for (String str : publishedAtDay) {
			publishedAtTime.append(str);
		}
		String publishedAtHour[] =  time.split(" ")[1].split(":");
		for (String str : publishedAtHour) {
			publishedAtTime.append(str);
		}
		long timelong = Long.parseLong(publishedAtTime.toString());
		return timelong;
	}
	@Override
	public String toString() {
		return "NewsItemBean [Author=" + Author + ", ImageUrl=" + ImageUrl + ", Images=" + Images + ", PreviewImage="
				+ PreviewImage + ", PublishedAt=" + PublishedAt + ",Source=" + Source + ", SourceName=" + SourceName + ", SourceUrl=" + SourceUrl
				+ ", TitleCN=" + TitleCN + "]";
	}
}
