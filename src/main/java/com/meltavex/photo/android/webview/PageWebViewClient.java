/*
 * Watches page loads for the host fragment. Network images are blocked while a page loads and
 * allowed once it finishes, load errors show the fragment's error page, and navigations are
 * filtered. Supported URLs go first to UrlIntentHandler; those it does not take are loaded here
 * directly, with the progress bar shown and a timeout scheduled.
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

public class PageWebViewClient extends WebViewClient {
   final BaseWebViewFragment host;

   /**
    * Used only to log a repeated load of the same URL.
    */
   private String lastUrl = null;

   public PageWebViewClient(BaseWebViewFragment host) {
      this.host = host;
   }

   @SuppressWarnings("deprecation")
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {

      Log.v("webTest", "onFormResubmission()");
      // The form is always sent again, without asking the user.
      resend.sendToTarget();
   }

   public void onPageFinished(WebView view, String url) {

      Log.v("webTest", "onPageFinished(), url:" + url);
      lastUrl = url;
      host.webView.getSettings().setBlockNetworkImage(false);
      super.onPageFinished(view, url);
   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {

      Log.v("webTest", "onPageStarted(), url:" + url);
      host.webView.getSettings().setBlockNetworkImage(true);
      host.cacheUrl = url;
   }

   @SuppressWarnings("deprecation")
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

      Log.v("webTest", "onReceivedError(), errorCode:" + errorCode + ", description:" + description + ", failingUrl:"
            + failingUrl);
      host.loadErrorPage();

      super.onReceivedError(view, errorCode, description, failingUrl);
   }

   @SuppressWarnings("deprecation")
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {

      Log.v("Dev webview", "shouldOverrideUrlLoading(), url:" + url);

      // Starts as true so that empty and unsupported URLs are swallowed and never loaded.
      boolean isHandled = true;

      if (!TextUtils.isEmpty(url)) {
         // 检查是否支持这个类型的URL
         boolean isIntentOrPage = UrlIntentHandler.isSupportedUrl(url);
         if (!isIntentOrPage) {
            Log.v("Dev webview", "don't support this url:" + url);
         } else if (!UrlIntentHandler.handleUrl(host.activity, view, url)) {

            // The URL is recorded as the fragment's current URL and added to its history before
            // loading starts.
            host.initUrl = url;

            if (url.equals(lastUrl)) {
               Log.e("webTest", "shouldOverrideUrlLoading() Send to View LoadURl Duplicate:" + url);
            }

            host.addHistoryUrl(url);

            lastUrl = url;

            host.progressBar.setVisibility(View.VISIBLE);
            // host.timeout is in seconds: a timeout of 30 posts timeoutTask on uploadHandler 30000
            // ms from now.
            host.uploadHandler.postAtTime(host.timeoutTask, SystemClock.uptimeMillis()+host.timeout*1000);
            view.loadUrl(url);
            // The URL is already loading through loadUrl above; the return value is whatever the
            // default client answers.
            isHandled = super.shouldOverrideUrlLoading(view, url);
         }
      }

      return isHandled;
   }
}
