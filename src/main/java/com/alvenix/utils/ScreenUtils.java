/*
 * Screen width and height in pixels, read from the default display, with the resource display
 * metrics as a fallback when the window service is missing.
 */
package com.alvenix.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			// These metrics describe the area available to the app, which on many devices excludes
			// the navigation bar, so the height can be less than the panel's.
			wm.getDefaultDisplay().getMetrics(outMetrics);
		} else {
			outMetrics = context.getResources().getDisplayMetrics();
		}
		return outMetrics;
	}
}
