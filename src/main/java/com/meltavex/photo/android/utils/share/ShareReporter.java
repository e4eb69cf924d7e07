package com.meltavex.photo.android.utils.share;

import android.content.Context;

import com.meltavex.photo.android.callback.SyncCallback;

/** Reports a third-party login before a share: see utils.login.ShareReporter. */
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
                        callback.onShareResult(false);
                    }

                    @Override
                    public void onFinish() {
                        callback.onShareResult(true);
                    }
                });
    }
}
