/*
 * LitePal stores each instance as a row. id is the row's key, set on save; carID is stored but
 * never read back through this class.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car configuration (HTML).
 */
public class CarConfigData extends DataSupport {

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
