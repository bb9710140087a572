/*
 * Holds one news entry as string values plus two long values named browseTime and collectionTime.
 * It is Serializable, and every field is a String or a long, so instances serialize without custom
 * handling. It can be filled through the seventeen-argument constructor or through the no-argument
 * one followed by setters.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * 新闻bean
 */
public class NewsResult implements Serializable {

    private String _id;
    private String Author;
    private String CreatedAt;
    private String DetailPage;
    private String Images;
    private String PreviewImage;
    private String PublishedAt;
    private String Summary;
    private String Tag;
    private String TitleCN;
    private String TitleEN;
    private String Videos;
    private String SourceName;
    private String SourceUrl;
    private String account;
    /**
     * Primitive longs default to 0, so an entry built with the no-argument constructor reports 0
     * rather than null for both values.
     */
    private long  browseTime;
    private long  collectionTime;

    /**
     * Returns the primitive boxed into a Long, so the result is never null.
     */
    public Long getCollectionTime() {
        return collectionTime;
    }

    /**
     * Takes a boxed Long and unboxes it on assignment; passing null throws NullPointerException. A
     * call with a primitive argument, such as setCollectionTime(5L), resolves to the long overload
     * instead.
     */
    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public Long getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(Long browseTime) {
        this.browseTime = browseTime;
    }



    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    /**
     * The capitalized field differs from the lowercase parameter only by case, so the unqualified
     * assignment targets the field without needing this.
     */
    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public String getVideos() {
        return Videos;
    }

    public void setVideos(String videos) {
        Videos = videos;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    public String getTitleCN() {
        return TitleCN;
    }

    public void setTitleCN(String titleCN) {
        TitleCN = titleCN;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        this.Tag = tag;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        this.Summary = summary;
    }

    public String getPublishedAt() {
        return PublishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.PublishedAt = publishedAt;
    }

    public String getPreviewImage() {
        return PreviewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.PreviewImage = previewImage;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        this.Images = images;
    }

    public String getDetailPage() {
        return DetailPage;
    }

    public void setDetailPage(String detailPage) {
        this.DetailPage = detailPage;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.CreatedAt = createdAt;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Overloads the Long setter; both write the same primitive field.
     */
    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setBrowseTime(long browseTime) {
        this.browseTime = browseTime;
    }

    /**
     * Arguments map to fields in declaration order, from _id through collectionTime; swapping two
     * adjacent String arguments still compiles and stores them in the wrong fields.
     */
    public NewsResult(String _id, String author, String createdAt, String detailPage, String images, String previewImage, String publishedAt, String summary, String tag, String titleCN, String titleEN, String videos, String sourceName, String sourceUrl, String account, long browseTime, long collectionTime) {
        this._id = _id;
        Author = author;
        CreatedAt = createdAt;
        DetailPage = detailPage;
        Images = images;
        PreviewImage = previewImage;
        PublishedAt = publishedAt;
        Summary = summary;
        Tag = tag;
        TitleCN = titleCN;
        TitleEN = titleEN;
        Videos = videos;
        SourceName = sourceName;
        SourceUrl = sourceUrl;
        this.account = account;
        this.browseTime = browseTime;
        this.collectionTime = collectionTime;
    }


    /**
     * Leaves all strings null and both longs at 0.
     */
    public NewsResult(){}

    @Override
    public String toString() {
        return "NewsResult{" +
                ", Images='" + Images + '\'' +
                ", PreviewImage='" + PreviewImage + '\'' +
                '}';
    }
}
