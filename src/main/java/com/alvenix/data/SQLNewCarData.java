/*
 * A LitePal row storing carID and content together; carID has no getter, and id is the key LitePal
 * assigns on save.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car of the new cars tab (content = one car JSON).
 */
public class SQLNewCarData extends DataSupport {

	private int id;
	private int carID;
	private String content;

	public int getId() {
		return id;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
