/*
 * Network callback for the level-info request: it builds a UserInfoRunnable from the JSON and the
 * request, so the runnable can pass both to checkResponseError on the UI thread.
 */
package com.meltavex.photo.android.profile;

import android.app.Activity;

import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;

/**
 * Handles the level-info response: casts it to a JsonObject and moves the work to the UI thread.
 */
class UserInfoResponseListener implements ResponseListener {
    final ProfileFragment fragment;

    UserInfoResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpRequest request, JsonValue reslut) {
        // Throws ClassCastException if the result is not a JsonObject.
        JsonObject data = (JsonObject) reslut;
        Activity activity = this.fragment.getActivity();
        // A fragment detached from its activity has nowhere to post to, so the response is
        // dropped.
        if (activity == null)
            return;
        activity.runOnUiThread(new UserInfoRunnable(this, data, request));
    }
}
