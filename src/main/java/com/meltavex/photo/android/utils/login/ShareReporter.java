/*
 * Sends a third-party sign-in to PhotoApi.createThirdPartyAccount along with the app id that
 * matches the login type. The ShareResultCallback overload adapts a SyncCallback, so the caller
 * hears only success or failure.
 */
package com.meltavex.photo.android.utils.login;

import android.content.Context;

import com.meltavex.photo.android.callback.SyncCallback;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.net.PhotoApi;

/**
 * Reports a third-party login (QQ 1, WeChat 2, Weibo 3) to the photo server, which creates or
 * finds the account and starts its session.
 */
public class ShareReporter {

    public static void report(Context context, String user, String token, int thirdType, int visitor,
            final ShareResultCallback callback) {
        // onStart is ignored here, so onLoginStart is never called through this path.
        report(context, user, token, thirdType, visitor, new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(long id, String rawSql, String params) {
                // The error code, message and url are dropped, and the caller hears only a
                // failure.
                callback.onLoginFinished(false);
            }

            @Override
            public void onFinish() {
                callback.onLoginFinished(true);
            }
        });
    }

    /** onFinish when the server took the login; onData(error code, message, url) when not. */
    public static void report(Context context, String user, String token, int thirdType, int visitor,
            SyncCallback callback) {
        // The app id is chosen from thirdType here, so callers pass only the type.
        PhotoApi.createThirdPartyAccount(callback, false, user, thirdType, token, visitor, 0,
                getThirdAppId(thirdType), context);
    }

    /**
     * Maps 1, 2 and 3 to their platform ids. Any other type gives an empty string.
     */
    static String getThirdAppId(int thirdType) {
        switch (thirdType) {
            case 1:
                return AppConfig.QQ_APP_ID;
            case 2:
                return AppConfig.WECHAT_APP_ID;
            case 3:
                return AppConfig.WEIBO_APP_KEY;
            default:
                return "";
        }
    }
}
