/*
 * Answers image requests from a shared in-memory LRU cache and otherwise hands them to a
 * three-thread pool running ImageLoadTask. start builds a key from the url and the options' size
 * suffix, tags the view with that key, reports the load as started, and finishes at once on a
 * cache hit. Entries are Recyclable drawables sized by their byte size, and CountingBitmapDrawable
 * entries are told when they enter and leave the cache. Resource images bypass the pool and load
 * synchronously on the caller's thread.
 */
package com.meltavex.photo.android.img.recycling;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.text.TextUtils;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.recycling.drawable.CountingBitmapDrawable;
import com.meltavex.photo.android.img.recycling.drawable.Recyclable;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.img.recycling.view.RecyclingImageView;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The memory cache of loaded images and the dispatcher that runs an ImageLoadTask for each load
 * the cache cannot answer.
 */
public class ImageCache {

    /** Bitmaps no longer shown or cached, kept softly for reuse. */
    public static final Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<SoftReference<Bitmap>>();

    /**
     * At most three loads run at once, and further submissions wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * The capacity is an eighth of the VM heap limit, counted in bytes because sizeOf returns each
     * entry's byte size.
     */
    private static final LruCache<String, Recyclable> memoryCache = new LruCache<String, Recyclable>(
            ImageCacheSize.getMemoryCacheSize(0.125f)) {
        @Override
        protected int sizeOf(String key, Recyclable value) {
            return value.getByteSize();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Recyclable oldValue, Recyclable newValue) {
            // Called on eviction, removal and replacement alike; it clears the cached flag so the
            // drawable knows the cache no longer holds it.
            if (oldValue instanceof CountingBitmapDrawable) {
                ((CountingBitmapDrawable) oldValue).setCached(false);
            }
        }
    };

    /** Shows the placeholders and the result in the view. */
    public static final DisplayListener defaultListener = new DisplayListener() {
        @Override
        public void onLoadStarted(String url, RecyclingImageView view, DisplayOptions options) {
            if (view != null) {
                // Null options mean no placeholder, so the view is cleared.
                showResource(view, options != null ? options.getLoadingRes() : 0);
            }
        }

        @Override
        public void onProgress(int current, int max) {
        }

        @Override
        public void onLoadSuccess(String url, RecyclingImageView view, DisplayOptions options, Drawable drawable,
                boolean loadFromCache) {
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }

        @Override
        public void onLoadFailed(String url, RecyclingImageView view, DisplayOptions options, LoadError error) {
            // Without an error resource, the view keeps whatever it was showing, typically the
            // loading placeholder.
            if (view != null && options != null && options.getErrorRes() != 0) {
                showResource(view, options.getErrorRes());
            }
        }

        @Override
        public void onLoadCancelled(String url, RecyclingImageView view, DisplayOptions options) {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    private static void showResource(RecyclingImageView view, int resId) {
        // Resource id 0 clears the view.
        view.setImageDrawable(resId != 0 ? view.getResources().getDrawable(resId) : null);
    }

    public static Drawable get(String key) {
        if (key == null) {
            return null;
        }
        // get and put lock the same cache object, so a lookup and the removal of a stale entry
        // happen together.
        synchronized (memoryCache) {
            Recyclable d = memoryCache.get(key);
            // An entry whose bitmap is no longer valid is removed and treated as a miss, so the
            // caller loads it again instead of showing it.
            if (d != null && !d.isBitmapValid()) {
                memoryCache.remove(key);
                return null;
            }
            return d != null ? d.asDrawable() : null;
        }
    }

    public static void put(String key, Recyclable drawable) {
        // Null keys, null drawables and drawables with invalid bitmaps are silently ignored.
        if (key == null || drawable == null || !drawable.isBitmapValid()) {
            return;
        }
        // The cached flag is set before insertion; replacing an existing key clears the old
        // value's flag through entryRemoved.
        if (drawable instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) drawable).setCached(true);
        }
        synchronized (memoryCache) {
            memoryCache.put(key, drawable);
        }
    }

    public static void putIntoMemoryCache(String key, CountingBitmapDrawable drawable) {
        put(key, drawable);
    }

    public static Future display(AutoAttachRecyclingImageView view, String url, DisplayOptions options,
            DisplayListener listener) {
        return start(view, url, options, listener);
    }

    public static void load(RecyclingImageView view, String url, DisplayOptions options, DisplayListener listener) {
        start(view, url, options, listener);
    }

    private static Future start(RecyclingImageView view, String url, DisplayOptions options,
            DisplayListener listener) {
        // Missing options and a missing listener get defaults, so callers may pass null for
        // either.
        if (options == null) {
            options = new DisplayOptions();
        }
        if (listener == null) {
            listener = defaultListener;
        }
        // An empty or null url untags the view and fails at once with LoadResult.UNKNOWN,
        // returning no Future.
        if (TextUtils.isEmpty(url)) {
            ImageLoadTask.clearViewUrl(view);
            listener.onLoadFailed(url, view, options, new LoadError(LoadResult.UNKNOWN, null));
            return null;
        }
        // Example: url a.jpg with a 200x100 request gives the key a.jpg#200x100.
        String key = ImageCacheSize.buildCacheKey(url, options);
        ImageLoadTask.setViewUrl(view, key);
        listener.onLoadStarted(url, view, options);
        Drawable cached = get(key);
        // A hit untags the view and reports success synchronously with loadFromCache true; no task
        // is submitted.
        if (cached != null) {
            ImageLoadTask.clearViewUrl(view);
            listener.onLoadSuccess(url, view, options, cached, true);
            return null;
        }
        // A miss returns the pool's Future, which the caller can use to cancel the load.
        return executor.submit(new ImageLoadTask(view, url, options, listener, key));
    }

    /** Shows a resource image (the path of every RecyclingImageView.setImageResource). */
    public static void displayResource(RecyclingImageView view, int resId, DisplayOptions options) {
        ImageLoadTask.clearViewUrl(view);
        if (resId == 0) {
            view.setImageDrawable(null);
            return;
        }
        // The resource id is wrapped as a drawable-scheme url, so resources share the keying and
        // caching of other sources.
        String url = ImageSource.DRAWABLE.wrap(String.valueOf(resId));
        if (options == null) {
            options = new DisplayOptions();
        }
        String key = ImageCacheSize.buildCacheKey(url, options);
        Drawable d = get(key);
        if (d == null) {
            // Loaded synchronously on the calling thread, and only Recyclable results go into the
            // cache.
            d = ImageCacheSize.loadDrawable(url, options);
            if (d instanceof Recyclable) {
                put(key, (Recyclable) d);
            }
        }
        view.setImageDrawable(d);
    }

    static android.content.Context context() {
        return TCameraApplication.getContext();
    }
}
