/*
 * Holds a process-wide LRU of bitmaps keyed by string and shared through static methods.
 * cacheBitmap stores a bitmap, getCachedBitmap reads it back, and clearCache empties the cache.
 * getBitmapSize supplies the byte count that BitmapLruCache turns into entry weights.
 */
package com.meltavex.photo.android.publisher.export;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.recycling.ImageCacheSize;

import java.util.HashMap;

public abstract class BitmapCache {

	static private HashMap bitmapMap = new HashMap();

	/**
	 * Capacity comes from ImageCacheSize.getMemoryCacheSize(0.25f) and is fixed when the class
	 * loads. BitmapLruCache weighs each entry in kilobytes.
	 */
	public static LruCache cache = new BitmapLruCache(ImageCacheSize.getMemoryCacheSize(0.25f));

	private boolean disabled = false;
	public boolean cacheEnabled = false;

	private final Object lock = new Object();

	private Resources resources;

	private Bitmap bitmap;

	public BitmapCache(Bitmap bitmap) {
		resources = TCameraApplication.getContext().getResources();
		this.bitmap = bitmap;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getBitmapSize(Bitmap bitmap) {
		// Before API 12 the byte count is row bytes times height. For example, a 100x100 ARGB_8888
		// bitmap gives 400 row bytes times 100 = 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Returns null for a null or empty key, a missing entry, or an entry whose bitmap has since
	 * been recycled. A recycled entry stays in the cache until it is evicted.
	 */
	public static Bitmap getCachedBitmap(String cacheKey) {
		if (TextUtils.isEmpty(cacheKey)) {
			return null;
		}
		Bitmap bitmap = (Bitmap) cache.get(cacheKey);
		return (bitmap != null && !bitmap.isRecycled()) ? bitmap : null;
	}

	public static void clearCache() {
		cache.evictAll();
	}

	/**
	 * Null or recycled bitmaps are skipped without notice, and a null key makes LruCache.put throw
	 * NullPointerException. An empty key is stored but can never be read back, because
	 * getCachedBitmap rejects empty keys.
	 */
	public static void cacheBitmap(String cacheKey, Bitmap bitmap) {
		if (cache != null && bitmap != null && !bitmap.isRecycled()) {
			cache.put(cacheKey, bitmap);
		}

	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
