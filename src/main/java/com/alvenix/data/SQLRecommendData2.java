/*
 * Like SQLRecommendData, but with a type column telling which kind of JSON content holds. It has
 * no getters for id, newID or userId, and the id field is still LitePal's key.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * A local favourite. type 1 = news JSON, 2 = video JSON.
 */
public class SQLRecommendData2 extends DataSupport {

	private int id;
	private int newID;
	private int userId;
	private int type;
	private boolean isCollect;
	private String content;

	public void setNewID(int newID) {
		this.newID = newID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
