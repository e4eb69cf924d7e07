package com.meltavex.photo.android.utils.thirdparty;

/** Told the outcome of reporting a Weibo authorization. */
public interface ShareResultCallback {
    void onAuthResult(boolean success);

    void onCancel();
}
