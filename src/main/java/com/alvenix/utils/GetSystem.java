/*
 * Static string helpers: a hex MD5 digest and a check for the mobile number format.
 */
package com.alvenix.utils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * String helpers: MD5 file names and phone number check.
 */
public class GetSystem {

	/**
	 * matches() must cover the whole string, so spaces, dashes or a +86 prefix make the check
	 * fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * MD5 of the string as 32 lowercase hex digits, e.g. to name a cached file after its URL.
	 */
	public static String getMD5Encode(String str) {
		if (str == null) {
			// A null input is hashed as the empty string instead of throwing.
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps negative bytes positive, and %02x pads each byte to two
				// digits, so the 16 bytes always give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this wrap into an unchecked
			// exception is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Mainland China mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
