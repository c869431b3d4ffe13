/*
 * A LitePal row holding one past search text; LitePal sets id, the row key, on save.
 */
package com.alvenix.data;

import org.litepal.crud.DataSupport;

/**
 * One search history entry.
 */
public class PastRecorddata extends DataSupport {

	private int id;
	private String pastContent;

	public int getId() {
		return id;
	}

	public String getPastContent() {
		return pastContent;
	}

	public void setPastContent(String pastContent) {
		this.pastContent = pastContent;
	}

}
