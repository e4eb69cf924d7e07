package com.meltavex.photo.android.publisher.photo;

import android.net.Uri;

/**
 * Callback interface for receiving the URI of a cropped photo
 * from the crop activity result.
 */
public interface PhotoUriCallback {

    /**
     * Called when the cropped photo URI is ready.
     *
     * @param uri The URI of the cropped photo.
     */
    void onUriReady(Uri uri);
}
