/*
 * Holds one car's detail record as a plain mutable bean: scalar attributes, image lists, three
 * pairs of list fields, two lists of FindCarChildData for related cars, and a ShareData. Every
 * accessor reads or writes one field directly, with no validation or derived values, and lists are
 * stored and returned by reference, so callers share them. No field has an initializer, so a new
 * object holds 0, false or null, and each getter for an object field returns null until its setter
 * runs.
 */
package com.alvenix.data;

import java.util.List;

public class CarInfoData {

	/**
	 * ID is an int and reads 0 when unset, while the CarID of RecommendData is a String, so
	 * matching the two needs a conversion.
	 */
	private int ID;
	private String CarType;
	private String CarBrandLogo;
	private String CarName;
	private String CarState;
	private String EnterDate;
	/**
	 * KMNum, like SeatNum below, is a String, so a caller doing arithmetic on it must parse it and
	 * handle text that is not a number.
	 */
	private String KMNum;
	private String Emissions;
	/**
	 * FirstImage is a list here but a single String in CompareCarData, so copying between the two
	 * types means choosing one element.
	 */
	private List<String> FirstImage;
	/**
	 * IsWZBC is an int rather than a boolean, and nothing here restricts its values; an unset
	 * object holds 0.
	 */
	private int IsWZBC;
	private String SalePriceState;
	private String BrandName;
	private String CarVIN;
	private String Transmission; //变速箱
	private String OutSideColor;
	private String Chair;
	private String ProdAddr;
	private String DriveType;
	private String InsideColor;
	private String SeatNum; //座位数
	private String FuelOil;
	/**
	 * SalePrice and ReferencePrice are floats, so values keep only about seven significant digits:
	 * 123456789 is stored as 123456792. CompareCarData holds the same prices as Strings.
	 */
	private float SalePrice;
	private String IsApproveCar; //车辆认证
	private String ProductionDate;
	private String EnvCode; //环保指标
	private String CompanyPhone;
	private float ReferencePrice;
	/**
	 * ReferencePriceTitle is a separate String, and nothing ties it to the ReferencePrice number.
	 */
	private String ReferencePriceTitle;
	private String Summary;
	private String Uses;
	private String DataTransfer;
	/**
	 * IsCompare and IsFocus start false and change only through their setters.
	 */
	private boolean IsCompare;
	private boolean IsFocus; // 关注
	private float WZBCSpecialPrice;
	private String WZBCRemark;
	/**
	 * IsShowConfig also starts false, and no getter in this class consults it before returning
	 * Body, Interior or Engine.
	 */
	private boolean IsShowConfig;
	
	/**
	 * Body, Interior and Engine each have a matching list ending in First below; each pair is two
	 * independent fields, and nothing here keeps their contents in step.
	 */
	private List<String> Body;
	private List<String> Interior;
	private List<String> Engine;

	private List<String> BodyFirst;
	private List<String> InteriorFirst;
	private List<String> EngineFirst;
	
	/**
	 * Both related-car lists hold FindCarChildData, whose price getters return formatted Strings
	 * rather than the raw floats this class returns.
	 */
	private List<FindCarChildData> SamePriceCars;
	private List<FindCarChildData> SameBrandCars;
	

	private ShareData Share;


	/**
	 * Boolean fields start with Is, so their getters are named isIsCompare, isIsFocus and
	 * isIsShowConfig, and a bean tool derives the property names isCompare, isFocus and
	 * isShowConfig from them.
	 */
	public boolean isIsCompare() {
		return IsCompare;
	}

