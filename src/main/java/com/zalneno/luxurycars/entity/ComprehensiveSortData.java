/*
 * Holds the sort orders of the choose-car tab. They come either from the server or from a local
 * asset, and each entry's Url is the order parameter added to a search. The class extends
 * DataSupport so that the list can be stored and read back locally.
 */
package com.zalneno.luxurycars.entity;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The sort orders of the choose-car tab (getOrderList, or the asset comprehensiveSort.txt); Url is
 * "order=<code>". Kept in the local database.
 */
public class ComprehensiveSortData extends DataSupport {
    /**
     * Status is the reply's status code, kept with the list.
     */
    private int Status;
    private List<Data> Data;

    public int getStatus() {
        return Status;
    }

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
