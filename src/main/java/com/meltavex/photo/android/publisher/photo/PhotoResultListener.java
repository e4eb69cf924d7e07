package com.meltavex.photo.android.publisher.photo;

import java.util.ArrayList;

/**
 * Callback interface for receiving the photo list returned by the gallery.
 */
public interface PhotoResultListener {

    /**
     * Called when photo results are available.
     *
     * @param results The list of result photo info models.
     */
    void onResultReceived(ArrayList results);
}
