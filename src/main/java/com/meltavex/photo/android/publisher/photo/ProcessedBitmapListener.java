/*
 * Listener that receives a bitmap once its processing has finished.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;

public interface ProcessedBitmapListener {
    void onProcessed(Bitmap processedBitmap);
}
