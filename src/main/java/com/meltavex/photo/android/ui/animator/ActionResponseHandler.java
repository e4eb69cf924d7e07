/*
 * Receives the server's reply to a reported action. When the reply is a JSON object that passes
 * CommonUtils' error check, it logs the reply and hands it, with the Activity stored at
 * construction, to GradeRewardHelper.handleResponse, which saves cards and decides on a reward
 * dialog.
 */
package com.meltavex.photo.android.ui.animator;

import android.app.Activity;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;

class ActionResponseHandler implements ResponseListener {
    private Activity activity;
    public ActionResponseHandler(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpRequest request, JsonValue jsonObj) {
        // The reply is expected to be a JsonObject or null; a null passes the cast and is filtered
        // out on the next line.
        JsonObject jsonObject = (JsonObject) jsonObj;
        if (jsonObject != null && CommonUtils.checkResponseError(request, jsonObject)) {
            CommonUtils.logWithCaller("haveActionResponse obj = " + jsonObj);
            GradeRewardHelper.handleResponse(activity, jsonObject);
        }
    }
}
