/*
 * A bitmap drawable that frees its bitmap, or hands it back for reuse, only when no display and no
 * cache reference it. setInUse and setCached each adjust one count and then call recycleIfUnused,
 * which checks both counts under the drawable's lock. A drawable never marked cached is never
 * released here, so a bitmap that only passes through setInUse stays alive.
 */
package com.meltavex.photo.android.img.recycling.drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.meltavex.photo.android.img.CropType;
import com.meltavex.photo.android.img.recycling.ImageCache;
import com.meltavex.photo.android.img.recycling.ImageCacheSize;
import com.meltavex.photo.android.utils.CommonUtils;

import java.lang.ref.SoftReference;

/**
 * 在BitmapDrawable基础上添加引用计数，只有当引用计数为0时，才
 * 会进行内存资源的释放
 */
public class CountingBitmapDrawable extends BitmapDrawable implements Recyclable {

    private static boolean loggingEnabled = true;

    /**
     * Counts at or below zero are treated as unused; displayCount changes through setInUse,
     * cacheCount through setCached.
     */
    private int displayCount = 0;
    private int cacheCount = 0;
    /**
     * Becomes true on the first setCached(true) and never resets.
     */
    private boolean everCached;
    private String uri;
    //为像素缓存提供的结构信息，表明图像如何剪裁等相关信息，从而达到如果其他地方
    //如果取出这个信息，就可以按照一致的处理方式进行处理
    public int sampleSize;
    public int width;
    public int height;
    public CropType scaleType = CropType.CROP_NOTHING;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    private synchronized void recycleIfUnused() {
        // Example: setCached(true) then setCached(false) leaves both counts at 0 with everCached
        // true, so the bitmap is released; the validity check skips a bitmap already recycled.
        if (displayCount <= 0 && cacheCount <= 0 && everCached && hasValidBitmap()) {
            if (loggingEnabled) {
                Log.d("CountingBitmapDrawable", "No longer being used or cached so recycling. "
                        + toString());
            }

            /**
             * 可复用时将Bitmap对象放入复用集合，否则直接回收
             */
            if (ImageCacheSize.canReuseBitmaps()) {
                // add bitmap to reusable set
                synchronized (ImageCache.reusableBitmaps) {
                    // The bitmap goes in as a soft reference, locking the shared set because other
                    // drawables add to it too.
                    ImageCache.reusableBitmaps.add(new SoftReference<Bitmap>(getBitmap()));
                }
            } else {
                getBitmap().recycle();
            }
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void setUri(String uri) {
    	this.uri = uri;
    }
    @Override
    public void setInUse(boolean inUse) {
        synchronized (this) {
            if (inUse)
                displayCount++;
            else
                displayCount--;
        }

        recycleIfUnused();
    }

    @Override
    public String getUri() {
        return uri;
    }

    /**
     * Sets whether this drawable is in the image cache.
     * 
     * @param cached
     *            whether it is in a cache.
     */
    public void setCached(boolean cached) {
        synchronized (this) {
            if (cached) {
                cacheCount++;
                everCached = true;
            } else
                cacheCount--;
        }

        recycleIfUnused();
    }

    @Override
    public boolean isBitmapValid() {
        return hasValidBitmap();
    }

    @SuppressLint("NewApi")
    @Override
    public int getByteSize() {
        Bitmap bitmap = getBitmap();
        // Needs a bitmap. Before API 12 the size is row bytes times height, so a 100-pixel-high
        // bitmap with 400-byte rows counts 40000 bytes.
        return CommonUtils.isSdkAtLeast(12) ? bitmap.getByteCount() : bitmap.getRowBytes()
                * bitmap.getHeight();
    }

    @Override
    public Drawable asDrawable() {
        return this;
    }
}
