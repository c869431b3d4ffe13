/*
 * Holds the car types read from a local asset rather than from the network. Each entry has a
 * label, a picture and the search fragment it adds.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The car types of the asset typeSort.txt; Url is "type=<id>".
 */
public class CarTypeData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    public static class Data {
        private String Title;
        private String Image;
        /**
         * The "type=<id>" text is a search parameter that can be used as it stands.
         */
        private String Url;

        public String getTitle() {
            return Title;
        }

        public String getImage() {
            return Image;
        }

        public String getUrl() {
            return Url;
        }
    }
}
