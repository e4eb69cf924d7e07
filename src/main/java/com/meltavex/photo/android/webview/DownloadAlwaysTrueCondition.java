/*
 * Supplies a download cancel checker whose keepRunning always answers true, so a download is never
 * stopped.
 */
package com.meltavex.photo.android.webview;

import com.meltavex.http.CancelChecker;

final class DownloadAlwaysTrueCondition implements CancelChecker {
   @Override
   public boolean keepRunning() {
      return true;
   }
}
