/*
 * A LitePal row keyed by car id and user id, with two text columns. compareData can be written
 * here but has no getter, so only content is read back through this class.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car of the compare list (content = car JSON, compareData = its compare column).
 */
public class SQLCompareData extends DataSupport {

	private int id;
	private int carID;
	private int userId;
	private String content;
	private String compareData;

	public int getId() {
		return id;
	}

	public void setCarID(int carID) {
		this.carID = carID;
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

	public void setCompareData(String compareData) {
		this.compareData = compareData;
	}

}
