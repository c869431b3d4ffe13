/*
 * Holds the labels shown on the four filter tabs for the current search. Each label is null until
 * its setter is called.
 */
package com.zalneno.luxurycars.entity;

/**
 * The labels that the choose-car tab shows on its four filter tabs for the current search.
 */
public class SearchTextData {
    /**
     * There is one label for each of the brand, price, type and order conditions of
     * SearchConditionData.
     */
    private String brandText;
    private String priceText;
    private String typeText;
    private String orderText;

    public String getBrandText() {
        return brandText;
    }

    public void setBrandText(String brandText) {
        this.brandText = brandText;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }
}
