/*
 * Receives the WeChat user-info JSON via onProgress, saves the nickname and avatar URL to
 * SettingsStore, then reports login success to the static WXEntryActivity.shareCallback. Errors
 * and warnings report onLoginFail instead. It never finishes an activity, because LoginCallback
 * has already done so.
 */
package com.meltavex.photo.android.wxapi;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.common.ShareCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements ShareCallback {

    final LoginCallback outer;

    UserInfoCallback(LoginCallback callback) {
        outer = callback;
    }

    @Override
    public void onException(Exception e) {
        if (WXEntryActivity.shareCallback != null) {
            WXEntryActivity.shareCallback.onLoginFail();
        }
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onProgress(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            // optString yields an empty string for an absent key, so missing fields are stored as
            // empty. Only unparseable JSON reaches the catch, which prints the trace and notifies
            // no callback.
            String nickname = jso.optString("nickname");
            String headimgurl = jso.optString("headimgurl");
            SettingsStore.getInstance().setThirdHeadUrl(headimgurl);
            SettingsStore.getInstance().setThirdNikeName(nickname);
            if (WXEntryActivity.shareCallback != null) {
                WXEntryActivity.shareCallback
                        .onLoginSuccess("1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWarning(String result) {
        if (WXEntryActivity.shareCallback != null) {
            WXEntryActivity.shareCallback.onLoginFail();
        }
    }
}
