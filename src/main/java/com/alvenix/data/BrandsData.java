/*
 * A brand entry whose ID and Image come from the server, while isLine and isSelect have setters
 * for local use. Booleans absent from the JSON stay false.
 */
package com.alvenix.data;

/**
 * One brand of Data.Brands (Gson). isLine and isSelect are local flags.
 */
public class BrandsData {

	private int ID;
	private String Image;
	private boolean isLine;
	private boolean isSelect;

	public int getID() {
		return ID;
	}

	public String getImage() {
		return Image;
	}

	public boolean isLine() {
		return isLine;
	}

	public void setLine(boolean isLine) {
		this.isLine = isLine;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
