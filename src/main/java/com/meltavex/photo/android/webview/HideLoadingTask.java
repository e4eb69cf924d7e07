/*
 * Runnable that hides the owning WebViewActivity's progress bar when run, doing nothing if that
 * bar has not been set.
 */
package com.meltavex.photo.android.webview;

import android.view.View;

class HideLoadingTask implements Runnable{
    final WebViewActivity activity;

    HideLoadingTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
