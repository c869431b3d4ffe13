/*
 * A LitePal row keyed by channel type, channel value and user id, with content holding the cached
 * JSON. Those three keys have setters only, and id is assigned on save.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached Data object (Brands, Cars, Types or Prices) of one price or type channel.
 */
public class PriceTypeData extends DataSupport {

	private int id;
	private int type;
	private String value;
	private int userId;
	private String content;

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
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
