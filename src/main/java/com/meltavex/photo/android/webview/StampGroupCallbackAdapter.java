/*
 * Gives the stamp download a listener whose dismiss, preview and select callbacks all do nothing.
 * The download therefore runs with no reaction to group events.
 */
package com.meltavex.photo.android.webview;

import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;

class StampGroupCallbackAdapter implements StampGroupListener {
   final StampGroupFetchCallback parent;

   StampGroupCallbackAdapter(StampGroupFetchCallback parent) {
      this.parent = parent;
   }

   @Override
   public void onGroupDismiss(StampGroupInfo group) {

   }

   @Override
   public void onGroupPreview(StampGroupInfo group) {

   }

   @Override
   public void onGroupSelected(StampGroupInfo group) {

   }

}
