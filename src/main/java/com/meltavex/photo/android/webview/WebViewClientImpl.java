/*
 * Web view client that tracks the page lifecycle for the held activity. Network images are blocked
 * from page start until page finish, the started url is stored as cacheUrl, and load errors switch
 * to the network error page. Link loads go through UrlIntentHandler first; links it does not
 * consume are loaded here and recorded in the activity's history. Each such load is guarded by a
 * delayed webViewHelper task that fires after timeout seconds unless it is removed first.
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

public class WebViewClientImpl extends WebViewClient {
    final CommonWebViewActivity activity;
    // last url seen, used to spot a repeated load of the same address
    private String lastUrl = null;

    public WebViewClientImpl(CommonWebViewActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
        Log.v("webTest", "onFormResubmission()");
        // Resends the form data without asking the user.
        resend.sendToTarget();
        return;
    }

    public void onPageFinished(WebView view, String url) {
        Log.v("webTest", "onPageFinished(), url:" + url);
        lastUrl = url;
        activity.webView.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("webTest", "onPageStarted(), url:" + url);
        activity.webView.getSettings().setBlockNetworkImage(true);
        activity.cacheUrl = url;
    }

    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.v("webTest", "onReceivedError(), errorCode:" + errorCode
                + ", description:" + description + ", failingUrl:" + failingUrl);
        activity.showNetworkError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts as true, so empty, unsupported or already handled urls are reported as handled
        // and the WebView does not load them itself.
        boolean result = true;
        Log.v("Halden webview", "shouldOverrideUrlLoading(), url:" + url);

        if (!TextUtils.isEmpty(url)) {
            if (!UrlIntentHandler.isSupportedUrl(url)) {
                Log.v("Halden webview", "don't support this url:" + url);
            } else {
                if (!UrlIntentHandler.handleUrl(activity.activity, view, url)) {
                    activity.initUrl = url;

                    // A repeat of lastUrl is only logged; loading still goes ahead.
                    if (url.equals(lastUrl)) {
                        Log.e("webTest", "shouldOverrideUrlLoading() Send to View LoadURl Duplicate:" + url);
                    }
                    // 记录状态
                    activity.addHistoryUrl(url);
                    lastUrl = url;

                    activity.progressBar.setVisibility(View.VISIBLE);
                    // The task runs timeout seconds from now on the uptime clock; e.g. if timeout
                    // is 30, it is due at uptimeMillis() + 30000.
                    activity.uploadHandler.postAtTime(
                            activity.webViewHelper,
                            SystemClock.uptimeMillis() + activity.timeout
                                    * 1000);
                    view.loadUrl(url);
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }
        }

        return result;
    }
}
