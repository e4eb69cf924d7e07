/*
 * Finishes a web-page photo download. The downloaded file is moved into the pictures directory and
 * announced to the media scanner, and for a logged-in user it is then uploaded as a single photo.
 * The generic onSuccess and onFailure overrides cast the result to File and pass it to the typed
 * versions.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.content.Context;

import com.meltavex.http.FileResponseHandler;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.photo.PhotoUploadHelper;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;

final class H5DownloadCallback extends FileResponseHandler {
   final String localPath;
   final String url;
   final String photoId;
   final Context context;

   H5DownloadCallback(String localPath, String url, String photoId, Context context) {
      this.localPath = localPath;
      this.url = url;
      this.photoId = photoId;
      this.context = context;
   }

   @Override
   public void onProgress(int bytesWritten, int totalSize) {
      super.onProgress(bytesWritten, totalSize);
   }

   @Override
   public void onSuccess(Object obj) {
      onSuccess((File) obj);
   }

   @Override
   public void onFailure(Throwable arg0, Object arg1) {
      onFailure(arg0, (File) arg1);
   }

   /**
    * Stops quietly when the move fails or no account is loaded. The context must be an Activity
    * for PhotoUploadHelper.
    */
   public void onSuccess(File file) {

      CommonUtils.logInfo("RenrenUrlHandler", "H5Download onSuccess ! ");
      File file2 = ImageFileUtils.moveAndScanFile(new File(localPath), url, photoId);
      if (file2 == null) {
         return;
      }

      if (!CommonUtils.loadDefaultAccount(context)) {
         return;
      }

      // Rebuilding the path gives the same file moveAndScanFile wrote, because the name depends
      // only on the url.
      String imgPath = ImageFileUtils.buildImagePath(url, photoId);

      ArrayList mAllPhotos = new ArrayList();
      PhotoInfoModel photoInfoModel = new PhotoInfoModel();
      photoInfoModel.displayId = imgPath;
      photoInfoModel.photoId = imgPath;
      mAllPhotos.add(photoInfoModel);
      PhotoUploadHelper photoUploadHelper = new PhotoUploadHelper();
      photoUploadHelper.photoList = mAllPhotos;
      photoUploadHelper.activity = (Activity) context;
      photoUploadHelper.startUpload();
   }

   public void onFailure(Throwable throwable, File file) {
      super.onFailure(throwable, file);
   }
}
