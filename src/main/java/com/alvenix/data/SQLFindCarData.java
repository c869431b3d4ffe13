/*
 * LitePal record with one column per private field: an id and two int IDs, an int IsTejia, two
 * float prices and four strings. Extending DataSupport gives it the library's save, update and
 * query calls, while the accessors here only read and write the fields.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

public class SQLFindCarData extends DataSupport {
	/**
	 * id carID styleID IsTejia TejiaPrice SalePrice Image CarName Remark
	 * SalePriceState
	 */
	private int id;
	private int styleID;
	private int carID;
	/**
	 * IsTejia is an int, not a boolean, so any int value is accepted and stored as given.
	 */
	private int IsTejia;
	/**
	 * Both prices are float, so they keep about seven significant digits; a price of 123456789 is
	 * held and printed as 1.23456792E8.
	 */
	private float TejiaPrice;
	private float SalePrice;
	private String Image;
	private String CarName;
	private String Remark;
	private String SalePriceState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStyleID() {
		return styleID;
	}

	public void setStyleID(int styleID) {
		this.styleID = styleID;
	}

	public int getCarID() {
		return carID;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public int getIsTejia() {
		return IsTejia;
	}

	public void setIsTejia(int isTejia) {
		IsTejia = isTejia;
	}

	public float getTejiaPrice() {
		return TejiaPrice;
	}

	public void setTejiaPrice(float tejiaPrice) {
		TejiaPrice = tejiaPrice;
	}

	public float getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(float salePrice) {
		SalePrice = salePrice;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getSalePriceState() {
		return SalePriceState;
	}

	public void setSalePriceState(String salePriceState) {
		SalePriceState = salePriceState;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order on one line.
		return "SQLFindCarData [id=" + id + ", styleID=" + styleID
				+ ", carID=" + carID + ", IsTejia=" + IsTejia
				+ ", TejiaPrice=" + TejiaPrice + ", SalePrice=" + SalePrice
				+ ", Image=" + Image + ", CarName=" + CarName + ", Remark="
				+ Remark + ", SalePriceState=" + SalePriceState + "]";
	}

}
