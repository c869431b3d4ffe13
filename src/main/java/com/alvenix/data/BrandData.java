/*
 * Holds one brand with getters only, so its values come solely from deserialisation. The
 * capitalised field names are what the keys map to, and renaming a field breaks that mapping.
 */
package com.alvenix.data;

import java.io.Serializable;

/**
 * One brand of the brand list (Gson; keys ID, Name, Image, Letter). Passed in an Intent.
 */
public class BrandData implements Serializable {

	private int ID;
	private String Name;
	private String Image;
	private String Letter;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public String getLetter() {
		return Letter;
	}

}
