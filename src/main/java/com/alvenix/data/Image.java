/*
 * A mutable bean of three strings, each with a getter and setter. It is Serializable, so any
 * Serializable holder can carry a list of them.
 */
package com.alvenix.data;

import java.io.Serializable;

/**
 * One banner ad of a channel. type: leixing, pinpai, jiage, chexi, car or news.
 */
public class Image implements Serializable {

	private String imageId;
	private String imageUrl;
	private String type;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
