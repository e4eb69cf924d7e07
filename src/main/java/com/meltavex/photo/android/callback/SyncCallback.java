/*
 * Listener with start and finish hooks plus a per-item hook passing an id, raw SQL and params.
 */
package com.meltavex.photo.android.callback;

public interface SyncCallback {
    void onStart();

    void onData(long id, String rawSql, String params);

    void onFinish();
}
