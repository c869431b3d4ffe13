/*
 * Wraps the car list, which callers reach through getData().getCars(). Each car is a CarData.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getCarList: {"Data": {"Cars": [...]}}.
 */
public class CarData2 {
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        private List<CarData> Cars;

        public List<CarData> getCars() {
            return Cars;
        }
    }
}
