package com.meltavex.photo.android.utils.thirdparty;

import android.content.Context;

import com.meltavex.photo.android.callback.SyncCallback;

/** Reports a third-party authorization: see utils.login.ShareReporter. */
public class ShareReporter {

    public static void report(Context context, String user, String token, int thirdType, int visitor,
            final ShareResultCallback callback) {
        com.meltavex.photo.android.utils.login.ShareReporter.report(context, user, token, thirdType, visitor,
                new SyncCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onData(long id, String rawSql, String params) {
                        callback.onAuthResult(false);
                    }

                    @Override
                    public void onFinish() {
                        callback.onAuthResult(true);
                    }
                });
    }
}
