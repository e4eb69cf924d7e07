/*
 * Runnable that hides the given fragment's progress bar by setting it to GONE when run.
 */
package com.meltavex.photo.android.webview;

import android.view.View;

class HideProgressTask2 implements Runnable {
   final BaseWebViewFragment host;

   HideProgressTask2(BaseWebViewFragment host) {
      this.host = host;
   }

   public void run() {

      // With no progress bar set, the task does nothing instead of failing.
      if (host.progressBar != null) {
         host.progressBar.setVisibility(View.GONE);
      }
   }
}
