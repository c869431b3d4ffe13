/*
 * A read-only bean with no constructor and no setters, so its fields are set only by
 * reflection-based filling. Any getter returns null, zero or false when its key was missing.
 */
package com.alvenix.data;

/**
 * Row of InfoAdapter. type: 0 big picture, 1 three pictures, 2 car.
 */
public class InfoData {

	private String title;
	private String name;
	private String time;
	private String content;
	private String money;
	private String onePic;
	private String twoPic;
	private String threePic;
	private int status;
	private int type;
	/**
	 * The boolean fields keep the is prefix in their names, and that full name is what a
	 * reflective reader matches against the key.
	 */
	private boolean isCollect;
	private boolean isVideo;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getMoney() {
		return money;
	}

	public String getOnePic() {
		return onePic;
	}

	public String getTwoPic() {
		return twoPic;
	}

	public String getThreePic() {
		return threePic;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public boolean isVideo() {
		return isVideo;
	}

}
