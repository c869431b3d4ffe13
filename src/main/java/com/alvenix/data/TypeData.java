/*
 * Channel tab holder with plain getters and setters for its id, texts, type, images and selection
 * flag. Because it is Serializable, the whole object, including its image list, can be put into
 * fragment arguments.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.List;

/**
 * An open channel tab. Goes into fragment arguments, so it is Serializable.
 */
public class TypeData implements Serializable {

	private int id;
	private String name;
	private String value;
	private String url;
	private int type;
	/**
	 * Serializing the tab also serializes this list, so every element in it must be Serializable
	 * as well.
	 */
	private List<Image> images;
	/**
	 * isSelect travels with the other fields whenever the tab is passed along.
	 */
	private boolean isSelect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * The setter is named setSelect rather than setIsSelect, so it pairs with the isSelect()
	 * getter.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
