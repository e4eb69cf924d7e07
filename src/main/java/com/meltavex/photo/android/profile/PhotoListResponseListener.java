/*
 * Network callback for one photo-list page: it logs the raw JSON under the tag BJJ, then posts a
 * PhotoListRunnable carrying the data and the request to the fragment's activity.
 */
package com.meltavex.photo.android.profile;

import android.app.Activity;
import android.util.Log;

import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;

/**
 * Handles the photo-list response: logs it, then applies it on the UI thread.
 */
class PhotoListResponseListener implements ResponseListener {
    final ProfileFragment fragment;

    PhotoListResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpRequest request, JsonValue reslut) {
        JsonObject data = (JsonObject) reslut;
        // The result may be null; the null check in the UI task handles it.
        Log.d("BJJ", "map:" + (data == null ? null : data.toJsonString()));
        // A fragment no longer attached to an activity has no UI thread to post to, so the page is
        // dropped.
        Activity activity = this.fragment.getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new PhotoListRunnable(this, data, request));
    }
}
