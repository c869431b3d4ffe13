/*
 * Holds the news tiles of getCarNews. Each Data gives a tile's picture, caption and target.
 * Whether Url holds a news id or a search decides what a tap opens.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getCarNews: the home tab's three news tiles. Url is "newsid=<id>" for a news item, else a car search (see SearchUtils); Content then labels the brand tab.
 */
public class CarNewsData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    /**
     * Image is the tile's picture and Title its caption. Content is only used when Url is a
     * search.
     */
    public static class Data {
        private String Image;
        private String Title;
        private String Url;
        private String Content;

        public String getImage() {
            return Image;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getContent() {
            return Content;
        }
    }
}
