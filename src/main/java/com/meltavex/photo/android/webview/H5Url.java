/*
 * Splits a URL string into scheme, path and query parameters. The constructor only sets the
 * scheme; path and params stay null until parseUrl is called, which sets the scheme again from the
 * first '://'.
 */
package com.meltavex.photo.android.webview;

import android.text.TextUtils;

import java.util.HashMap;

public class H5Url {
   private String scheme;
   private String rawUrl;
   private String path;
   private HashMap params;

   public H5Url(String rawUrl) {
      this.rawUrl = rawUrl.trim();
      parseScheme();
   }

   private void parseParams(String[] s) {
      if (s == null || s.length <= 0) {
         return;
      }

      if (params == null) {
         params = new HashMap();
      }

      for (String param : s) {
         int i = param.indexOf('=');
         // A pair is kept only when both key and value are non-empty, and a repeated key keeps its
         // last value; for example, a=1&b=&=c yields only a→1. Values are stored undecoded.
         if (i > 0 && i < param.length() - 1) {
            params.put(param.substring(0, i), param.substring(i + 1));
         }
      }
   }

   private void parseScheme() {
      if (TextUtils.isEmpty(rawUrl)) {
         return;
      }

      // Without '://' the whole trimmed URL becomes the scheme; for example, tel:123 gives the
      // scheme tel:123.
      String[] s = rawUrl.split("://");
      if (s.length > 0) {
         scheme = s[0];
      }
   }

   public String getScheme() {
      return scheme;
   }

   public String getPath() {
      return path;
   }

   public HashMap getParams() {
      return params;
   }

   public void parseUrl() {
      if (TextUtils.isEmpty(rawUrl)) {
         return;
      }

      String url = rawUrl;

      int i = url.indexOf("://");
      if (i <= 0) {
         return;
      }

      scheme = url.subSequence(0, i).toString();
      url = url.substring(i + "://".length());

      if (TextUtils.isEmpty(url)) {
         return;
      }

      i = url.indexOf("?");
      if (i >= 0) {
         path = url.substring(0, i);

         String para = url.substring(i + 1);
         parseParams(para.split("&"));
      } else {
         path = url;
      }
   }
}
