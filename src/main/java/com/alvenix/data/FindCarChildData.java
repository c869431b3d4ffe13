/*
 * Holds one car entry for lists and for group children, keeping prices as floats but returning
 * them as Strings produced by FormatUtils. The two flags isSold and isChange are plain booleans
 * set by callers, and nothing here derives them from other fields.
 */
package com.alvenix.data;

import com.alvenix.utils.FormatUtils;

import java.io.Serializable;

/**
 * Serializable, as RecommendData carries it, but not a LitePal model.
 */
public class FindCarChildData implements Serializable{

	private int ID;
	private int styleID;
	private int IsTejia;
	/**
	 * TejiaPrice and SalePrice are floats, so whole numbers above 16777216 lose precision:
	 * setTejiaPrice(16777217) stores 16777216.
	 */
	private float TejiaPrice;
	private float SalePrice;
	private String Image;
	private String CarName;
	private String Remark;
	private String SalePriceState;
	private boolean isSold;
	private boolean isChange;
	
	
	
	
	public boolean isSold() {
		return isSold;
	}
	public void setSold(boolean isSold) {
		this.isSold = isSold;
	}
	public boolean isChange() {
		return isChange;
	}
	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}
	public int getStyleID() {
		return styleID;
	}
	public void setStyleID(int styleID) {
		this.styleID = styleID;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * Returns the raw int, and nothing here links IsTejia to whether TejiaPrice has been set.
	 */
	public int getIsTejia() {
		return IsTejia;
	}
	/**
	 * Price getters return FormatUtils.formatTwoDecimals output as a String while the setters take numbers.
	 * Because getter and setter types differ, bean tools that pair them by type will not see a
	 * read-write property.
	 */
	public String getTejiaPrice() {
		return FormatUtils.formatTwoDecimals(TejiaPrice);
	}
	public void setTejiaPrice(float tejiaPrice) {
		TejiaPrice = tejiaPrice;
	}
	public void setIsTejia(int isTejia) {
		IsTejia = isTejia;
	}
	/**
	 * This int overload stores the same value as the float one; Java picks it for int arguments,
	 * so setTejiaPrice(5) stores 5.0f.
	 */
	public void setTejiaPrice(int tejiaPrice) {
		TejiaPrice = tejiaPrice;
	}
	public String getSalePrice() {
		return FormatUtils.formatTwoDecimals(SalePrice);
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
	/**
	 * Prints the raw float prices, not the formatted text that the getters return.
	 */
	@Override
	public String toString() {
		return "FindCarChildData [styleID=" + styleID + ", ID=" + ID
				+ ", IsTejia=" + IsTejia + ", TejiaPrice=" + TejiaPrice
				+ ", SalePrice=" + SalePrice + ", Image=" + Image
				+ ", CarName=" + CarName + ", Remark=" + Remark
				+ ", SalePriceState=" + SalePriceState + ", isSold=" + isSold
				+ ", isChange=" + isChange + "]";
	}
	
	
}
