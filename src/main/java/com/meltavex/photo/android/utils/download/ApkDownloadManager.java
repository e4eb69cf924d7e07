/*
 * Turns a tapped link into either a background APK download or a browser launch. startDownload
 * checks the link with isApkUrl. Matching links go through buildTask, which splits the query into
 * a TaskExtraInfo and builds an ApkDownloadTask; addTask then filters duplicates by file name and
 * hands the task to a single-thread executor. Other links are opened with an ACTION_VIEW intent.
 * The manager is a lazily created singleton. Its savePath is set once, when external storage is
 * mounted, and every ApkDownloadTask reads it to build its target file path.
 */
package com.meltavex.photo.android.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApkDownloadManager {

    protected static String TAG = "APKDownload";
    public static String downloadDir = "/Renren" + "/downloads";
    /**
     * Stays null if external storage was not mounted when the singleton was created, and is never
     * refreshed afterwards.
     */
    static String savePath = null;
    private static ApkDownloadManager instance = null;
    private ExecutorService executor = null;
    /**
     * Holds ApkDownloadTask objects. An entry is removed only when a same-named task replaces it,
     * so finished tasks stay listed until then.
     */
    private List tasks = new ArrayList();

    private ApkDownloadManager() {
        // One worker, so the tasks' run() calls, which only queue the HTTP request, happen one at
        // a time in submission order.
        executor = Executors.newSingleThreadExecutor();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getPath() + downloadDir
                    + "/";
        }
    }

    /**
     * Created on the first call and reused after that, so the constructor's storage check runs
     * only once.
     */
    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            instance = new ApkDownloadManager();
        }

        return instance;
    }

    /**
     * 解析下载URL：取出APK文件名和附带的参数，生成下载任务
     */
    private ApkDownloadTask buildTask(String originUrl) {
        Log.i(TAG, "Add task origin URL" + originUrl);
        String downloadUrl = null;
        String fileName = null;
        String expendInfo = null;
        TaskExtraInfo info = new TaskExtraInfo();
        // Everything before the first '?' is the download URL and strNode[1] is the query. A link
        // without '?' makes strNode[1] throw, which startDownload reports as 4.
        String[] strNode = originUrl.split("\\?");
        {
            downloadUrl = strNode[0];
        }
        {
            String[] downloadUrlSplit = downloadUrl.split("/");
            fileName = downloadUrlSplit[downloadUrlSplit.length - 1];
            // Keeps the last path segment up to and including the first ".apk", e.g. "game.apk_v2"
            // gives "game.apk".
            fileName = fileName.substring(0, fileName.indexOf(".apk") + 4);
            Log.i(TAG, "APK FileName= " + fileName);
        }
        expendInfo = strNode[1];
        Log.i(TAG, "Expend info URL" + expendInfo);
        Log.i(TAG, "Download url URL" + downloadUrl);
        // The query must have at least six '&'-separated parameters in this fixed order. Each
        // value below is taken by position, after skipping a fixed number of leading characters.
        String[] expendInfos = expendInfo.split("&");

        {
            String taskId = expendInfos[1].substring(3, expendInfos[1].length());
            Log.i(TAG, "taskId" + taskId);
            info.setFileName(fileName);
            {
                String title = expendInfos[4].substring(7, expendInfos[4].length());
                // Title, icon URL and source are URL-decoded, while taskId and appId are stored as
                // they appear.
                title = URLDecoder.decode(title);
                info.setTitle(title);
            }
            {
                String iconUrl = expendInfos[5].substring(9, expendInfos[5].length());
                iconUrl = URLDecoder.decode(iconUrl);
                info.setIconUrl(iconUrl);

            }
            {
                String appTaskId = expendInfos[1].substring(3, expendInfos[1].length());
                info.setTaskId(appTaskId);
            }

            {
                String appSource = expendInfos[2].substring(5, expendInfos[2].length());
                appSource = URLDecoder.decode(appSource);
                info.setSourceTag(appSource);

            }
            {
                String appId = expendInfos[0].substring(7, expendInfos[0].length());
                info.setAppId(appId);
            }
            // The full link, query included, is what ApkDownloadTask later downloads.
            info.setOriginUrl(originUrl);
            Log.i(TAG, "Expend Info" + info.getTitle());
            Log.i(TAG, "Expend Info" + info.getTaskId());
            Log.i(TAG, "Expend Info" + info.getSourceTag());
            Log.i(TAG, "Expend Info" + info.getIconUrl());
            Log.i(TAG, "Expend Info" + info.getAppId());

            Log.i(TAG, "Expend Info" + info.getOriginUrl());
        }

        {
            ApkDownloadTask task = new ApkDownloadTask(info);

            return task;
        }
    }

    /**
     * Matches tasks by file name. A same-named task in state 1 (downloading) blocks the new one.
     * Any other same-named entry (not started, failed or finished) is dropped so the new task
     * replaces it. Returns true only when the task was queued.
     */
    private boolean addTask(ApkDownloadTask task) {
        boolean isAdd = true;
        for (Iterator<ApkDownloadTask> iterator = ((List<ApkDownloadTask>) tasks).iterator(); iterator.hasNext(); ) {
            ApkDownloadTask currentTask = iterator.next();
            if (currentTask.info.getFileName().equals(task.info.getFileName())) {
                // 任务列表中包含已经在下载的任务（状态1：下载中）
                if (currentTask.state == 1) {
                    // 不能重复执行
                    Log.i(TAG, "Duplicate Task");
                    isAdd = false;
                } else { // 否则移除列表中的任务，新的任务开始执行
                    iterator.remove();
                }
            }
        }
        if (isAdd) {
            tasks.add(task);
            executor.execute(task);
        }

        return isAdd;
    }

    /**
     * 在默认浏览器中打开该URL
     */
    private void openInBrowser(Context context, String originUrl) {

        // With no context nothing is opened, yet startDownload still returns 3.
        if (context == null) {
            return;
        }
        String downloadUrl = null;
        String fileName = null;
        {
            Log.i(TAG, "Add task origin URL for APK normal Task" + originUrl);
            String[] strNode = originUrl.split("\\?");
            downloadUrl = strNode[0];
            String[] downloadUrlSplit = downloadUrl.split("/");
            fileName = downloadUrlSplit[downloadUrlSplit.length - 1];
            fileName = fileName.substring(0, Math.min(fileName.length(), fileName.indexOf(".apk") + 4));
            Log.i(TAG, "APK FileName= " + fileName);
        }
        // NEW_TASK lets a non-Activity context start the browser, and the browser receives the
        // full original URL rather than the trimmed path.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(originUrl));
        context.startActivity(intent);
    }

    /**
     * A link counts as a download when it contains any of three fixed, case-sensitive substrings
     * anywhere, query included.
     */
    private boolean isApkUrl(String originUrl) {
        if (originUrl.contains("picUrl") || // 判断下载url
                originUrl.contains("bigURL")
                || originUrl.contains("intrudct")) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否触发了APK下载
     * 
     * @return 0 未添加下载任务
     *         1 已添加APK下载任务
     *         3 非APK URL，已在默认浏览器中打开
     *         4 解析或添加任务失败
     */
    public int startDownload(Context context, String originUrl) {

        // Stays 0 when parsing succeeded but addTask rejected a duplicate that is still
        // downloading. buildTask never returns null, so that is the only case that returns 0.
        int resultStatus = 0;

        if (isApkUrl(originUrl)) {
            try {
                try {
                    ApkDownloadTask task = buildTask(originUrl);
                    if (task != null) {
                        if (addTask(task)) {
                            resultStatus = 1;
                        }
                    }
                    Log.d("Alex::" + TAG, "DownloadTaskResult = " + resultStatus);
                }

                catch (Exception e) {
                    Log.i(TAG, "String build failed");
                    e.printStackTrace();
                    resultStatus = 4;
                }
            }

            catch (Throwable t) {
                resultStatus = 4;
            }

        } else {
            resultStatus = 3;
            Log.d("Alex::" + TAG, "DownloadTaskResult = " + resultStatus);
            openInBrowser(context, originUrl);
        }

        return resultStatus;
    }
}
