/*
 * Two static helpers: one resizes a bitmap to a target width with a proportional height, and the
 * other writes a bitmap to a file as JPEG.
 */
package com.alvenix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling and saving.
 */
public class BitmapUtils {

	/**
	 * Scales the bitmap to the given width, keeping its aspect ratio.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// In these cases the same Bitmap object is returned, not a new one, so the caller should
		// not recycle the input as if the two were different.
		if (w <= 0 || width <= 0 || w == width) {
			return bitmap;
		}
		// The height keeps the ratio, is rounded, and is at least 1. For example, 800x600 scaled
		// to width 400 gives 600*400/800 = 300.
		int height = Math.max(1, Math.round(h * (float) width / w));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Writes the bitmap as JPEG to path, creating the parent folder if needed.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null) {
			throw new IOException("bitmap is null");
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs is ignored; if it fails, opening the stream below throws
			// FileNotFoundException instead.
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is JPEG's highest setting. JPEG has no alpha channel, so any
			// transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// The stream is closed in finally, so the file handle is released even when compress
			// or flush throws.
			out.close();
		}
	}
}
