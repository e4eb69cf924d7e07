/*
 * Helpers for stamp thumbnails: loadBitmap hands decoding to WatermarkUtil, and showImage asks a
 * RoundedImageView to load a local file.
 */
package com.meltavex.photo.android.publisher.export;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.ImageSource;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;
import com.meltavex.photo.android.utils.DensityUtils;

public class RoundedImageLoader {
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		// A null or empty path returns null without calling WatermarkUtil.
		if (!TextUtils.isEmpty(path)) {
			bitmap = WatermarkUtil.loadThumbnail(path);
		}
		return bitmap;
	}
	
	public static void showImage(RoundedImageView rView, String url) {
		DisplayOptions displayOptions = new DisplayOptions();
		// Requests a 65dp square converted to pixels, wraps the url as a file source and gives no
		// load callback.
		displayOptions.setImageSize(DensityUtils.dpToPx(65.0F), DensityUtils.dpToPx(65.0F));
		rView.loadImage(ImageSource.FILE.wrap(url), displayOptions, null);
	}
}
