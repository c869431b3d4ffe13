/*
 * Holds the list of hot search words, with each word wrapped in a HotTuijianData.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getHotWord: the hot search words.
 */
public class HotTuijianData0 {
    private List<HotTuijianData> Data;

    public List<HotTuijianData> getData() {
        return Data;
    }
}
