/*
 * Serializes a batch of items into one string, signs it and posts it through PhotoApi.
 */
package com.meltavex.photo.android.analytics;

import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.android.utils.Md5Utils;

import java.util.Collection;

public class OplogUploader {
  OplogUploader() {
  }

  private String sign(String logString) {
    // The signature is the MD5 of the payload followed by DeviceInfo.secretKey.
    return Md5Utils.md5(logString + DeviceInfo.secretKey);
  }

  private String serializeItems(Collection<OplogItem> items) {
    StringBuilder builder = new StringBuilder(items.size() * 25);
    for (OplogItem item : items) {
      // Items are joined with '.', which escape keeps out of the fields, so "a|b||" and "c|||"
      // give "a|b||.c|||".
      if (builder.length() > 0)
        builder.append('.');
      builder.append(item.toLogString());
    }
    return builder.toString();

  }

  void send(Collection<OplogItem> items) {
    String logString = serializeItems(items);
    PhotoApi.opLog(logString, sign(logString));
  }
}
