/*
 * Bridges WebView browser events back to its BaseWebViewFragment: it forwards geolocation prompts
 * and file-chooser requests, and copies page progress and titles into the fragment's fields and
 * views.
 */
package com.meltavex.photo.android.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {
    final BaseWebViewFragment fragment;
    public WebViewChromeClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        WebChromeClientImpl.askLocation(fragment.activity, origin, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Wraps the Uri[] callback so onActivityResult can deliver a single Uri under request code
        // 1; returning true tells WebView the chooser is handled.
        fragment.uploadCallback = WebChromeClientImpl.singleUri(filePathCallback);
        fragment.startActivityForResult(fileChooserParams.createIntent(), 1);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);

        // From 80 the pending timeoutTask is cancelled, while the bar stays visible until 100.
        if (newProgress >= 80) {
            fragment.uploadHandler.removeCallbacks(fragment.timeoutTask);
        }

        if (fragment.progressBar != null) {
            if (newProgress >= 80) {
                if (newProgress >= 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }

            } else {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Stored progress decides whether refresh rebuilds the page or only stops the current
        // load.
        fragment.progress = newProgress;
        fragment.onProgressUpdated();
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            fragment.title = title;
            fragment.setTitle(fragment.title);
        }
    }
}
