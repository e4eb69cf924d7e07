/*
 * Weighs BitmapCache entries in kilobytes and logs the byte size of every value that leaves the
 * cache.
 */
package com.meltavex.photo.android.publisher.export;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

final class BitmapLruCache extends LruCache{
	BitmapLruCache(int cacheSize) {
		super(cacheSize);
	}

	// size in KB, at least 1
	protected int computeSize(String cacheKey, Bitmap bitmap) {
		// Integer division floors the result: 40000 bytes gives 39, and anything under 1024 bytes
		// gives 0. That 0 is raised to 1 so even tiny bitmaps count against capacity.
		int bitmapSize = BitmapCache.getBitmapSize(bitmap) / 1024;
		Log.v("cachelog", "bitmapSize=" + bitmapSize);
		return bitmapSize == 0 ? 1 : bitmapSize;
	}

	protected void logEvictedBitmap(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		Log.v("cachelog",
				"oldValue Removed size:" + BitmapCache.getBitmapSize(oldValue));
	}

	/**
	 * LruCache calls this on eviction, and also when put replaces a key or remove deletes one, so
	 * the log covers all three cases.
	 */
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		logEvictedBitmap(evicted, (String) key, (Bitmap) oldValue,
				(Bitmap) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		// Keys and values are cast without a check, so putting anything other than a String and a
		// Bitmap fails here with ClassCastException.
		return computeSize((String) key, (Bitmap) value);
	}
}
