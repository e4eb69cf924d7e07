package com.meltavex.photo.android.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClientImpl extends WebChromeClient {
    final CommonWebViewActivity activity;

    public WebChromeClientImpl(CommonWebViewActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        callback.invoke(origin, true, false);
    }

    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (progress >= 80) {
            activity.uploadHandler.removeCallbacks(activity.webViewHelper);
            if (activity.progressBar != null && progress >= 100) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        activity.progress = progress;
        activity.onUrlChanged();
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(progress);
        }
    }

    public void onReceivedTitle(WebView view, String t) {
        super.onReceivedTitle(view, t);
        if (!TextUtils.isEmpty(t)) {
            activity.title = t;
            activity.setTitle(activity.title);
        }
    }

}
