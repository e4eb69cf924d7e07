/*
 * Forwards the picker's selected photos to a background upload. Cancelling the picker does nothing
 * and uploads nothing.
 */
package com.meltavex.photo.android.webview;

import com.meltavex.photo.android.publisher.photo.PhotoSelectionListener;

import java.util.ArrayList;

final class UploadPhotoCallback implements PhotoSelectionListener {
   @Override
   public void onSelectionCancelled() {

   }

   @Override
   public void onSelectionMade(ArrayList photoList) {
      H5ActionHandler.uploadSelectedPhotos(photoList);

   }
}
