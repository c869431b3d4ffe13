/*
 * Holder for share text that Gson fills by field name and that code can also build through the
 * setters. Being Serializable, it can be put into an Intent or Bundle extra whole.
 */
package com.alvenix.data;

import java.io.Serializable;

/**
 * Share text of a news, video or car (Gson keys Title, Content, Image, Url).
 */
public class ShareData implements Serializable {

	/**
	 * The field names are the JSON keys themselves, so renaming one makes Gson skip that key.
	 */
	private String Title;
	private String Content;
	private String Image;
	private String Url;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
