/*
 * Holds one page of news, reached through getData().getNews(). Each News carries its pictures
 * together with ImageType, which tells how many of them to show.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getNewsList: {"Data": {"News": [...]}}.
 */
public class NewsListData {
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        private List<News> News;

        public List<News> getNews() {
            return News;
        }

        /**
         * This is the only setter, so the News list is the one part that can be replaced after the
         * reply has been read.
         */
        public void setNews(List<News> News) {
            this.News = News;
        }

        /** ImageType "big" shows the first of Image, "three" the first three. */
        public static class News {
            private int ID;
            private String Title;
            private String ImageType;
            /**
             * AddTime stays the text that was sent; it is not parsed into a date.
             */
            private String AddTime;
            private String Author;
            /**
             * With "big" this list needs at least one URL, and with "three" at least three.
             */
            private List<String> Image;
            private int Clicks;

            public int getID() {
                return ID;
            }

            public String getTitle() {
                return Title;
            }

            public String getImageType() {
                return ImageType;
            }

            public String getAddTime() {
                return AddTime;
            }

            public String getAuthor() {
                return Author;
            }

            public List<String> getImage() {
                return Image;
            }

            public int getClicks() {
                return Clicks;
            }
        }
    }
}
