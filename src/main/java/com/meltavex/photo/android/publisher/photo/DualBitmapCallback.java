/*
 * Callback that receives an original bitmap together with its preview version.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;

public abstract interface DualBitmapCallback {
    void onBitmapPair (Bitmap originalBitmap , Bitmap previewBitmap);
}
