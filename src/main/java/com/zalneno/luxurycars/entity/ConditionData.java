/*
 * Holds the home tab's condition buttons. Each button has a title, a text colour, a picture and
 * the search it starts.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getIndexPage: the home tab's condition buttons.
 */
public class ConditionData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    /** Content is the text colour (#RRGGBB); Url the search it runs (see SearchUtils). */
    public static class Data {
        private String Title;
        private String Content;
        private String Image;
        /**
         * Url has the same search-parameter form as CarNewsData.Url, so both can be handled by the
         * same search code.
         */
        private String Url;

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getImage() {
            return Image;
        }

        public String getUrl() {
            return Url;
        }
    }
}
