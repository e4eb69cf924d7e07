/*
 * Coordinates stamp files and downloads. Each stamp maps to one PNG under stampDir, named from its
 * name's hash and its id. ensureStampReady and ensureGroupStampReady reuse that file only when
 * StampStore has a record for it; otherwise they call downloadStamp with a SingleDownloadListener
 * or a GroupDownloadListener. showStampDialog and loadStampAsync drive the user flow through the
 * click listeners and StampLoadTask, and the remaining helpers check limits, set badges and
 * compare stamps.
 */
package com.meltavex.photo.android.publisher.export;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.PhotoDialog;
import com.meltavex.photo.android.publisher.photo.PhotoDialogBuilder;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;
import com.meltavex.photo.android.publisher.photo.stamp.StampListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.download.DownloadListener;
import com.meltavex.photo.android.utils.download.DownloadQueue;
import com.meltavex.photo.android.utils.download.DownloadRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.util.StringHasher;

import java.io.File;
import java.util.List;

public class StampManager {

  /**
   * Resolved once when the class loads; every stamp file path and downloadStamp's directory check
   * use it.
   */
  public static final String stampDir = CommonUtils.getStorageDir(".stamp");

  /**
   * The name hash and the id are joined with no separator before .png, so changing either the name
   * or the id points at a different file.
   */
  public static String stampFilePath(Stamp stamp) {
    return stampDir + File.separator + StringHasher.hash(stamp.name) + stamp.id
    		+ ".png";
  }

  /**
   * A limited stamp stops here after checkStampLimit shows its toast. Statuses other than 1, 2 and
   * 3 do nothing, and for those three statuses stampListener must be non-null.
   */
  public static void dispatchStampAction(Context context, Stamp stamp,
      StampListener stampListener) {
    if (checkStampLimit(stamp, context)) {
      return;
    }
    // status 1: not downloaded, 3: downloaded
    switch (stamp.status) {
    case 1:
      stampListener.onStampSelected(stamp);
      break;
    case 2:
      stampListener.onStampRemoved(stamp);
      break;
    case 3:
      stampListener.onStampUpdated(stamp);
      break;
    }
  }

  /**
   * The first match wins: count limit, then time limit, then the new flag. A stamp with both
   * limits shows only the count badge.
   */
  public static void updateStampBadge(Stamp stamp, ImageView badgeView) {
    if (stamp.withLimitCount == 1) {
      badgeView.setVisibility(View.VISIBLE);
      badgeView.setImageResource(R.drawable.stamp_num_limited_selector);
    } else if (stamp.limitedTime == 1) {
      badgeView.setVisibility(View.VISIBLE);
      badgeView.setImageResource(R.drawable.stamp_time_limited_selector);
    } else if (stamp.isNewChart) {
      badgeView.setVisibility(View.VISIBLE);
      badgeView.setImageResource(R.drawable.stamp_new_selector);
    } else {
      badgeView.setVisibility(View.GONE);
    }
  }

  public static void ensureStampReady(final Stamp stamp,
      final PhotoDialog photoDialog, final StampListener stampListener) {
    final String localPath = stampFilePath(stamp);
    StampStore stampStore = new StampStore();
    File stampFile = new File(localPath);
    // An existing file counts as ready only if StampStore has a record with a non-empty id for
    // that path. In that case the listener is told synchronously on the caller's thread, the
    // dialog is left untouched and no download starts. A file without such a record is deleted and
    // fetched again.
    if (stampFile.exists()) {
      Stamp localStamp = stampStore.getStampByLocalPath(TCameraApplication.getContext(), localPath);
      if (localStamp != null && !TextUtils.isEmpty(localStamp.id)) {
        if (stampListener != null) {
          stampListener.onStampUpdated(stamp);
        }
        return;
      }
      stampFile.delete();
    }
    downloadStamp(stamp, new SingleDownloadListener(stamp, stampListener, photoDialog));
  }

  public static void ensureGroupStampReady(final Stamp stamp,
      final StampGroupInfo groupInfo, final StampGroupListener stampListener) {
    final String localPath = stampFilePath(stamp);
    StampStore stampStore = new StampStore();
    File stampFile = new File(localPath);
    // Ready stamps add to the shared downloadedCount without any notification, so if every stamp
    // in the group is already on disk, no group callback runs.
    if (stampFile.exists()) {
      Stamp localStamp = stampStore.getStampByLocalPath(TCameraApplication.getContext(), localPath);
      if (localStamp != null && !TextUtils.isEmpty(localStamp.id)) {
        groupInfo.downloadedCount.getAndIncrement();
        return;
      }
      stampFile.delete();
    }
    downloadStamp(stamp, new GroupDownloadListener(groupInfo, stampListener, stamp));
  }

  public static void showStampDialog(Stamp stamp, StampListener stampListener,
      Activity activity) {
    PhotoDialog photoDialog = null;
    // The left label reads downloaded only for status 3; every other status shows the undownloaded
    // label.
    int internalId = R.string.status_undownloaded;
    if (stamp.status == 3) {
      internalId = R.string.status_downloaded;
    }
    photoDialog = new PhotoDialogBuilder(activity)
        .setImageUrl(stamp.tinyDescUrl).setTitle(stamp.showTitle, -1)
        .setContent(stamp.description, -1).build();
    // The right button uses the stamp, the left button downloads it, and the close control
    // dismisses the dialog; all three listeners hold this same dialog.
    photoDialog.setRightButtonRes(R.string.use_stamp_instant, -1, -1,
        new UseStampClickListener(stamp, photoDialog, stampListener));
    photoDialog.setLeftButtonRes(internalId, -1, -1, new DownloadClickListener(
        stamp, photoDialog));
    photoDialog.setCloseListener(new DismissClickListener(photoDialog));
    photoDialog.show();
  }

