/*
 * Holds the sold state of each car that was asked about. Entries are matched to cars by ID, which
 * is the CarID of a history CarData.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getHistorySoled: for each car asked about, whether it is sold.
 */
public class HistoryIsSorled {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    public static class Data {
        private int ID;
        /**
         * CarDataState is true when the car is sold. Its getter uses the get prefix rather than
         * is.
         */
        private boolean CarDataState;

        public int getID() {
            return ID;
        }

        public boolean getCarDataState() {
            return CarDataState;
        }
    }
}
