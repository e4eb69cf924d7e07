package com.meltavex.photo.android.utils.share;

/** Told the outcome of reporting the login a share needs. */
public interface ShareResultCallback {
    void onShareFinished();

    void onShareResult(boolean success);
}
