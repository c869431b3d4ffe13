/*
 * Holds one hot search word. Title is the text that is shown and searched for.
 */
package com.zalneno.luxurycars.entity;

/**
 * One hot search word.
 */
public class HotTuijianData {
    private String Title;

    public String getTitle() {
        return Title;
    }
}