	public void setIsCompare(boolean isCompare) {
		IsCompare = isCompare;
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getCarBrandLogo() {
		return CarBrandLogo;
	}

	public void setCarBrandLogo(String carBrandLogo) {
		CarBrandLogo = carBrandLogo;
	}

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public String getEnterDate() {
		return EnterDate;
	}

	public void setEnterDate(String enterDate) {
		EnterDate = enterDate;
	}

	public String getKMNum() {
		return KMNum;
	}

	public void setKMNum(String kMNum) {
		KMNum = kMNum;
	}

	public String getEmissions() {
		return Emissions;
	}

	public void setEmissions(String emissions) {
		Emissions = emissions;
	}

	/**
	 * The same list object the setter received is returned, so a change made through one reference
	 * shows through the other.
	 */
	public List<String> getFirstImage() {
		return FirstImage;
	}

	public void setFirstImage(List<String> firstImage) {
		FirstImage = firstImage;
	}

	public int getIsWZBC() {
		return IsWZBC;
	}

	public void setIsWZBC(int isWZBC) {
		IsWZBC = isWZBC;
	}

	public String getSalePriceState() {
		return SalePriceState;
	}

	public void setSalePriceState(String salePriceState) {
		SalePriceState = salePriceState;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getCarVIN() {
		return CarVIN;
	}

	public void setCarVIN(String carVIN) {
		CarVIN = carVIN;
	}

	public String getCarState() {
		return CarState;
	}

	public void setCarState(String carState) {
		CarState = carState;
	}

	public String getTransmission() {
		return Transmission;
	}

	public void setTransmission(String transmission) {
		Transmission = transmission;
	}

	public String getOutSideColor() {
		return OutSideColor;
	}

	public void setOutSideColor(String outSideColor) {
		OutSideColor = outSideColor;
	}

	public String getChair() {
		return Chair;
	}

	public void setChair(String chair) {
		Chair = chair;
	}

	public String getProdAddr() {
		return ProdAddr;
	}

	public void setProdAddr(String prodAddr) {
		ProdAddr = prodAddr;
	}

	public String getDriveType() {
		return DriveType;
	}

	public void setDriveType(String driveType) {
		DriveType = driveType;
	}

	public String getInsideColor() {
		return InsideColor;
	}

	public void setInsideColor(String insideColor) {
		InsideColor = insideColor;
	}

	public String getSeatNum() {
		return SeatNum;
	}

	public void setSeatNum(String seatNum) {
		SeatNum = seatNum;
	}

	public String getFuelOil() {
		return FuelOil;
	}

	public void setFuelOil(String fuelOil) {
		FuelOil = fuelOil;
	}

	public float getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(float salePrice) {
		SalePrice = salePrice;
	}

	public String getIsApproveCar() {
		return IsApproveCar;
	}

	public void setIsApproveCar(String isApproveCar) {
		IsApproveCar = isApproveCar;
	}

	public String getProductionDate() {
		return ProductionDate;
	}

	public void setProductionDate(String productionDate) {
		ProductionDate = productionDate;
	}

	public String getEnvCode() {
		return EnvCode;
	}

	public void setEnvCode(String envCode) {
		EnvCode = envCode;
	}

	public String getCompanyPhone() {
		return CompanyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		CompanyPhone = companyPhone;
	}

	public float getReferencePrice() {
		return ReferencePrice;
	}

	public void setReferencePrice(float referencePrice) {
		ReferencePrice = referencePrice;
	}

	public String getReferencePriceTitle() {
		return ReferencePriceTitle;
	}

	public void setReferencePriceTitle(String referencePriceTitle) {
		ReferencePriceTitle = referencePriceTitle;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getUses() {
		return Uses;
	}

	public void setUses(String uses) {
		Uses = uses;
	}

	public String getDataTransfer() {
		return DataTransfer;
	}

	public void setDataTransfer(String dataTransfer) {
		DataTransfer = dataTransfer;
	}

	public float getWZBCSpecialPrice() {
		return WZBCSpecialPrice;
	}

	public void setWZBCSpecialPrice(float wZBCSpecialPrice) {
		WZBCSpecialPrice = wZBCSpecialPrice;
	}

	public String getWZBCRemark() {
		return WZBCRemark;
	}

	public void setWZBCRemark(String wZBCRemark) {
		WZBCRemark = wZBCRemark;
	}
	

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * Returns null until setBody is called, so callers iterating the result must check for null
	 * first; the other list getters behave the same way.
	 */
	public List<String> getBody() {
		return Body;
	}

	public void setBody(List<String> body) {
		Body = body;
	}

	public List<String> getInterior() {
		return Interior;
	}

	public void setInterior(List<String> interior) {
		Interior = interior;
	}

	public List<String> getEngine() {
		return Engine;
	}

	public void setEngine(List<String> engine) {
		Engine = engine;
	}

	public boolean isIsShowConfig() {
		return IsShowConfig;
	}

	public void setIsShowConfig(boolean isShowConfig) {
		IsShowConfig = isShowConfig;
	}

	public List<String> getBodyFirst() {
		return BodyFirst;
	}

	public void setBodyFirst(List<String> bodyFirst) {
		BodyFirst = bodyFirst;
	}

	public List<String> getInteriorFirst() {
		return InteriorFirst;
	}

	public void setInteriorFirst(List<String> interiorFirst) {
		InteriorFirst = interiorFirst;
	}

	public List<String> getEngineFirst() {
		return EngineFirst;
	}

	public void setEngineFirst(List<String> engineFirst) {
		EngineFirst = engineFirst;
	}

	public List<FindCarChildData> getSamePriceCars() {
		return SamePriceCars;
	}

	public void setSamePriceCars(List<FindCarChildData> samePriceCars) {
		SamePriceCars = samePriceCars;
	}

	public List<FindCarChildData> getSameBrandCars() {
		return SameBrandCars;
	}

	public void setSameBrandCars(List<FindCarChildData> sameBrandCars) {
		SameBrandCars = sameBrandCars;
	}

	public ShareData getShare() {
		return Share;
	}

	public void setShare(ShareData share) {
		Share = share;
	}

	
	
	
}
