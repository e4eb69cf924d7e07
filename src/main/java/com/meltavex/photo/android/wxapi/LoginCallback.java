/*
 * Handles the token response of the WeChat login, whose JSON arrives through onProgress. Its token
 * fields are stored in SettingsStore, then a user-info fetch starts with a UserInfoCallback and
 * the activity is finished without waiting for it. Any failure, including a missing field, reports
 * onLoginFail to the static WXEntryActivity.shareCallback when one is set, and also finishes the
 * activity.
 */
package com.meltavex.photo.android.wxapi;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.common.ShareCallback;
import com.meltavex.photo.net.PhotoApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ShareCallback {

    final WXEntryActivity activity;

    LoginCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onException(Exception e) {
        if (WXEntryActivity.shareCallback != null) {
            WXEntryActivity.shareCallback.onLoginFail();
        }
        activity.finish();
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onProgress(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            // getString throws JSONException for any absent key, and the catch below turns that
            // into onException.
            String accessToken = jso.getString("access_token");
            String expiresIn = jso.getString("expires_in");
            String refreshToken = jso.getString("refresh_token");
            String openid = jso.getString("openid");
            SettingsStore.getInstance().setWxAccessTokenStartTime(
                    Long.valueOf(System.currentTimeMillis()));
            SettingsStore.getInstance().setWxToken(accessToken);
            // expires_in is stored in milliseconds: "7200" becomes 7200000, counted from the start
            // time saved just above.
            SettingsStore.getInstance().setWxAccessTokenExpiresIn(
                    Long.valueOf(Long.valueOf(expiresIn) * 1000));
            SettingsStore.getInstance().setWxRefreshToken(refreshToken);
            SettingsStore.getInstance().setWxOpenid(openid);
            PhotoApi.fetchWeixinUserInfo(new UserInfoCallback(this));
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            onException(e);
        }
    }

    @Override
    public void onWarning(String result) {
        if (WXEntryActivity.shareCallback != null) {
            WXEntryActivity.shareCallback.onLoginFail();
        }
        activity.finish();
    }

}
