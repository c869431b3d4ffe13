/*
 * Holds one recommended item as a LitePal model through DataSupport that is also Serializable. It
 * carries an optional embedded FindCarChildData, share data, and two separate flags, isCollect and
 * IsStore. Accessors each read or write a single field, and toString is the only method that
 * combines them.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RecommendData extends DataSupport implements Serializable{

	private int ID;
	private String Title;
	private String AddTime;
	private int Clicks;
	/**
	 * Image is a list here while NewsBean keeps a single String, and the class never checks
	 * ImageType against it.
	 */
	private List<String> Image;
	private String ImageType;
	private String Author;
	private String ShipinUrl;
	private String ShipinShichang;
	private String CarID;
	
	/**
	 * This field is serialized along with the object because FindCarChildData is Serializable.
	 */
	private FindCarChildData findCarChildData;
	
	/**
	 * isCollect and IsStore are independent, so setting one leaves the other unchanged; the
	 * explicit false matches the default.
	 */
	private boolean isCollect = false;
	
	private ShareData Share;
	private boolean IsStore;
	
	
	
	public FindCarChildData getFindCarChildData() {
		return findCarChildData;
	}
	public void setFindCarChildData(FindCarChildData findCarChildData) {
		this.findCarChildData = findCarChildData;
	}
	public ShareData getShare() {
		return Share;
	}
	public void setShare(ShareData share) {
		Share = share;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getClicks() {
		return Clicks;
	}
	public void setClicks(int clicks) {
		Clicks = clicks;
	}
	public List<String> getImage() {
		return Image;
	}
	public void setImage(List<String> image) {
		Image = image;
	}
	
	public String getImageType() {
		return ImageType;
	}
	public void setImageType(String imageType) {
		ImageType = imageType;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getShipinUrl() {
		return ShipinUrl;
	}
	public void setShipinUrl(String shipinUrl) {
		ShipinUrl = shipinUrl;
	}
	public String getShipinShichang() {
		return ShipinShichang;
	}
	public void setShipinShichang(String shipinShichang) {
		ShipinShichang = shipinShichang;
	}
	
	public String getCarID() {
		return CarID;
	}
	public void setCarID(String carID) {
		CarID = carID;
	}
	
	public boolean isIsStore() {
		return IsStore;
	}
	public void setIsStore(boolean isStore) {
		IsStore = isStore;
	}
	/**
	 * Leaves out findCarChildData, so two objects that differ only there print the same text.
	 */
	@Override
	public String toString() {
		return "RecommendData [ID=" + ID + ", Title=" + Title + ", AddTime="
				+ AddTime + ", Clicks=" + Clicks + ", Image=" + Image
				+ ", ImageType=" + ImageType + ", Author=" + Author
				+ ", ShipinUrl=" + ShipinUrl + ", ShipinShichang="
				+ ShipinShichang + ", CarID=" + CarID + ", isCollect="
				+ isCollect + ", Share=" + Share + ", IsStore=" + IsStore + "]";
	}
	
	
	
}
