/*
 * Decodes the classpath resource /assets/filter/<fileName> with BitmapFactory, returning null when
 * it is missing, undecodable or throws.
 */
package com.meltavex.filter.gpuimage.facetracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 从assets目录中获取bitmap
 */
public class AssetBitmapLoader {

	/**
	 * 从assets目录中获取bitmap
	 */
	public static Bitmap loadAssetBitmap(Context sContext, String fileName) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = sContext.getClass()
					.getResourceAsStream("/assets/filter/" + fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
