/*
 * Receives the outcome of a photo save: paths and filter index on success, or a bare failure.
 */
package com.meltavex.photo.android.publisher.photo;

public interface PhotoEditSaveListener {

    public void onSuccess(String resultPath, String originalPath, int filterIndex);

    public void onFailure();
}
