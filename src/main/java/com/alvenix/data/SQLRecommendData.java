/*
 * A LitePal row for one cached news item per user. newID and isCollect have getters and setters,
 * content holds the JSON text, and userId is write-only. id is assigned on save.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached news of the recommended tab (content = one Data.News element).
 */
public class SQLRecommendData extends DataSupport {

	private int id;
	private int newID;
	private int userId;
	private boolean isCollect;
	private String content;

	public int getId() {
		return id;
	}

	public int getNewID() {
		return newID;
	}

	public void setNewID(int newID) {
		this.newID = newID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
