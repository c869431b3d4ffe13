/*
 * Holds the entries of the mine tab. Each entry has a title and the page it opens, and the list is
 * shown by UserCenterAdapter.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getUserCenter: the entries of the mine tab's function grid, each opening its web page.
 */
public class UserCenterData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    public static class Data {
        private String Title;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }
    }
}
