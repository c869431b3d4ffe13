/*
 * Immutable once built: all three values come from the constructor and have getters only. image is
 * an int resource id, not a URL.
 */
package com.alvenix.data;

/**
 * One parameter cell of the car detail: type = label, name = value, image = drawable id.
 */
public class ParmData {

	private String type;
	private String name;
	private int image;

	public ParmData(String type, String name, int image) {
		this.type = type;
		this.name = name;
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}

}
