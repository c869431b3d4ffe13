/*
 * Lists the series of one brand. Each entry has an id, a name and the number of cars it holds.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getCarSeriesList: a brand's series with the number of cars of each.
 */
public class CarSeriesData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    public static class Data {
        private int ID;
        private String Name;
        /**
         * CountNum is the number of cars in this series and is kept as sent.
         */
        private int CountNum;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public int getCountNum() {
            return CountNum;
        }
    }
}
