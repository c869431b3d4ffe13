package com.zalneno.luxurycars.util;

import android.util.Log;

/**
 * Log shortcuts with a tag.
 */
public class MyLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
