/*
 * Turns a server timestamp into text relative to now. It swaps T for a space, cuts off fractional
 * seconds, parses with a date-time pattern and then a date-only one, and chooses a bucket from the
 * difference to the current time.
 */
package com.alvenix.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a server time ("yyyy-MM-ddTHH:mm:ss", fraction allowed) relative to now.
 */
public class TimeProcess {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 刚刚 / N分钟前 / N小时前 / N天前 within a week, otherwise the date yyyy-MM-dd.
	 * Text that cannot be read is returned with "T" shown as a space.
	 */
	public static String getDateFromTime(String addTime) {
		if (TextUtils.isEmpty(addTime)) {
			return "";
		}
		String time = addTime.replace("T", " ");
		int dot = time.indexOf('.');
		// Only a dot after index 0 is cut, so text that starts with a dot is left as it is and
		// then fails to parse.
		if (dot > 0) {
			time = time.substring(0, dot);
		}
		Date date;
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// The text is read in the device's default time zone.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			try {
				// parse(String) accepts a leading match and ignores whatever text follows it, so
				// the date-only pattern also accepts a string whose time part is unreadable.
				date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
			} catch (ParseException e1) {
				return time;
			}
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// A time in the future shows as its date rather than as a negative count.
		if (diff < 0) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			// Integer division rounds down: 119 s gives 1分钟前, and 23 h 59 min gives 23小时前.
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		// Differences from 1 to 6 full days show as days; 7 days or more show the date.
		if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
