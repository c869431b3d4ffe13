/*
 * A LitePal row storing the cached content with the number set through setCarStyleID, which has no
 * getter. id is LitePal's key.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car style list of one series.
 */
public class SQLCarStyle extends DataSupport {

	private int id;
	private int carStyleID;
	private String content;

	public int getId() {
		return id;
	}

	public void setCarStyleID(int carStyleID) {
		this.carStyleID = carStyleID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
