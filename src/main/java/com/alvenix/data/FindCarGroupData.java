/*
 * Represents one group of found cars as a LitePal model through DataSupport. It carries brand,
 * series and style text, a list of FindCarChildData entries, and an isExpand flag callers use for
 * showing those entries.
 */
package com.alvenix.data;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FindCarGroupData extends DataSupport{

	private int id;
	private String Brand;
	private String BrandImage;
	private String Series;
	private String Style;
	private int StyleID;
	
	/**
	 * Count is a separate field that is not updated when findCarChildDatas changes, so it can
	 * differ from the list size.
	 */
	private int Count;
	private boolean isExpand;
	
	private int userId;
	/**
	 * Starts as an empty list, so the getter returns null only after setFindCarChildDatas(null);
	 * the setter replaces the list rather than copying it.
	 */
	private List<FindCarChildData> findCarChildDatas = new ArrayList<FindCarChildData>();
	
	
	
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	public int getStyleID() {
		return StyleID;
	}
	public void setStyleID(int styleID) {
		StyleID = styleID;
	}
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public String getBrandImage() {
		return BrandImage;
	}
	public void setBrandImage(String brandImage) {
		BrandImage = brandImage;
	}
	public String getSeries() {
		return Series;
	}
	public void setSeries(String series) {
		Series = series;
	}
	public String getStyle() {
		return Style;
	}
	public void setStyle(String style) {
		Style = style;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public List<FindCarChildData> getFindCarChildDatas() {
		return findCarChildDatas;
	}
	public void setFindCarChildDatas(List<FindCarChildData> findCarChildDatas) {
		this.findCarChildDatas = findCarChildDatas;
	}
	
	
	
}
