/*
 * A LitePal row for one cached video per user. videoID has a getter and setter so rows can be
 * matched to videos, userId is write-only, and id is LitePal's key.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached video of the video tab (content = one Data.Shipin element).
 */
public class SQLVideoData extends DataSupport {

	private int id;
	private int videoID;
	private int userId;
	private String content;

	public int getId() {
		return id;
	}

	public int getVideoID() {
		return videoID;
	}

	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
