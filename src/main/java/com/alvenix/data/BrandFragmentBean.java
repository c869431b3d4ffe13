/*
 * One series item, used both by BrandFragmentAdapter and as a LitePal row, with each field stored
 * as a column.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * A series of the brand tab. As a cache row ID is the LitePal primary key,
 * Image holds the demio id and Name the whole reply.
 */
public class BrandFragmentBean extends DataSupport {

	private int ID;
	private String Name;
	private String Image;

	/**
	 * The no-argument constructor lets instances be created by reflection when rows are read.
	 */
	public BrandFragmentBean() {
	}

	public BrandFragmentBean(String name, String image, int iD) {
		Name = name;
		Image = image;
		ID = iD;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

}
