/*
 * Stores one card record linked to a user as a LitePal model through DataSupport, with accessors
 * that each read or write a single field.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

public class CardData extends DataSupport{

	private int ID;
	private String UserId;   //关联用户
	/**
	 * Doller is a double, so a value such as 0.1 is held in binary and can print with extra digits
	 * after arithmetic.
	 */
	private double Doller;
	private String CardType;
	/**
	 * ExpireTime is a String, so ordering or comparing expiry times needs parsing by the caller.
	 */
	private String ExpireTime;
	private String Image;
	private boolean IsUsed;
	
	/**
	 * dataContent and timeType start lowercase, unlike the other fields; timeType is an int that
	 * reads 0 until set.
	 */
	private String dataContent;
	private int timeType;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public double getDoller() {
		return Doller;
	}
	public void setDoller(double doller) {
		Doller = doller;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public boolean isIsUsed() {
		return IsUsed;
	}
	public void setIsUsed(boolean isUsed) {
		IsUsed = isUsed;
	}
	
	public String getDataContent() {
		return dataContent;
	}
	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public int getTimeType() {
		return timeType;
	}
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
	
	
}
