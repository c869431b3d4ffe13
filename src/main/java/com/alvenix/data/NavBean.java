/*
 * Text is the only field and has no setter, so deserialisation alone fills it.
 */
package com.alvenix.data;

/**
 * One entry of Data.Nav of the search reply (Gson).
 */
public class NavBean {

	private String Text;

	public String getText() {
		return Text;
	}

}
