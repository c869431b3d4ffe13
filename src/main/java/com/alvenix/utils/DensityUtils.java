/*
 * Converts dp to pixels using the display density and drops the fraction, so 10 dp at density 1.5
 * gives 15 px.
 */
package com.alvenix.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to px.
 */
public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
