/*
 * Holds the home tab's service buttons. Each button has a picture, a label and the web page it
 * opens.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getCarSalesServiceList: the home tab's four service buttons, each opening its web page.
 */
public class SalesServiceData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    public static class Data {
        private String Image;
        private String Title;
        private String Url;

        public String getImage() {
            return Image;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }
    }
}
