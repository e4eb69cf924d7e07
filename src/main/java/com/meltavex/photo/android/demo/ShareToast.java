/*
 * Shows short toasts, skipping a missing context or empty text, and decodes a downsampled bitmap
 * from a file.
 */
package com.meltavex.photo.android.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.photo.android.img.ImageLoader2;

/**
 * Toasts and thumbnail decoding for the share screens.
 */
public class ShareToast {

	public static void show(Context context, String message) {
		if (context != null && !TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(Context context, String message, String title) {
		// With a title the toast reads "title: message", so an empty message with a title still
		// shows.
		show(context, TextUtils.isEmpty(title) ? message : title + ": " + message);
	}

	/**
	 * Decodes the file at path sampled down to about width x height; with fit the result is then scaled to exactly
	 * width x height.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height, boolean fit) {
		// An empty or null path returns null before any decoding.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Bitmap bitmap = ImageLoader2.decodeSampledBitmap(path, width, height);
		if (bitmap != null && fit) {
			// Only the scaled copy is returned; the sampled bitmap is not recycled here.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
