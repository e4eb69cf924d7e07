/*
 * Holds the per-load settings that ImageCache and ImageCacheSize read: the request size used for
 * sampling, the placeholder resource ids and the behaviour flags. The copy constructor collapses
 * the alternative placeholder fields into loadingResId and errorResId through the getters, so a
 * copy keeps the same effective placeholders.
 */
package com.meltavex.photo.android.img.recycling;

/**
 * How one image is loaded and shown: the requested size (the decode is sampled down to it), the
 * placeholder shown while loading and on failure, and the caching and fallback rules.
 */
public class DisplayOptions {
    /** Whether a batch load may retry its first http url once all urls failed. */
    public boolean allowFallback = true;
    /** Whether the loaded drawable is kept in the memory cache. */
    public boolean cacheResult = true;
    /** Whether a load that gives no drawable is reported as a failure. */
    public boolean treatNullAsError = true;
    /** Whether the decode must not exceed the requested size. */
    public boolean limitSize = false;
    /**
     * A size of 0 makes file and http decodes fit the screen, while resource and stream decodes
     * are then not sampled at all.
     */
    public int width;
    public int height;
    // The placeholder while loading (callers name it three ways) and on failure (two ways).
    public int loadingResId;
    public int loadingRes;
    public int stubImage;
    public int errorResId;
    public int failRes;

    public DisplayOptions() {
    }

    public DisplayOptions(DisplayOptions other) {
        if (other != null) {
            allowFallback = other.allowFallback;
            cacheResult = other.cacheResult;
            treatNullAsError = other.treatNullAsError;
            limitSize = other.limitSize;
            width = other.width;
            height = other.height;
            loadingResId = other.getLoadingRes();
            errorResId = other.getErrorRes();
        }
    }

    public static DisplayOptions create() {
        return new DisplayOptions();
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRequestSize(int width, int height) {
        setImageSize(width, height);
    }

    public void setSize(int width, int height) {
        setImageSize(width, height);
    }

    public int getLoadingRes() {
        // Priority is loadingResId, then loadingRes, then stubImage, where 0 means no placeholder;
        // with only stubImage set, stubImage is returned.
        return loadingResId != 0 ? loadingResId : (loadingRes != 0 ? loadingRes : stubImage);
    }

    public int getErrorRes() {
        return errorResId != 0 ? errorResId : failRes;
    }

    /** Part of the cache key: one url decoded at two sizes gives two entries. */
    public String getCacheSuffix() {
        // Example: 200x100 with limitSize gives 200x100l; every default request gives 0x0 and so
        // shares one entry per url.
        return width + "x" + height + (limitSize ? "l" : "");
    }
}
