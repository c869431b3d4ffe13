/*
 * Message record used both for Gson parsing and as a LitePal table row. The server's id reaches
 * messageID through @SerializedName. userId has no JSON key and is set only through setUserId.
 */
package com.alvenix.data;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * A message (Gson keys ID, Title, Detail, AddTime, IsRead) and its local row.
 * The server's ID is kept in its own column, apart from LitePal's row id.
 */
public class SmsData extends DataSupport {

	/**
	 * Gson still reads the ID key into this field, while the field name itself stays distinct.
	 */
	@SerializedName("ID")
	private int messageID;
	private String Title;
	private String Detail;
	private String AddTime;
	private boolean IsRead;
	private int userId;

	/**
	 * getID and setID work on the server's message id, not on LitePal's own row id.
	 */
	public int getID() {
		return messageID;
	}

	public void setID(int iD) {
		messageID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	/**
	 * The getter name is the prefix "is" followed by the field name IsRead.
	 */
	public boolean isIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
