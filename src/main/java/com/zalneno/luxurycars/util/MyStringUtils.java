/*
 * String helpers with no shared state. They pack a price range into one number, split price texts
 * at '|', cut date texts to their day, and switch picture addresses between size suffixes.
 */
package com.zalneno.luxurycars.util;

/**
 * Text helpers: price codes and labels, dates and picture sizes.
 */
public class MyStringUtils {

    /** A price range in 万 as one code, min * 1000 + max; max 0 is no upper limit, (0, 0) any price. */
    public static String setPrice(int min, int max) {
        // Packing needs both values non-negative and max below 1000. setPrice(30, 50) gives
        // "30050", from which getMinPrice returns 30 and getMaxPrice returns 50.
        return String.valueOf(min * 1000 + max);
    }

    public static int getMinPrice(int price) {
        return price / 1000;
    }

    public static int getMaxPrice(int price) {
        return price % 1000;
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    /** The market price of a special offer's price text "<market>|<special>". */
    public static String getShijia(String price) {
        int bar = price.indexOf('|');
        // Without a '|' the whole text is taken as the market price.
        return bar < 0 ? price : price.substring(0, bar);
    }

    /** The special price of a price text "<market>|<special>"; "" if it has none. */
    public static String getTejia(String price) {
        int bar = price.indexOf('|');
        return bar < 0 ? "" : price.substring(bar + 1);
    }

    /** The day of a time "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** The 450 px picture of a 220 px one (file name ending "_220"). */
    public static String pic220To450(String url) {
        // Only a "_220" right before the final extension changes: "a/b_220.jpg" becomes
        // "a/b_450.jpg", and any other address comes back unchanged.
        return url.replaceAll("_220(\\.[^./]*)$", "_450$1");
    }

    /** The 900 px picture of a 220 or 450 px one. */
    public static String picTo900(String url) {
        return url.replaceAll("_(220|450)(\\.[^./]*)$", "_900$2");
    }
}
