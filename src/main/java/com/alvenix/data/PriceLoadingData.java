/*
 * A LitePal row storing one car's JSON together with the car id, the user id, and the type, brand
 * and price filter ids it was loaded under. Only id and content have getters; the other columns
 * are only written through this class.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * Cached car of the price and special lists, with the filters it was loaded with.
 */
public class PriceLoadingData extends DataSupport {

	private int id;
	private int carID;
	private int userId;
	private String typeId;
	private String brandId;
	private String priceId;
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

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
