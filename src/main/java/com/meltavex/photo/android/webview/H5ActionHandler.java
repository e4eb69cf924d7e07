/*
 * Carries out the actions a web page asks for through tcameraaction URLs, choosing by the parsed
 * path: sharing a photo, downloading a photo and then uploading it, fetching a sticker group and
 * opening the photo picker, picking photos to upload, clearing the cache, or opening the profile
 * page. Query values arrive still encoded from H5Url and are URL-decoded here where they are shown
 * to users. Picked photos travel from the picker through UploadPhotoCallback back into
 * uploadSelectedPhotos, which runs PhotoUploadTask on its own thread.
 */
package com.meltavex.photo.android.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meltavex.http2.FileDownloader;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.discover.DiscoverViewPagerActivity;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.PhotoApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class H5ActionHandler {

   /**
    * A null or unknown path does nothing. The caller must have called parseUrl first, because
    * without it path is null.
    */
   public static void handleAction(Context context, WebView webView, H5Url h5Uri) {

      String path = h5Uri.getPath();
      if (path != null) {
         HashMap params = h5Uri.getParams();
         // 请求调用分享
         if (path.equals("sharephoto")) {
            Bundle bundle = new Bundle();
            try {

               // URLDecoder.decode throws on a missing value, so any absent key ends the share in
               // the catch below and nothing is started.
               String shareContent = URLDecoder.decode((String) params.get("title"), "UTF-8");
               String picId = URLDecoder.decode((String) params.get("id"), "UTF-8");
               String shareIconUrl = URLDecoder.decode((String) params.get("photo"), "UTF-8");
               String platform = URLDecoder.decode((String) params.get("platform"), "UTF-8");
               String activityName = URLDecoder.decode((String) params.get("activity"), "UTF-8");
               String shareUrl = URLDecoder.decode((String) params.get("shareUrl"), "UTF-8");
               // Platform codes: wx gives 3, pyq gives 4, qz keeps 2, and any other or empty value
               // gives 0. wb never reaches startShare. For example, platform=pyq starts the share
               // with platformType 4 and contentType 2.
               int platformType = 2;
               int contentType = 2;
               if (!TextUtils.isEmpty(platform)) {
                  if (platform.equals("wx")) {
                     platformType = 3;
                     OplogFacade.obtain("Th").setLparam("csdq")
                           .setRparam("wx").setExtra(activityName).commit();
                  } else if (platform.equals("pyq")) {
                     platformType = 4;
                     OplogFacade.obtain("Th").setLparam("csdq")
                           .setRparam("py").setExtra(activityName).commit();
                  } else if (platform.equals("wb")) {
                     // Weibo gets the title with ThirdShareActivity.downloadUrl appended, used as
                     // both text arguments. Only the two activity types below can share there; any
                     // other context shares nothing.
                     String shareW_content = shareContent + ThirdShareActivity.downloadUrl;
                     OplogFacade.obtain("Th").setLparam("csdq")
                           .setRparam("wb").setExtra(activityName).commit();
                     if (context instanceof CommonWebViewActivity) {
                        WeiboManager.getInstance(context).shareToWeibo((CommonWebViewActivity) context,
                              shareIconUrl, shareW_content, shareW_content);
                     } else if (context instanceof DiscoverViewPagerActivity) {
                        WeiboManager.getInstance(context).shareToWeibo(
                              (DiscoverViewPagerActivity) context, shareIconUrl, shareW_content, shareW_content);
                     }
                     // Returning here skips ThirdShareActivity, since Weibo was already handled
                     // directly.
                     return;
                  }
                  // 分享到空间
                  else if (platform.equals("qz")) {
                     OplogFacade.obtain("Th").setLparam("csdq")
                           .setRparam("qz").setExtra(activityName).commit();
                  } else {
                     platformType = 0;
                  }
               } else {
                  platformType = 0;
               }

               CommonUtils.logWithCaller("dealRenrenactionUrl activity = " + activityName);
               CommonUtils.logWithCaller("dealRenrenactionUrl sharephoto = " + shareIconUrl);

               ThirdShareActivity.startShare(context, platformType, contentType, false, shareIconUrl,
                     shareContent, "", shareUrl);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else if (path.equals("downloadPhoto")) {
            // 下载图片
            if (CommonUtils.loadDefaultAccount(context)) {
               // A logged-in user's reward request is sent before the download starts. Other
               // context types skip the request but still download.
               if (context instanceof CommonWebViewActivity) {
                  GradeRewardHelper.sendRequest((CommonWebViewActivity) context, 2, "");
               } else if (context instanceof DiscoverViewPagerActivity) {
                  GradeRewardHelper.sendRequest((DiscoverViewPagerActivity) context, 2, "");
               }
            }
            String originUrl = (String) params.get("picUrl");

            String id = (String) params.get("id");

            // This path is both the download target and localPath in H5DownloadCallback. It is
            // null when storage is short, and a missing id makes it named by the current time.
            String h5ImageDir = ImageFileUtils.getH5ImageDir(id);
            if (!TextUtils.isEmpty(id)) {
               h5ImageDir = ImageFileUtils.getH5ImageDir(id);
            }

            // An empty picUrl downloads nothing, though the reward request above has already been
            // sent.
            if (!TextUtils.isEmpty(originUrl)) {
               String url = originUrl;
               // When the download ends, H5DownloadCallback moves the file into the pictures
               // directory and uploads it.
               FileDownloader.startDownloadTask(url, h5ImageDir, new H5DownloadCallback(h5ImageDir,
                     originUrl, id, context), new DownloadAlwaysTrueCondition());
            }
         } else if (path.equals("downloadSticker")) {
            downloadStickerGroup(context, params);
         } else if (path.equals("uploadPhoto")) {
            startPhotoUpload(params, context);
         } else if (path.equals("clear_cache")) {
            Intent i = new Intent("action.clear.cache");
            TCameraApplication.getAppContext().sendBroadcast(i);
         } else if (path.equals("redirect")) {
            try {
               // Only page=profileHome does anything. Other or missing page values are ignored,
               // and decode errors are swallowed.
               if (params.containsKey("page") && !TextUtils.isEmpty((CharSequence) params.get("page"))) {
                  String origin = URLDecoder.decode((String) params.get("page"), "UTF-8");
                  if (!TextUtils.isEmpty(origin) && origin.equals("profileHome")) {
                     TerminalActivity.start(context, ProfileFragment.class, null);
                  }
               }

            } catch (Exception e) {

            }
         }
      }

   }

   /**
    * Reads a sticker group from the parameters, starts fetching its stamps in the background, and
    * straight away opens the photo picker with that group preselected. The context must be a
    * BaseActivity, because it is cast without a check.
    */
   private static void downloadStickerGroup(Context context, HashMap params) {
      try {
         String groupIdStr = (String) params.get("group_id");
         String groupCategoryId = (String) params.get("category_id");
         String groupName = null;

         if (params.containsKey("group_name") && !TextUtils.isEmpty((CharSequence) params.get("group_name"))) {
            groupName = URLDecoder.decode((String) params.get("group_name"), "UTF-8");
         }

         String flag = (String) params.get("group_name");

         // Missing or non-numeric ids stay 0. For example, group_id=abc leaves groupId at 0, so no
         // stamps are fetched but the picker still opens.
         long groupId = 0;
         long categoryId = 0;
         if (!TextUtils.isEmpty(groupIdStr) && isNumeric(groupIdStr)) {
            groupId = Long.valueOf(groupIdStr);
         }

         if (!TextUtils.isEmpty(groupCategoryId) && isNumeric(groupCategoryId)) {
            categoryId = Long.valueOf(groupCategoryId);
         }

         String gName = "";
         if (!TextUtils.isEmpty(groupName)) {
            gName = groupName;
         }

         // A numeric flag value seeds stampCount. StampGroupFetchCallback overwrites it with the
         // real count when stamps come back.
         int isFree = 0;
         if (!TextUtils.isEmpty(flag) && isNumeric(flag)) {
            isFree = Integer.valueOf(flag).intValue();
         }
         StampGroupInfo groupInfo = new StampGroupInfo();
         groupInfo.groupId = groupId;
         groupInfo.categoryId = categoryId;
         groupInfo.groupName = gName;
         groupInfo.stampCount = isFree;

         // 下载数据
         ArrayList resultList = new ArrayList();
         // resultList is shared with StampGroupFetchCallback, which fills it when the response
         // arrives, after the picker below has already opened.
         if (groupId > 0) {
            PhotoApi.getChartListByGroup(false, groupInfo.groupId, 0, 100, new StampGroupFetchCallback(
                  resultList, groupInfo));
         }

         Bundle bundle = new Bundle();
         bundle.putLong("default_select_group_id", groupId);
         int config = PhotoPublishLauncher.getMaxCount();
         // Flag 16 is cleared from the maximum-count config. The bundle asks for single-photo mode
         // with the group preselected.
         config = PhotoPublishLauncher.removeFlags(config, 16);
         bundle.putBoolean("is_single_photo", true);
         ((BaseActivity) context).startPhotoTask(config, bundle, 0);
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }

   /**
    * Opens the photo picker marked as coming from the web page; the chosen photos go to
    * UploadPhotoCallback. A null or non-BaseActivity context opens nothing.
    */
   public static void startPhotoUpload(HashMap params, Context context) {

      try {
         Bundle bundle = new Bundle();
         bundle.putBoolean("form_h5", true);
         if (context != null && context instanceof BaseActivity) {
            // 启动图片选择列表
            ((BaseActivity) context).startPhotoTask(new UploadPhotoCallback(), bundle, 1, 4);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The star also matches the empty string, so callers check for empty first, and a null string
    * throws. For example, 12 gives true and -1 gives false, so negative ids stay 0.
    */
   public static boolean isNumeric(String str) {
      Pattern pattern = Pattern.compile("[0-9]*");
      return pattern.matcher(str).matches();
   }

   /**
    * Each call starts a new thread, so two selections upload at the same time with no order
    * between them.
    */
   static void uploadSelectedPhotos(ArrayList photoList) {
      PhotoUploadTask photoUploadtask = new PhotoUploadTask(photoList);
      new Thread(photoUploadtask).start();

   }
}
