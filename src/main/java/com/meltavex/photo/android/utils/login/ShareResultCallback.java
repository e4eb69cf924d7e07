/*
 * Callback contract for reporting a third-party login.
 */
package com.meltavex.photo.android.utils.login;

/** Told when a third-party login is reported to the server, and whether the server took it. */
public interface ShareResultCallback {
    void onLoginStart();

    void onLoginFinished(boolean success);
}
