/*
 * Read-only holder that Gson fills from the ID and Name keys; it has no setters, so only parsing
 * sets it.
 */
package com.alvenix.data;

/**
 * One series or car style (Gson; keys ID, Name).
 */
public class SeriesData {

	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

}
