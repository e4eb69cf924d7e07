/*
 * Routes WebView chrome events into the owning WebViewActivity, whose fields hold the shared state
 * these callbacks update. Geolocation prompts and file choosers go to WebChromeClientImpl helpers,
 * while load progress and page titles are written straight into the activity's views and fields.
 */
package com.meltavex.photo.android.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.photo.android.base.TransitionType;

public class WebViewChromeClient2 extends WebChromeClient {
   final WebViewActivity activity;

   public WebViewChromeClient2(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

      super.onGeolocationPermissionsShowPrompt(origin, callback);
      WebChromeClientImpl.askLocation(activity, origin, callback);
   }

   @Override
   public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      // The wrapped callback is kept on the activity so the chooser result for request code 1 can
      // be delivered later; returning true tells WebView the app will answer that callback.
      activity.filePathCallback = WebChromeClientImpl.singleUri(filePathCallback);
      activity.launchForResult(fileChooserParams.createIntent(), 1, TransitionType.PUBLISHER_SHOW);
      return true;
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {

      super.onProgressChanged(view, newProgress);
      // From 80 on, the pending webViewHelper task is cancelled, but the bar hides only at 100, so
      // at 90 it stays visible.
      if (newProgress >= 80) {
         activity.uiHandler.removeCallbacks(activity.webViewHelper);
         if (null != activity.progressBar && newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
         }
      } else {
         if (null != activity.progressBar) {
            activity.progressBar.setVisibility(View.VISIBLE);
         }

      }
      activity.loadProgress = newProgress;
      if (null != activity.progressBar) {
         activity.progressBar.setProgress(newProgress);
      }

   }

   @Override
   public void onReceivedTitle(WebView view, String title) {

      super.onReceivedTitle(view, title);

      // Null or empty titles are skipped, leaving the previous title shown.
      if (!TextUtils.isEmpty(title)) {
         activity.title = title;
         activity.setTitleText(activity.title);
      }
   }
}
