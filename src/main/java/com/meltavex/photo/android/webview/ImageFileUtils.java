/*
 * Chooses where web-page images are kept. getH5ImageDir names a temporary download path,
 * buildImagePath names the final file in the pictures directory, and moveAndScanFile moves one to
 * the other and tells the media scanner. Both path methods return null when storage is short.
 */
package com.meltavex.photo.android.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.StorageUtils;
import com.meltavex.photo.util.StringHasher;

import java.io.File;

public class ImageFileUtils {

   public static File moveAndScanFile(File file, String url, String id) {
      File file2 = null;
      if (file != null && file.exists()) {
         final String imgPath = buildImagePath(url, id);
         if (imgPath == null) {
            return null;
         }
         file2 = new File(imgPath);
         // Deleting first lets the rename replace an earlier copy of the same image.
         file2.delete();

         file.renameTo(file2);

         // 通知相册
         TCameraApplication.getAppContext().sendBroadcast(
               new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
      }

      return file2;
   }

   public static String getH5ImageDir(String id) {
      String path = null;
      String tempPath = null;
      if (StorageUtils.hasEnoughSpace()) {
         tempPath = CommonUtils.getFilesSubDir("h5img");
         if (!TextUtils.isEmpty(tempPath)) {
            // Without an id the current time in milliseconds names the entry, so each such
            // download gets a new path.
            File cachePath = new File(tempPath, TextUtils.isEmpty(id) ? String.valueOf(System.currentTimeMillis()) : id);
            path = cachePath.getAbsolutePath();
         }
      }

      return path;
   }

   public static String buildImagePath(String url, String id) {
      String path = null;
      String tempPath = null;
      if (!StorageUtils.hasEnoughSpace()) {
         CommonUtils.showToast(TCameraApplication.getAppContext().getString(R.string.shortvideo_sdcard_no_exit),
               false);
      } else {
         tempPath = CommonUtils.getPicturesDir(null);
         if (null != tempPath) {
            // The name depends only on the lowercased, trimmed url, so the same image url always
            // maps to the same file whatever id is given.
            File cachePath = new File(tempPath, StringHasher.hash(url.toLowerCase().trim()) + ".png");
            path = cachePath.getAbsolutePath();
         }
      }

      return path;
   }
}
