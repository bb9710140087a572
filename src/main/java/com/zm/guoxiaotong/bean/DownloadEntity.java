package com.zm.guoxiaotong.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Saved progress of one download thread (download/DownloadThread): the byte range still to fetch
 * of the apk at apkUrl and how much of it is done. Kept through ORMLite.
 */
@DatabaseTable(tableName = "download")
public class DownloadEntity {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "apkUrl")
	private String apkUrl;
	@DatabaseField(columnName = "startPos")
	private int startPos;
	@DatabaseField(columnName = "endPos")
	private int endPos;
	@DatabaseField(columnName = "completeSize")
	private int completeSize;

	public DownloadEntity() {
	}

	public int getId() {
		return id;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
}
