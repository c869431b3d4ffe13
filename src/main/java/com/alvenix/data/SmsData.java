package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * A message (Gson keys ID, Title, Detail, AddTime, IsRead) and its local row.
 * ID is also the LitePal primary key, so save() replaces it with the row id.
 */
public class SmsData extends DataSupport {

	private int ID;
	private String Title;
	private String Detail;
	private String AddTime;
	private boolean IsRead;
	private int userId;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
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
