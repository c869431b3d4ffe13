/*
 * Read-only Gson holder shared by two lists. Type entries fill Name and price entries fill Text,
 * and the field an entry does not use stays null.
 */
package com.alvenix.data;

/**
 * One entry of Data.Types (ID, Name) or Data.Prices (ID, Text), filled by Gson.
 * ID is a String here. isSelect is a local flag.
 */
public class TypesData {

	private String ID;
	private String Name;
	private String Text;
	private boolean isSelect;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getText() {
		return Text;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * isSelect is the only field that can change after parsing, so a caller can mark a chosen
	 * entry.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
