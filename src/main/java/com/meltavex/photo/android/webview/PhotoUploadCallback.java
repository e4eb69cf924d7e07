/*
 * Handles the server's reply to one photo upload. Every reply, success or failure, moves the
 * upload dialog to state 2. Only an error-free JSON object that holds img_large also broadcasts
 * that image URL so the web page can refresh.
 */
package com.meltavex.photo.android.webview;

import android.content.Intent;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

class PhotoUploadCallback implements ResponseListener {
   final PhotoUploadTask parent;

   PhotoUploadCallback(PhotoUploadTask parent) {
      this.parent = parent;
   }

   @Override
   public void onResponse(HttpRequest req, JsonValue result) {

      Intent i = new Intent("action.set.upload.dialog");
      i.putExtra("upload_dialog_state", 2);
      TCameraApplication.getAppContext().sendBroadcast(i);

      if (result instanceof JsonObject) {
         JsonObject jb = (JsonObject) result;
         // Replies that are not objects, and replies that fail checkResponseError, send no
         // refresh.
         if (CommonUtils.checkResponseError(req, jb) && jb.containsKey("img_large")) {
            String img_url = jb.getString("img_large");
            Intent intent = new Intent("action.refresh.H5");
            intent.putExtra("img_large", img_url);
            TCameraApplication.getAppContext().sendBroadcast(intent);
         }

      }

   }
}
