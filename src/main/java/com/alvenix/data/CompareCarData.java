/*
 * Describes one car for side-by-side comparison, keeping every price as text, and is Serializable
 * so it can be serialized inside CompareData. Apart from the isSelect flag, its fields are display
 * values that setters store and getters return unchanged. toString, which lists every field, is
 * the only method that does more than read or write one field.
 */
package com.alvenix.data;

import java.io.Serializable;

public class CompareCarData implements Serializable{

	private String CarName;
	private String CarExplain;
	/**
	 * ReferencePrice, SalePrice and WZBCSpecialPrice are Strings here although CarInfoData holds
	 * them as floats, so a numeric comparison must parse them and handle text that is not a
	 * number.
	 */
	private String ReferencePrice;
	private String SalePriceState;
	private String SalePrice;
	/**
	 * IsWZBC is an int, as in CarInfoData, so its value copies across without conversion.
	 */
	private int IsWZBC;
	private String WZBCSpecialPrice;
	/**
	 * FirstImage holds one String rather than the list that CarInfoData keeps.
	 */
	private String FirstImage;
	private String CarState;
	private String BrandName;
	private String CarType;
	private String Transmission;
	private String ProductionDate;
	private String ProdAddr;
	private String EnvCode;
	private String Summary;
	/**
	 * isSelect is the only field starting lowercase; it starts false, and through isSelect and
	 * setSelect it forms the bean property select.
	 */
	private boolean isSelect;
	
	
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getCarName() {
		return CarName;
	}
	public void setCarName(String carName) {
		CarName = carName;
	}
	public String getCarExplain() {
		return CarExplain;
	}
	public void setCarExplain(String carExplain) {
		CarExplain = carExplain;
	}
	public String getReferencePrice() {
		return ReferencePrice;
	}
	public void setReferencePrice(String referencePrice) {
		ReferencePrice = referencePrice;
	}
	public String getSalePriceState() {
		return SalePriceState;
	}
	public void setSalePriceState(String salePriceState) {
		SalePriceState = salePriceState;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public int getIsWZBC() {
		return IsWZBC;
	}
	public void setIsWZBC(int isWZBC) {
		IsWZBC = isWZBC;
	}
	public String getWZBCSpecialPrice() {
		return WZBCSpecialPrice;
	}
	public void setWZBCSpecialPrice(String wZBCSpecialPrice) {
		WZBCSpecialPrice = wZBCSpecialPrice;
	}
	public String getFirstImage() {
		return FirstImage;
	}
	public void setFirstImage(String firstImage) {
		FirstImage = firstImage;
	}
	public String getCarState() {
		return CarState;
	}
	public void setCarState(String carState) {
		CarState = carState;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getTransmission() {
		return Transmission;
	}
	public void setTransmission(String transmission) {
		Transmission = transmission;
	}
	public String getProductionDate() {
		return ProductionDate;
	}
	public void setProductionDate(String productionDate) {
		ProductionDate = productionDate;
	}
	public String getProdAddr() {
		return ProdAddr;
	}
	public void setProdAddr(String prodAddr) {
		ProdAddr = prodAddr;
	}
	public String getEnvCode() {
		return EnvCode;
	}
	public void setEnvCode(String envCode) {
		EnvCode = envCode;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	/**
	 * Builds the text by string concatenation, so a null field prints as null instead of throwing.
	 */
	@Override
	public String toString() {
		return "CompareCarData [CarName=" + CarName + ", CarExplain="
				+ CarExplain + ", ReferencePrice=" + ReferencePrice
				+ ", SalePriceState=" + SalePriceState + ", SalePrice="
				+ SalePrice + ", IsWZBC=" + IsWZBC + ", WZBCSpecialPrice="
				+ WZBCSpecialPrice + ", FirstImage=" + FirstImage
				+ ", CarState=" + CarState + ", BrandName=" + BrandName
				+ ", CarType=" + CarType + ", Transmission=" + Transmission
				+ ", ProductionDate=" + ProductionDate + ", ProdAddr="
				+ ProdAddr + ", EnvCode=" + EnvCode + ", Summary=" + Summary
				+ ", isSelect=" + isSelect + "]";
	}

	
	
}
