/*
 * Serializable holder for one piece of past search text, set either through the one-argument
 * constructor or through the setter.
 */
package com.alvenix.data;

import java.io.Serializable;

public class SearchPageBean implements Serializable{
	/**
	 * 过去搜索的内容
	 */
	private String PastContents;
	
	public SearchPageBean() {
		super();
	}
	

	public SearchPageBean(String pastContents) {
		super();
		PastContents = pastContents;
	}


	public String getPastContents() {
		return PastContents;
	}

	public void setPastContents(String pastContents) {
		PastContents = pastContents;
	}

}
