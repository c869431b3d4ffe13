/*
 * A LitePal row. id is the local key set on save, newID is the news id it was stored under, and
 * content is the cached text.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached news detail (content = Data of getNews).
 */
public class NewsData extends DataSupport {

	private int id;
	private int newID;
	private String content;

	public int getId() {
		return id;
	}

	public void setNewID(int newID) {
		this.newID = newID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
