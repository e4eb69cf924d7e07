/*
 * Receives the stamp list for one sticker group, fills the shared result list, sets the group
 * count, and then starts downloading the stamps.
 */
package com.meltavex.photo.android.webview;

import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampParser;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

import java.util.ArrayList;

final class StampGroupFetchCallback implements ResponseListener {
   final ArrayList resultList;
   final StampGroupInfo groupInfo;

   StampGroupFetchCallback(ArrayList resultList, StampGroupInfo groupInfo) {
      this.resultList = resultList;
      this.groupInfo = groupInfo;
   }

   @Override
   public void onResponse(HttpRequest req, JsonValue jv) {

      if (jv instanceof JsonObject) {
         JsonObject jb = (JsonObject) jv;
         StampParser parser = new StampParser();
         if (CommonUtils.checkResponseError(req, jb)) {
            // resultList is the list created in downloadStickerGroup, so the parsed stamps are
            // added to it rather than replacing it.
            resultList.addAll(parser.parseChartStamps(jb));
            if (resultList != null && resultList.size() > 0) {
               groupInfo.stampCount = resultList.size();
            }
         }
         // The download starts even when the response reported an error, using whatever the list
         // then holds, which may be nothing.
         StampManager.downloadStamps(resultList, groupInfo, new StampGroupCallbackAdapter(this));
      }
   }
}
