/*
 * A LitePal row pairing a channel's type and value with a user id. userId is write-only here, so
 * rows can be stored per user, but only type and value are read back.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * A channel chosen by the user (type and value of the channel).
 */
public class LabelData extends DataSupport {

	private int type;
	private String value;
	private int userId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
