/*
 * Feeds a WebView's page events into WebViewActivity: page starts record cacheUrl, page finishes
 * record lastUrl, and errors call showNetworkError. Each navigation first passes URL filtering and
 * UrlIntentHandler. An allowed one records the page, shows the progress bar and posts
 * activity.webViewHelper on uiHandler after the load timeout, so those activity fields must be set
 * before links are followed.
 */
package com.meltavex.photo.android.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    private String lastUrl = null;

    final WebViewActivity activity;

    public WebPageClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        Log.v("webTest", "onFormResubmission()");
        // Always sends the resend message rather than dontResend, so the form data is submitted
        // again without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.v("webTest", "onPageFinished(), url:" + url);
        lastUrl = url;
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("webTest", "onPageStarted(), url:" + url);
        activity.cacheUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        Log.v("webTest", "onReceivedError(), errorCode:" + errorCode + ", description:"
                + description + ", failingUrl:" + failingUrl);
        activity.showNetworkError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Log.v(TAG,"shouldOverrideUrlLoading(), url:" + url);
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (!UrlIntentHandler.isSupportedUrl(url)) {
            Log.v(TAG,"don't support this url:" + url);
            return true;
        }
        if (UrlIntentHandler.handleUrl(activity.activity, view, url)) {
            return true;
        }
        activity.initialUrl = url;
        // A repeat of lastUrl is only logged; the load still proceeds.
        if (url.equals(lastUrl)) {
            Log.e("webTest", "shouldOverrideUrlLoading() Send to View LoadURl Duplicate:" + url);
        }
        activity.recordLastPage(url);
        lastUrl = url;
        activity.progressBar.setVisibility(View.VISIBLE);
        // The delay is in seconds: a loadTimeout of 10 posts the task 10000 ms from now on the
        // uptime clock.
        activity.uiHandler.postAtTime(activity.webViewHelper, SystemClock.uptimeMillis()
                + activity.loadTimeout * 1000);
        return false;
    }

    private static final String TAG = "Dana webview";


}
