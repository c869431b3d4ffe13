/*
 * Serializable holder for one related-news entry, kept as a Double ID, text fields, an image array
 * and an untyped Share value. Each setter stores the given reference and each getter hands it back
 * unchanged, so the bean adds no checks or conversions. toString is the only method that combines
 * fields.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.Arrays;

public class RelatedNewsBean implements Serializable {
	private Double ID;
	private String Title;
	private String AddTime;
	private String Clicks;
	/**
	 * The getter and setter pass this array by reference, so writing into the returned array
	 * changes the bean itself.
	 */
	private String[] Image;
	private String ImageType;
	private String ShipinUrl;

	public String[] getImage() {
		return Image;
	}

	public void setImage(String[] image) {
		Image = image;
	}

	public String getImageType() {
		return ImageType;
	}

	public void setImageType(String imageType) {
		ImageType = imageType;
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

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	private String ShipinShichang;
	private String CarID;
	private String Author;
	/**
	 * Typed as Object, so any value can be assigned, and toString prints it through its own
	 * toString.
	 */
	private Object Share;

	public Object getShare() {
		return Share;
	}

	public void setShare(Object share) {
		Share = share;
	}

	public Double getID() {
		return ID;
	}

	public void setID(Double iD) {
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

	public String getClicks() {
		return Clicks;
	}

	public void setClicks(String clicks) {
		Clicks = clicks;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the image elements, for example [a.jpg, b.jpg], or null when no
		// array is set.
		return "RelatedNewsBean [ID=" + ID + ", Title=" + Title + ", AddTime="
				+ AddTime + ", Clicks=" + Clicks + ", Image="
				+ Arrays.toString(Image) + ", ImageType=" + ImageType
				+ ", ShipinUrl=" + ShipinUrl + ", ShipinShichang="
				+ ShipinShichang + ", CarID=" + CarID + ", Author=" + Author
				+ ", Share=" + Share + "]";
	}

}
