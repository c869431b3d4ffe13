/*
 * A LitePal row for a followed car with two separate text columns, so writing content leaves
 * result as it was and the reverse. carID can be read back; userId is write-only.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached followed car. InfoActivity writes content, MyAttentionFragment writes and reads result.
 */
public class SQLAttentionData extends DataSupport {

	private int id;
	private int carID;
	private int userId;
	private String content;
	private String result;

	public int getId() {
		return id;
	}

	public int getCarID() {
		return carID;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
