/*
 * Returns a random UUID the first time and the stored one after that, kept in a separate
 * preferences file. The method is synchronized so two threads in this process cannot both find the
 * id missing and store different ones.
 */
package com.alvenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id: made once, then kept in its own preferences file so it stays the same.
 */
public class UDID {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";

	public static synchronized String id(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes the new id synchronously before it is returned. Clearing app data
			// removes the file, and the next call then creates a new id.
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		return id;
	}
}
