/*
 * Pages a pager on the message loop. A message with what 0 makes the pager scroll once and then
 * calls sendScrollMessage with the pager's interval; other values are ignored.
 */
package com.meltavex.photo.android.ui.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

  final AutoScrollViewPager pager;

  AutoScrollHandler(AutoScrollViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        // scroll one page, then schedule the next scroll
        pager.scrollOnce();
        pager.sendScrollMessage(pager.interval);
        break;
      default:
        break;
    }
  }
}
