/*
 * A LitePal row keyed by car id, user id and series id. seriesID is a String, unlike the int
 * brandID of SQLSeriesData, and only id and content are read back.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car of a series list.
 */
public class SQLSeriesCarData extends DataSupport {

	private int id;
	private int carID;
	private int userId;
	private String seriesID;
	private String content;

	public int getId() {
		return id;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setSeriesID(String seriesID) {
		this.seriesID = seriesID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
