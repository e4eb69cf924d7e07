/*
 * Bitmap drawable that also keeps a weak link to the LoadTask that produced it.
 */
package com.meltavex.photo.android.gallery;

import android.graphics.Bitmap;

import com.meltavex.photo.android.img.recycling.drawable.ScaledBitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends ScaledBitmapDrawable {

    private final WeakReference<LoadTask> taskRef;

    public AsyncDrawable(Bitmap bitmap, float sampleSize, int orientation, int recommendHeight,
            LoadTask task) {
        super(bitmap,sampleSize, orientation,recommendHeight);
        // Held weakly so the drawable never keeps a finished task alive, and getTask returns null
        // once it is collected.
        taskRef = new WeakReference<LoadTask>(task);
    }

    public LoadTask getTask() {
        return taskRef.get();
    }
}
