/*
 * Stores one searched word as a row of the local database.
 */
package com.zalneno.luxurycars.entity;

import org.litepal.crud.DataSupport;

/**
 * A word searched for, kept in the local database.
 */
public class SearchHistoryData extends DataSupport {
    private String searchWord;

    /**
     * The no-argument constructor is private, so code outside this class can only create a history
     * entry together with its word.
     */
    private SearchHistoryData() {
    }

    public SearchHistoryData(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getSearchWord() {
        return searchWord;
    }
}
