/*
 * A LitePal row holding a series list's cached text under an int brandID, which is only written.
 * id is the row key.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached series list of one brand.
 */
public class SQLSeriesData extends DataSupport {

	private int id;
	private int brandID;
	private String content;

	public int getId() {
		return id;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
