/*
 * Sends debug, info and error lines to Android's Log, under the tag "luxurycars" when no tag is
 * given.
 */
package com.zalneno.luxurycars.util;

import android.util.Log;

/**
 * Log shortcuts with a tag.
 */
public class MyLog {
    private static final String TAG = "luxurycars";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
