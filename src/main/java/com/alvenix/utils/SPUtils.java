/*
 * Both methods open the same private preferences file by name. put writes synchronously, and get
 * must be given a default of the same kind the value was stored with.
 */
package com.alvenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file. Integers are kept as integers, anything else as text; get reads a key with
 * the type of its default.
 */
public class SPUtils {
	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else {
			// Every non-Integer value, such as a boolean or a long, is stored as text, so true
			// becomes "true" and null becomes "null". Reading it back needs a String default and
			// parsing by the caller.
			editor.putString(key, String.valueOf(object));
		}
		// commit blocks the calling thread until the file is written.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			// getInt on a key that was stored as a string throws ClassCastException.
			return sp.getInt(key, (Integer) defaultObject);
		}
		// Any default that is not an Integer turns the result into a String or null, never the
		// default's own type.
		return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
	}
}
