/*
 * Collects the conditions of one car search. The price, type, series and order strings are search
 * fragments like "order=<code>". A new instance has every string null and every flag false, so it
 * describes an empty search, and each setter adds or removes one condition.
 */
package com.zalneno.luxurycars.entity;

/**
 * The conditions of a car search (the body of getCarList); null or false leaves a condition out.
 * newWindow asks for the results on a screen of their own.
 */
public class SearchConditionData {
    private String brand;
    private String price;
    private String type;
    private String series;
    private String order;
    private String word;
    /**
     * tejia and pxCar are independent flags that narrow the search when true.
     */
    private boolean tejia;
    private boolean pxCar;
    /**
     * newWindow does not change what is searched for, only where the results are shown.
     */
    private boolean newWindow;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean isTejia() {
        return tejia;
    }

    public void setTejia(boolean tejia) {
        this.tejia = tejia;
    }

    public boolean isPxCar() {
        return pxCar;
    }

    public void setPxCar(boolean pxCar) {
        this.pxCar = pxCar;
    }

    public boolean isNewWindow() {
        return newWindow;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    /**
     * newWindow is left out because it does not change the search. For example, a search with only
     * brand "b" and price "p" prints brand=b and price=p, null for the other strings, and false
     * for both flags.
     */
    @Override
    public String toString() {
        return "SearchConditionData{brand=" + brand + ", price=" + price + ", type=" + type + ", series=" + series
                + ", order=" + order + ", word=" + word + ", tejia=" + tejia + ", pxCar=" + pxCar + "}";
    }
}
