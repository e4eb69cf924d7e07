/*
 * Uploads the photos chosen for a web page, one after another, on a background thread. Each
 * existing file is compressed, the upload dialog is set to state 1, and the upload is sent with
 * PhotoUploadCallback handling each reply.
 */
package com.meltavex.photo.android.webview;

import android.content.Intent;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.PhotoApi;

import java.io.File;
import java.util.ArrayList;

final class PhotoUploadTask implements Runnable {
   final ArrayList photoList;

   PhotoUploadTask(ArrayList photoList) {
      this.photoList = photoList;
   }

   @Override
   public void run() {
      try {
         if (photoList.size() > 0) {
            // Up to nine photos are compressed with the original-photo option on; ten or more turn
            // it off for every photo.
            boolean uploadOriginPhoto = (photoList != null) && (photoList.size() <= 9);
            ArrayList contentList = new ArrayList();
            CommonUtils.logWithCaller("uploadPhoto ---- " + photoList.size());

            for (int i = 0; i < photoList.size(); i++) {
               int index = i;
               final String originalPath = ((PhotoInfoModel) photoList.get(index)).photoId;

               File file = new File(originalPath);
               // Missing files are skipped. This leaves a gap in the upload numbers, since the
               // number still follows the list position.
               if (!file.exists()) {
                  // if the file is not exist, continue
                  CommonUtils.logWithCaller("InputPublisherFragment::------ file is not exist, originalPath is "
                        + originalPath);
                  continue;
               }

               String originalName = ((PhotoInfoModel) photoList.get(index)).displayId;
               // Only the part after the last slash is sent as the name; for example,
               // /sdcard/a/b.png gives b.png.
               originalName = originalName.substring(originalName.lastIndexOf("/") + 1);

               // 开始上传
               String compressedImagePath = new ImageCompressor().compressAndSave(System.currentTimeMillis(),
                     originalPath, true, true, uploadOriginPhoto);
               CommonUtils.logWithCaller("InputPublisherFragment::------ compressedImagePath is "
                     + compressedImagePath);
               
               Intent intent = new Intent("action.set.upload.dialog");
               intent.putExtra("upload_dialog_state", 1);
               TCameraApplication.getAppContext().sendBroadcast(intent);
               
               // ++index makes the numbering start at 1: the third photo, at i = 2, is sent as
               // number 3.
               PhotoApi.uploadPhotoWithoutLogin(compressedImagePath, System.currentTimeMillis(), ++index,
                     originalName, 1, new PhotoUploadCallback(this));

            }

         }
      } catch (OutOfMemoryError e) {
         // Any error, out of memory included, ends the loop, so the remaining photos are not
         // uploaded.
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
