package com.welnetix;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves a Bitmap as a JPEG file, turns a Bitmap into bytes and formats publish times and durations
 * for display.
 */
public class CommonUtils {

	/** Writes the bitmap to the file at path as a JPEG, making its folder if it is missing. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			new java.io.File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The bitmap as JPEG bytes. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** A publish time in milliseconds as "yyyy-MM-dd HH:mm". */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** A duration in seconds as 12'' or 1'05''. */
	public static String formatDuration(String duration) {
		int seconds = Integer.parseInt(duration);
		if (seconds < 60) {
			return seconds + "''";
		}
		return seconds / 60 + "'" + String.format("%02d", seconds % 60) + "''";
	}
}
