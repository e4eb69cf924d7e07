/*
 * Decides what to do with URLs the web view meets that are not plain pages. isSupportedUrl filters
 * by prefix. handleUrl then sends tcameraaction URLs to H5ActionHandler and tel, sms and wtai URLs
 * to the dialer or messaging app, and returns false for everything else so the caller loads it as
 * a page. Each intent is started only if something can resolve it; otherwise a toast is shown.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.utils.CommonUtils;

public class UrlIntentHandler {

   public static boolean handleUrl(Activity activity, WebView webView, String url) {
      Log.d("urltrace", "url = " + url);
      boolean handled = false;

      if (url.contains("tcameraaction")) {

      }
      H5Url h5Url = new H5Url(url);
      String scheme = h5Url.getScheme();
      if (scheme != null && scheme.equals("tcameraaction")) {
         h5Url.parseUrl();
         H5ActionHandler.handleAction(activity, webView, h5Url);
         handled = true;
      } else if (url.startsWith("tel:")) {
         dialNumber(activity, url);
         handled = true;
      } else if (url.startsWith("sms:")) {
         sendSms(activity, url);
         handled = true;
      } else if (url.startsWith("wtai://wp/mc")) {
         dialWtaiNumber(activity, url);
         handled = true;
      }

      return handled;
   }

   public static void dialNumber(Activity activity, String telNumberIntent) {
      final Uri uri = Uri.parse(telNumberIntent);
      final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
      if (CommonUtils.canResolveIntent(intent)) {
         activity.startActivity(intent);
      } else {
         CommonUtils.showToastWithDefaultContext(R.string.intent_donot_support, false);
      }
   }

   public static boolean isSupportedUrl(String url) {
      // Prefixes are checked in lowercase, so HTTP: and http: are both supported.
      String newUrl = url.toLowerCase();
      boolean supported = false;
      if (newUrl.startsWith("http:") || newUrl.startsWith("https:") || newUrl.startsWith("ftp:")
            || newUrl.startsWith("file:") || newUrl.startsWith("tel:") || newUrl.startsWith("sms:")
            || newUrl.startsWith("wtai://wp/mc") || newUrl.startsWith("tcameraaction:")
            || newUrl.startsWith("renreninvited:")) {
         supported = true;
      } else {
         Log.v("webTest", "don't support this url:" + url);
      }

      return supported;
   }

   public static void sendSms(Activity activity, String url) {

      // sms:12345 becomes smsto:12345, sent with an empty message body.
      Uri uri = Uri.parse("smsto:" + url.substring("sms:".length(), url.length()));
      Intent it = new Intent(Intent.ACTION_SENDTO, uri);
      it.putExtra("sms_body", "");
      if (CommonUtils.canResolveIntent(it)) {
         activity.startActivity(it);
      } else {
         CommonUtils.showToastWithDefaultContext(R.string.intent_donot_support, false);
      }

   }

   public static void dialWtaiNumber(Activity activity, String url) {

      String strList[] = url.split(";");
      if (strList.length == 2) {
         final Uri uri = Uri.parse("tel://" + strList[1]);
         final Intent it = new Intent(Intent.ACTION_DIAL, uri);
         if (CommonUtils.canResolveIntent(it)) {
            activity.startActivity(it);
         } else {
            CommonUtils.showToastWithDefaultContext(R.string.intent_donot_support, false);
         }
      }
   }
}
