/*
 * A plain mutable bean with a getter and setter for every field. The setters for the boolean
 * fields drop the is prefix (setNew, setDisplay).
 */
package com.alvenix.data;

import java.util.List;

/**
 * A channel as read by JsonUtil. type: 1 guanzhu ... 10 beian.
 */
public class ChannelData {

	private int id;
	private String text;
	private String value;
	private String url;
	private int type;
	/**
	 * The banner ads attached to the channel; the list stays null until it is set.
	 */
	private List<Image> images;
	private boolean isNew;
	/**
	 * ChannelAdapter reads this on every bind to show or hide the cell's delete label. To change
	 * edit mode, flip it and redraw the grid.
	 */
	private boolean isDisplay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isDisplay() {
		return isDisplay;
	}

	public void setDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

}
