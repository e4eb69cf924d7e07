/*
 * Wraps one APK download. The constructor already builds the HTTP request to the full original
 * URL, targeting savePath plus the file name, and run() on ApkDownloadManager's executor only puts
 * that request at the front of the HTTP queue. The response handler updates the public state,
 * progress and totalSize fields and pings an optional, weakly held Handler with an empty message
 * 0, so the receiver must read the fields itself. On success the file is handed to the system
 * package installer.
 */
package com.meltavex.photo.android.utils.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.FileResponseHandler;
import com.meltavex.http.HttpManager;
import com.meltavex.http.HttpRequest;
import com.meltavex.http.Priority;
import com.meltavex.photo.android.base.TCameraApplication;

import java.io.File;
import java.lang.ref.WeakReference;

public class ApkDownloadTask implements Runnable {

    public TaskExtraInfo info;
    /**
     * A weak reference, so a registered UI Handler can still be collected. A null or cleared
     * reference just skips notifications.
     */
    public WeakReference handlerRef;
    public long progress = 0;
    public long totalSize = 0;
    /**
     * Returned by the request's CancelChecker.keepRunning(), so clearing it reports the task as no
     * longer wanted.
     */
    public boolean active = true;
    // 0：未开始，1：下载中，2：出错，3：完成
    public int state = 0;
    public int errorCode = 0;
    private HttpRequest httpTask = null;

    public ApkDownloadTask(TaskExtraInfo info) {
        this.info = info;
        // savePath comes from the manager singleton and must be set before any task is built. A
        // null savePath becomes the text "null" in the path.
        startRequest(this.info.getOriginUrl(), ApkDownloadManager.savePath
                + this.info.getFileName());
    }

    private void onProgress(int written, int total) {
        // Only counts divisible by 5 update the fields and notify, e.g. 10 and 15 pass while 12 is
        // ignored. The first such update also moves state to 1.
        if (written % 5 == 0) {
            if (state != 1) {
                state = 1;
            }
            progress = written;
            totalSize = total;
            if (handlerRef != null) {
                Handler pApkDownloadHandler = (Handler) handlerRef.get();
                if (null != pApkDownloadHandler) {
                    Message msg = pApkDownloadHandler.obtainMessage();
                    msg.what = 0;
                    pApkDownloadHandler.sendMessage(msg);
                }
            }
        }
    }

    private void startRequest(String strUrl, String strPath) {
        Log.i(ApkDownloadManager.TAG, "RobinRrrrrrrrrrrrrrrrrrrrURL" + strUrl);
        FileResponseHandler<File> callback = new FileResponseHandler<File>() {

            long receive = 0;

            @Override
            public void onDownloadProgress(int written, int total) {
                Log.i(ApkDownloadManager.TAG, "progess info " + written + "  XXXXXXX  "
                        + total);
                ApkDownloadTask.this.onProgress(written, total);
            }

            @Override
            public void onSuccess(File file) {
                String strPath = file.getAbsolutePath();

                Log.i(ApkDownloadManager.TAG, "Success download and Path is: " + strPath);

                // Marks completion and notifies the Handler before the installer is launched.
                state = 3;
                progress = 100;
                if (handlerRef != null) {
                    Handler pApkDownloadHandler = (Handler) handlerRef.get();
                    if (null != pApkDownloadHandler) {
                        Message msg = pApkDownloadHandler.obtainMessage();
                        msg.what = 0;
                        pApkDownloadHandler.sendMessage(msg);
                    }
                }
                installApk(strPath);
            }

            @Override
            public void onFailure(Throwable error, File file) {
                super.onFailure(error, file);
                progress = 0;
                // No Handler message is sent on failure, so observers see state 2 only when they
                // next read it.
                state = 2;
            }

            @Override
            public boolean onDataReceived(int index, long size) {
                receive = size;
                return super.onDataReceived(index, size);
            }

        };
        CancelChecker checker = new CancelChecker() {

            @Override
            public boolean keepRunning() {

                return active;
            }

        };

        httpTask = HttpManager.downloadByUrl(strUrl, strPath, callback);
        httpTask.setPriority(Priority.Foreground);
        httpTask.setCancelChecker(checker);
    }

    final boolean installApk(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context启动Activity时必需
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        Log.e("Webview_download", "APK install path:" + apkPath);
        TCameraApplication.getContext().startActivity(intent);
        return true;
    }

    @Override
    public void run() {
        Log.i(ApkDownloadManager.TAG, "Start download for: " + info.getFileName());
        // Only queues the request built in the constructor, ahead of other queued requests.
        httpTask.enqueueFront();
    }
}
