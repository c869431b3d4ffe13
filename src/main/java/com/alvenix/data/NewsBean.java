/*
 * Holds one news item, together with its related items and share data, as a Serializable bean
 * whose accessors each read or write a single field.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable{

	private String Image;
	private String AddTime;
	/**
	 * Clicks is a String here but an int in RecommendData, so moving a count between the two needs
	 * parsing.
	 */
	private String Clicks;
	private String Details;
	private int ID;
	/**
	 * Serializing a NewsBean also serializes the RelatedNews elements and Share, so a non-null
	 * value whose type is not Serializable makes writeObject throw NotSerializableException.
	 */
	private List<RelatedNewsBean> RelatedNews;
	private String Author;
	private String ShipinUrl;
	private String Title;
	private String ShipinShichang;
	private ShareData Share;
	private boolean IsStore; //收藏
	
	
	
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getClicks() {
		return Clicks;
	}
	public void setClicks(String clicks) {
		Clicks = clicks;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public List<RelatedNewsBean> getRelatedNews() {
		return RelatedNews;
	}
	public void setRelatedNews(List<RelatedNewsBean> relatedNews) {
		RelatedNews = relatedNews;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getShipinShichang() {
		return ShipinShichang;
	}
	public void setShipinShichang(String shipinShichang) {
		ShipinShichang = shipinShichang;
	}
	
	public ShareData getShare() {
		return Share;
	}
	public void setShare(ShareData share) {
		Share = share;
	}
	/**
	 * Because the field is named IsStore, the getter becomes isIsStore, and bean tools see a
	 * property called isStore.
	 */
	public boolean isIsStore() {
		return IsStore;
	}
	public void setIsStore(boolean isStore) {
		IsStore = isStore;
	}
	/**
	 * Concatenating RelatedNews and Share calls their own toString methods, so the output grows
	 * with the number of related items.
	 */
	@Override
	public String toString() {
		return "NewsBean [Image=" + Image + ", AddTime=" + AddTime
				+ ", Clicks=" + Clicks + ", Details=" + Details + ", ID=" + ID
				+ ", RelatedNews=" + RelatedNews + ", Author=" + Author
				+ ", ShipinUrl=" + ShipinUrl + ", Title=" + Title
				+ ", ShipinShichang=" + ShipinShichang + ", Share=" + Share
				+ ", IsStore=" + IsStore + "]";
	}
	
	
	
}