  /**
   * The lookup runs on StampLoadTask's background thread, and the dialog or download step follows
   * on the main thread.
   */
  public static void loadStampAsync(Stamp stamp, StampListener stampListener,
      boolean hasDialog, Activity activity) {
    AsyncTask<Void, Void, String> asyncTask = new StampLoadTask(stamp,
        hasDialog, stampListener, activity);
    asyncTask.execute();
  }

  public static void downloadStamp(final Stamp stamp,
      DownloadListener downloadListener) {
    DownloadQueue downloadQueue = DownloadQueue.getInstance();
    DownloadRequest downloadRequest = new DownloadRequest();
    File stampDirFile = new File(stampDir);
    // If the directory cannot be created, the method returns without notice and the listener is
    // never called.
    if (!stampDirFile.exists()) {
      boolean mkdir = stampDirFile.mkdirs();
      if (!mkdir) {
        CommonUtils.logInfo("stampqbb",
            "make dir:" + stampDirFile.getAbsolutePath() + " failed");
        return;
      }
    }
    // The URL is PhotoApi.onApiHost applied to thumbUrl, and the target path is the one
    // stampFilePath gives the ensure methods.
    downloadRequest.url = PhotoApi.onApiHost(stamp.thumbUrl);
    downloadRequest.savePath = stampFilePath(stamp);
    File stampFile = new File(downloadRequest.savePath);
    // Any old file is replaced by an empty placeholder before queuing, so the path exists while
    // the download is pending.
    if (stampFile.exists()) {
      stampFile.delete();
    }

    try {
      stampFile.createNewFile();
      // The request is enqueued only when containsTask reports no match; otherwise the listener
      // passed in is not registered here. A failure in createNewFile or enqueue is printed, and
      // the listener is not called from here.
      if (!downloadQueue.containsTask(downloadRequest)) {
        downloadQueue.enqueue(downloadRequest, downloadListener, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void downloadStamps(List<Stamp> stamps,
      StampGroupInfo groupInfo, StampGroupListener stampListener) {
    // An empty list is rejected the same way as a null one. Each stamp then gets its own
    // GroupDownloadListener, and all of them share groupInfo and its counter.
    if (stamps == null || stamps.size() == 0 || groupInfo == null
        || groupInfo.downloadedCount == null || stampListener == null) {
      throw new NullPointerException(
          "downLoadStamps NullPointerException");
    }
    for (Stamp stamp : stamps) {
      ensureGroupStampReady(stamp, groupInfo, stampListener);
    }
  }

  public static boolean checkStampLimit(Stamp stamp, Context context) {
    // A stamp is limited when withLimitCount is 1 and fontIndex is at least textColorIndex. For
    // example, 3 and 3 shows the toast and returns true, while 2 and 3 returns false.
    if (stamp.withLimitCount == 1
        && stamp.fontIndex >= stamp.textColorIndex) {
      Toast.makeText(context, R.string.stamp_count_limited_text,
          Toast.LENGTH_SHORT).show();
      return true;
    }
    return false;
  }

  /**
   * Matches on identity, or else on null-safe equality of both id and name. For example, id "5"
   * with names "a" and "b" differ, while two null ids with equal names match.
   */
  public static boolean isSameStamp(Stamp s1, Stamp s2) {
    if (s1 == s2)
      return true;
    if (s1 == null || s2 == null)
      return false;
    if ((s1.id == null ? s2.id != null : !s1.id.equals(s2.id)))
      return false;
    if ((s1.name == null ? s2.name != null : !s1.name.equals(s2.name)))
      return false;
    return true;

  }

  public static boolean containsStamp(List<Stamp> stamps, Stamp stamp) {
    if (stamps == null || stamp == null) {
      return false;
    }
    for (Stamp stamp2 : stamps) {
      if (isSameStamp(stamp2, stamp)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sizes must match, and every stamp of s1 needs a match somewhere in s2, counted without
   * multiplicity. So [A, A] against [A, B] returns true, while [A, B] against [A, A] returns
   * false.
   */
  public static boolean isSameStampList(List<Stamp> s1, List<Stamp> s2) {
    if (s1 == s2)
      return true;
    if (s1 == null || s2 == null)
      return false;
    if (s1.size() != s2.size())
      return false;
    for (Stamp stamp : s1) {
      if (!containsStamp(s2, stamp)) {
        return false;
      }
    }
    return true;
  }

  public static void deleteStampAsync(final Stamp stamp) {
    // Each call starts a separate plain thread with no completion callback.
    new Thread(new StampDeleteRunnable(stamp)).start();
  }

  public static boolean containsSameGroup(List<Stamp> stamps, Stamp stamp) {
    if (stamps == null || stamp == null) {
      return false;
    }
    for (Stamp stamp2 : stamps) {
      // Only updateTime is compared, so stamps with no other field in common still count as the
      // same group.
      if (stamp2.updateTime == stamp.updateTime) {
        return true;
      }
    }
    return false;
  }

}
