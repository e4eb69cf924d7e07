/*
 * Listener told when the preview bitmap changes, given the new bitmap.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;

public interface PreviewBitmapListener {
    void onPreviewChanged(Bitmap bitmap);
}
