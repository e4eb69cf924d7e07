package com.meltavex.photo.android.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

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
		show(context, TextUtils.isEmpty(title) ? message : title + ": " + message);
	}

	/**
	 * Decodes the file at path, sampled down by powers of two to about width x height; with fit the result is then
	 * scaled to exactly width x height.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height, boolean fit) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null && fit) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
