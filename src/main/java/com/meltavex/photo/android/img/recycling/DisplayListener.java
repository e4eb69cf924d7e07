/*
 * Receives the stages of one image load in order: started, optional download progress, then
 * success, failure or cancellation. ImageCache.start calls onLoadStarted, and on a memory-cache
 * hit calls onLoadSuccess with loadFromCache true; the http loader polls isCancelled between
 * chunks to stop a download.
 */
package com.meltavex.photo.android.img.recycling;

import android.graphics.drawable.Drawable;

import com.meltavex.photo.android.img.recycling.view.RecyclingImageView;

/**
 * Callbacks of one image load. The listener shows the result: ImageCache.defaultListener puts the
 * placeholders and the loaded drawable into the view.
 */
public interface DisplayListener {
    void onLoadStarted(String url, RecyclingImageView view, DisplayOptions options);

    /**
     * Reported only for http downloads whose content length is known, with both values in bytes.
     */
    void onProgress(int current, int max);

    void onLoadSuccess(String url, RecyclingImageView view, DisplayOptions options, Drawable drawable,
            boolean loadFromCache);

    void onLoadFailed(String url, RecyclingImageView view, DisplayOptions options, LoadError error);

    void onLoadCancelled(String url, RecyclingImageView view, DisplayOptions options);

    boolean isCancelled();
}
