/*
 * Pairs a name with its index letter. It has setters only, so values are written here but never
 * read back through this class.
 */
package com.zalneno.luxurycars.hanzi;

/**
 * A name with the letter it is sorted under.
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
