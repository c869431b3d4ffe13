/*
 * Describes one car. Because it extends DataSupport, the same object that arrives in a car list
 * can also be saved as a history row in the local database. The fields carry the reply's key
 * names, capital letters included.
 */
package com.zalneno.luxurycars.entity;

import org.litepal.crud.DataSupport;

/**
 * One car of a car list (the Cars of getCarList); also a row of the local browsing history.
 */
public class CarData extends DataSupport {
    /**
     * CarID is the key that other replies use to refer to this car, such as the ID in
     * HistoryIsSorled.
     */
    private int CarID;
    private String CarName;
    private String Image;
    private String Remark;
    /** a price text shown as it is; null when the list sends only the numbers */
    private String Price;
    private String PriceMark;
    /**
     * SalePrice and TejiaPrice are floats, while CoverChargePrice is a whole number. IsTejia is an
     * int flag, not a boolean.
     */
    private float SalePrice;
    private float TejiaPrice;
    private int CoverChargePrice;
    private int IsTejia;
    /**
     * DoNotMoveDeep is kept exactly as it is sent and is only read back.
     */
    private String DoNotMoveDeep;

    public int getCarID() {
        return CarID;
    }

    public String getCarName() {
        return CarName;
    }

    public String getImage() {
        return Image;
    }

    public String getRemark() {
        return Remark;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceMark() {
        return PriceMark;
    }

    public float getSalePrice() {
        return SalePrice;
    }

    public float getTejiaPrice() {
        return TejiaPrice;
    }

    public int getCoverChargePrice() {
        return CoverChargePrice;
    }

    public int getIsTejia() {
        return IsTejia;
    }

    public String getDoNotMoveDeep() {
        return DoNotMoveDeep;
    }

    /**
     * Only the id and the name are shown. For example, a car with CarID 12 named X prints as
     * CarData{CarID=12, CarName='X'}.
     */
    @Override
    public String toString() {
        return "CarData{CarID=" + CarID + ", CarName='" + CarName + "'}";
    }
}
