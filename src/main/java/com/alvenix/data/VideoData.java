/*
 * Plain holder for one video item: title, ShipinShichang text, image, author, time, URL, detail,
 * user id and a nested ShareData. Unlike the other beans here it does not implement Serializable,
 * and every accessor only stores or returns a field.
 */
package com.alvenix.data;

public class VideoData {

	private int ID;
	private String Title;
	private String ShipinShichang;// 视频时长
	/**
	 * Starts as false explicitly; IsStore has no initializer and also starts false, as every
	 * boolean field does.
	 */
	private boolean isCollect = false;

	private String Image;
	private String Author;// 作者
	private String AddTime;
	private boolean IsStore;
	private String ShipinUrl;
	private ShareData Share;
	private String Detail;
	private int userId;

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public ShareData getShare() {
		return Share;
	}

	public void setShare(ShareData share) {
		Share = share;
	}

	/**
	 * The boolean getters are named isCollect and isIsStore, the second keeping the field's Is
	 * prefix.
	 */
	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getShipinShichang() {
		return ShipinShichang;
	}

	public void setShipinShichang(String shipinShichang) {
		ShipinShichang = shipinShichang;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getShipinUrl() {
		return ShipinUrl;
	}

	public void setShipinUrl(String shipinUrl) {
		ShipinUrl = shipinUrl;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public boolean isIsStore() {
		return IsStore;
	}

	public void setIsStore(boolean isStore) {
		IsStore = isStore;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
