/*
 * Holds the words that complete what was typed. SearchWordAdapter shows them as its rows.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getWordList: the words that complete what was typed.
 */
public class SearchWordData {
    private List<String> Data;

    public List<String> getData() {
        return Data;
    }
}
