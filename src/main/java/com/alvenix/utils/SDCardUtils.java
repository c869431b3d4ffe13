/*
 * Returns the path of a cache directory: the external cache when storage is mounted, otherwise the
 * internal one.
 */
package com.alvenix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage paths.
 */
public class SDCardUtils {

	/**
	 * The app's cache directory, on external storage when it is mounted, otherwise internal.
	 */
	public static String getDiskDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage is mounted, so this fallback
		// covers both misses.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath();
	}
}
