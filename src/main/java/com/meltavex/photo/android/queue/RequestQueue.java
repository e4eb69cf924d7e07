/*
 * Keeps one process-wide queue of publish tasks, each keyed by its start time, and uploads each
 * task's items starting with the first remaining one. Tasks enter through enqueue or addToQueue.
 * sendQueueRequests2 and sendGroupRequest start eligible tasks. onUploadResponse and
 * onUploadComplete handle each server reply: they drop the finished item and either send the next
 * one or, once no items remain, post a final request chosen by the task's retries value.
 * requestMap and groupIds are kept in step under rwLock, while each task's own monitor guards its
 * status and item list. State changes reach listeners through dispatchEvent and are often mirrored
 * in a notification from showNotification2.
 */
package com.meltavex.photo.android.queue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.img.recycling.ImageUrlCache;
import com.meltavex.photo.android.publisher.PhotoUploadInfo;
import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.http.wrapper.HttpProviderWrapper;
import com.meltavex.sdk.talk.model.album.AlbumMessage;
import com.meltavex.sdk.talk.model.album.PhotoListMessage;
import com.meltavex.sdk.talk.model.album.PhotoMessage;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A single instance, reached through getInstance; the constructor is private.
 */
public class RequestQueue {
    /**
     * Set by clearAll while it drains the queue; while true, sendGroupRequest, sendQueueRequests2
     * and sendFirstRequest2 return early, and most result paths skip showNotification2.
     */
    boolean stopped;
    /**
     * Tasks keyed by getStartTime(). Single calls are synchronized by the wrapper, while paired
     * changes together with groupIds take rwLock's write lock.
     */
    Map<Long, PublishTask> requestMap = Collections.synchronizedMap(new LinkedHashMap<Long, PublishTask>());
    /**
     * Keys of requestMap in the order they were added. sendQueueRequests2, getRequests and the
     * finished-item scan in onUploadResponse walk it by index, so every removal from requestMap is
     * paired with a removal here.
     */
    ArrayList<Long> groupIds = new ArrayList<Long>();
    /**
     * The write lock covers each paired change to requestMap and groupIds; the read lock covers
     * index walks over them.
     */
    ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(); // 读写锁
    /**
     * Bound to the main looper and used only to run the one-second delayed cleanup in
     * clearRelatedDataDelayed.
     */
    private Handler mainHandler;

    private static RequestQueue instance = new RequestQueue();

    /**
     * String forms of the start times of tasks being sent, so a key of 42 is stored as "42".
     * sendGroupRequest adds without duplicates; the completion, failure and removal paths take
     * entries out.
     */
    ArrayList<String> sendingIds;

    /**
     * Receives events only for tasks that are neither photo, VIP nor special by retries value and
     * that report isCancellable; set through setListener.
     */
    private QueueListener listener;

    /**
     * Both this and secondaryListener receive every event for photo tasks, as decided by
     * isPhotoRequest.
     */
    private QueueListener primaryListener;
    private QueueListener secondaryListener;
    /**
     * Receives events for tasks matched by isVipRequest or isSpecialRequest.
     */
    private QueueListener fallbackListener;

    /**
     * Static and shared by both send methods: the first send in the process marks its first item
     * finished, and the flag then stays false.
     */
    private static boolean firstSend = true;
    public static Object lock = new Object();
    public static boolean enabled = false;

    /**
     * Replaced in onUploadResponse whenever a response reports photo_total of 0, holding one
     * object with the main, large and original URLs and the large size.
     */
    private JsonArray photoUrls;

    /**
     * Starts not stopped with an empty sendingIds list; the Handler is bound to the main looper
     * whichever thread builds the instance.
     */
    private RequestQueue() {
        this.stopped = false;
        this.sendingIds = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Decodes a small thumbnail of a local file. It returns null when path is null, when the file
     * does not exist or when any Throwable is raised; otherwise it returns the result of the
     * second decode.
     */
    public static final Bitmap decodeSampledBitmap(Context context, String path) {

        Bitmap bitmap = null;

        if (path != null) {
            InputStream stream = null;

            try {

                if (!new java.io.File(path).exists()) {
                    return bitmap;
                }

                // The path is wrapped as a file URI so the content resolver can open it.
                Uri uri = Uri.parse("file://" + path);

                stream = context.getContentResolver().openInputStream(uri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions into options. It consumes the stream,
                // so the stream is closed and reopened for the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                CommonUtils.closeQuietly(stream);

                // The target edge is 60 density-independent pixels, converted to pixels with
                // rounding: at density 2.0 this gives (int) 120.5 = 120.
                int imageSize = (int) (60.0F * context.getResources().getDisplayMetrics().density + 0.5F);

                // A 1000 by 800 image against a target of 120 gives i = 8 and j = 6.
                int i = (int) Math.ceil(options.outWidth / imageSize);
                int j = (int) Math.ceil(options.outHeight / imageSize);

                // The larger ratio wins, so the example above decodes with inSampleSize 8, about
                // 125 by 100. If both ratios are 1 or less, the default sample size of 1 is kept.
                if ((i > 1) || (j > 1)) {
                    if (i > j) {
                        options.inSampleSize = i;
                    } else {
                        options.inSampleSize = j;
                    }
                }

                // The second pass decodes pixels as ARGB_8888 using the sample size chosen above.
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                stream = context.getContentResolver().openInputStream(uri);

                Bitmap decoded = BitmapFactory.decodeStream(stream, new Rect(0, 0, imageSize, imageSize), options);
                CommonUtils.closeQuietly(stream);
                return decoded;
            } catch (Throwable e) {

                // Any failure, including an unreadable file or an out-of-memory error, is logged
                // and falls through to the null return.
                e.printStackTrace();
                CommonUtils.logThrowable(e);

            }
        }

        return null;
    }

    public final static RequestQueue getInstance() {
        return instance;
    }

    /**
     * 将分组标记为完成，清空其上传项并从队列中移除
     */
    private final void removeGroup(long key) {
        // Does nothing when key is absent. It runs under the task's monitor and is the fallback in
        // onUploadComplete for tasks whose retries value has no dedicated finishing step.
        if (requestMap.containsKey(key)) {
            PublishTask model = requestMap.get(key);
            synchronized (model) {
                // Status 3 is already set when the finished event and the notification below read
                // the task.
                model.setStatus(3);

                model.getItems().clear();
                // The map and the order list change together under the write lock, so readers
                // walking groupIds by index see both or neither.
                rwLock.writeLock().lock();
                requestMap.remove(key);
                groupIds.remove(key);
                rwLock.writeLock().unlock();
                // Called with the key just removed; clearRelatedDataDelayed calls the same hook
                // later with getStartTime(), which is this same key.
                model.onIdleTime(key);

                dispatchEvent(model, 8);

                // No notification while clearAll is draining the queue.
                if (!stopped) {
                    showNotification2(model);
                }

                // clean the send status
                if (sendingIds.contains(model.getStartTime() + "")) {
                    sendingIds.remove(model.getStartTime() + "");
                }
            }
        }
    }

    /**
     * Runs the final step for a task whose items are all uploaded, chosen by its retries value. A
     * value of 24 posts a feed, or an upload-only request when width is 1; 28 posts a multi-group
     * photo request; the other listed values take no action. Does nothing when key is absent.
     * Replies arrive later in the listener callbacks, which change status and remove the task.
     */
    private final void handleGroupStatus(final long key, String feedAlbumId, long feedId, boolean isUploadFeed,
            int privacy) {
        if (requestMap.containsKey(key)) {
            final PublishTask request = requestMap.get(key);
            // This is the same monitor onUploadComplete holds when it calls here; Java monitors
            // are reentrant, so the nested lock does not block.
            synchronized (request) {
                if (request.getRetries() == 24) {
                    final GroupRequestModel model = (GroupRequestModel) request;
                    // A width of 1 selects the upload-only path and skips sendFeedWithPrivacy
                    // entirely.
                    if (model.getWidth() == 1) {
                        // 仅上传
                        sendUploadRequest(feedAlbumId, key, model);
                        return;
                    }
                    PhotoApi.sendFeedWithPrivacy(feedAlbumId, key, feedId, isUploadFeed, privacy,
                            new ResponseListener() {
                                @Override
                                public final void onResponse(HttpRequest origin, JsonValue result) {
                                    // A null or non-object reply changes neither status nor
                                    // listeners, but the notification below is still refreshed.
                                    if (result != null && result instanceof JsonObject) {
                                        JsonObject jsonObject = (JsonObject) result;
                                        if (CommonUtils.checkResponseError(origin, jsonObject)) {
                                            int resultFlag = (int) jsonObject.getNum("result");
                                            long photoId = jsonObject.getNum("photo_id");
                                            // A positive photo_id is stored on the model before
                                            // the result flag is checked, so it is kept even when
                                            // the flag reports failure.
                                            if (photoId > 0) {
                                                model.queueGroupId = photoId;
                                                model.updateGroupMessage();
                                            }

                                            // Only result 1 counts as success. onSendSuccess marks
                                            // status 3 and notifies, then removeRequest drops the
                                            // task. Any other value leaves the task queued with
                                            // status 2, which sendQueueRequests2 picks up again.
                                            if (resultFlag == 1) {
                                                onSendSuccess(model);
                                                removeRequest(model);
                                            } else {
                                                request.setStatus(2);
                                                dispatchEvent(request, 9);
                                            }
                                        } else {
                                            // checkResponseError rejected the reply: the task is
                                            // marked failed and the server's error_msg is shown as
                                            // a toast.
                                            request.setStatus(2);

                                            dispatchEvent(request, 9);

                                            CommonUtils
                                                    .showToast(jsonObject.getString("error_msg"), true);
                                        }
                                    }

                                    if (!stopped) {
                                        showNotification2(request);
                                    }
                                }
                            });
                } else if (request.getRetries() == 28) {
                    // Status 1 is set before the request, so sendQueueRequests2 skips this task
                    // while the reply is pending.
                    request.setStatus(1);
                    final GroupRequestModel model = (GroupRequestModel) request;
                    // feedAlbumId must parse as an int; Integer.valueOf throws
                    // NumberFormatException otherwise, before any request is made.
                    PhotoApi.sendMultiGroupPhoto(model.getAttachId(),
                            Integer.valueOf(feedAlbumId), model.getLocation(), key, model.getRetryCount(),
                            new ResponseListener() {
                                @Override
                                public void onResponse(HttpRequest origin, JsonValue response) {
                                    // A null response is logged as "null" and handled by the
                                    // else branch below.
                                    Log.d("group_album", String.valueOf(response));
                                    if (response != null && response instanceof JsonObject) {
                                        JsonObject jsonObject = (JsonObject) response;
                                        if (CommonUtils.checkResponseError(origin, jsonObject)) {
                                            // A missing count is read as 0. A count of 0 leaves
                                            // the task in the queue at status 1, with no event.
                                            int count = (int) jsonObject.optNum("count", 0L);
                                            if (count > 0) {
                                                // Only cancellable tasks store album info;
                                                // processVipStamps and the removal below run either
                                                // way.
                                                if (request.isCancellable()) {
                                                    JsonArray results = jsonObject
                                                            .getJsonArray("group_photo_list");

                                                    AlbumMessage groupMessage = new AlbumMessage();
                                                    groupMessage.photoList = new PhotoListMessage();

                                                    // Each entry of group_photo_list becomes a
                                                    // PhotoMessage with its id and its main and large
                                                    // URLs.
                                                    for (int i = 0; i < results.size(); i++) {
                                                        JsonObject object = (JsonObject) results
                                                                .get(i);

                                                        PhotoMessage photo = new PhotoMessage();
                                                        photo.photoId = String.valueOf(object
                                                                .getNum("photo_id"));
                                                        photo.mainUrl = object.getString("main_url");
                                                        photo.largeUrl = object.getString("large_url");
                                                        groupMessage.photoList.photos.add(photo);

                                                        // 相册信息取自第一张照片
                                                        if (i == 0) {
                                                            groupMessage.albumId = String.valueOf(object
                                                                    .getNum("album_id"));
                                                            String albumName = object
                                                                    .getString("album_name");
                                                            String actionId = String.valueOf(object
                                                                    .getNum("action_id"));
                                                            if (!TextUtils
                                                                    .isEmpty(albumName)) {
                                                                groupMessage.albumName = albumName;
                                                            }
                                                        }

                                                    }
                                                    if (results.size() == 1) {
                                                        String.valueOf(((PhotoMessage) groupMessage.photoList.photos
                                                                .get(0)).photoId);
                                                    }
                                                    // The album id and name are saved in a private
                                                    // preferences file named from the attach id, so
                                                    // attach id 5 gives lbs_album_info_5. Each commit
                                                    // writes synchronously, and only the name commit's
                                                    // result is logged.
                                                    SharedPreferences preferences = TCameraApplication.getApp()
                                                            .getSharedPreferences(
                                                                    "lbs_album_info_"
                                                                            + model.getAttachId(),
                                                                    Context.MODE_PRIVATE);

                                                    preferences
                                                            .edit()
                                                            .putInt("album_id",
                                                                    Integer.valueOf(groupMessage.albumId))
                                                            .commit();
                                                    boolean commitName = preferences
                                                            .edit()
                                                            .putString("album_name",
                                                                    groupMessage.albumName).commit();
                                                    Log.d("lbs","Update Lbs Album Info "
                                                            + (commitName ? "Success" : "Fail")
                                                            + " albumId:" + groupMessage.albumId
                                                            + " albumName:"	+ groupMessage.albumName);

                                                }

                                                processVipStamps(
                                                        model);

                                                // Status 3 is set before the notification so it
                                                // shows the completed state. The item list and
                                                // stored data are cleared one second later on the
                                                // main thread.
                                                request.setStatus(3);
                                                showNotification2(request);
                                                // 延迟清除数据
                                                clearRelatedDataDelayed(
                                                        request, true);
                                                // 删掉model的索引
                                                rwLock.writeLock().lock();
                                                // Removal mirrors removeRequest; the finished event
                                                // goes out only after the task has left requestMap
                                                // and groupIds.
                                                requestMap.remove(key);
                                                groupIds.remove(key);
                                                rwLock.writeLock()
                                                        .unlock();

                                                dispatchEvent(request,
                                                        8);

                                                if (sendingIds.contains(request
                                                        .getStartTime() + "")) {
                                                    sendingIds.remove(request
                                                            .getStartTime() + "");
                                                }
                                            }
                                        } else {
                                            // checkResponseError rejected the reply: listeners get
                                            // the failure event, and status keeps the value 1 set
                                            // above.
                                            dispatchEvent(request,
                                                    9);
                                            CommonUtils.showToast(
                                                    jsonObject.getString("error_msg"),
                                                    true);
                                            int error_code = (int) jsonObject
                                                    .getNum("error_code");
                                            CommonUtils.logInfo(
                                                    "QueueCommendLog", "error_code = "
                                                            + error_code);
                                            if (error_code == -97
                                                    || error_code == -99) {
                                                // -97、-99 时保留该分组
                                            } else {
                                                // For every code other than -97 and -99, the group
                                                // is disabled with setEnabled2(false), set to status
                                                // 3 and removed as a success would be, so it is not
                                                // retried.
                                                model.setEnabled2(false);
                                                showNotification2(request);
                                                request.setStatus(3);
                                                clearRelatedDataDelayed(request,
                                                        true);
                                                // 删掉model的索引
                                                rwLock.writeLock().lock();
                                                requestMap.remove(key);
                                                groupIds.remove(key);
                                                rwLock.writeLock()
                                                        .unlock();
                                                if (sendingIds
                                                        .contains(request
                                                                .getStartTime() + "")) {
                                                    sendingIds
                                                            .remove(request
                                                                    .getStartTime() + "");
                                                }
                                            }
                                        }
                                    } else {
                                        // A null or non-object reply marks the task failed with
                                        // status 2 so it can be sent again later.
                                        request.setStatus(2);
                                        dispatchEvent(request, 9);
                                    }
                                }
                            });
                } else if (request.getRetries() == 20003) {

                } else if (request.getRetries() == 20005) {

                } else if (request.getRetries() == 20002) {
                } else if (request.getRetries() == 34) {
                }
            }
        }
    }

    /**
     * Routes one queue event to listeners by task type. Photo retries values go to both primary
     * and secondary listeners, VIP and special values go to fallbackListener, and any other value
     * goes to listener only when the task is cancellable. Codes map to callbacks as 6 onQueued, 7
     * onStarted, 8 onFinished, 9 onFailed and 16 onRemoved; other codes reach no listener.
     * QueueDataHelper is refreshed after every call.
     */
    private void dispatchEvent(PublishTask request, int eventType) {
        switch (eventType) {
            case 6:
                // Only queued events also require isRunning(), so a task that is not running is
                // queued without telling any listener.
                if (isPhotoRequest(request)) {
                    if (primaryListener != null) {
                        if (request.isRunning()) {
                            primaryListener.onQueued(request);
                        }
                    }
                    if (secondaryListener != null) {
                        if (request.isRunning()) {
                            secondaryListener.onQueued(request);
                        }
                    }
                } else if (isVipRequest(request) || isSpecialRequest(request)) {
                    if (fallbackListener != null) {
                        if (request.isRunning()) {
                            fallbackListener.onQueued(request);
                        }
                    }
                } else {
                    if (request.isCancellable() && listener != null) {
                        if (request.isRunning()) {
                            listener.onQueued(request);
                        }
                    }
                }
                break;
            case 8:
                if (isPhotoRequest(request)) {
                    if (primaryListener != null) {

                        primaryListener.onFinished(request);
                    }
                    if (secondaryListener != null) {

                        secondaryListener.onFinished(request);
                    }
                } else if (isVipRequest(request) || isSpecialRequest(request)) {
                    if (fallbackListener != null) {

                        fallbackListener.onFinished(request);
                    }
                } else {
                    if (request.isCancellable() && listener != null) {

                        listener.onFinished(request);
                    }
                }
                break;
            case 16:
                if (isPhotoRequest(request)) {
                    if (primaryListener != null) {

                        primaryListener.onRemoved(request);
                    }
                    if (secondaryListener != null) {

                        secondaryListener.onRemoved(request);
                    }
                } else if (isVipRequest(request) || isSpecialRequest(request)) {
                    if (fallbackListener != null) {

                        fallbackListener.onRemoved(request);
                    }
                } else {
                    if (request.isCancellable() && listener != null) {

                        listener.onRemoved(request);
                    }
                }
                break;
            case 9:
                if (isPhotoRequest(request)) {
                    if (primaryListener != null) {

                        primaryListener.onFailed(request);
                    }
                    if (secondaryListener != null) {

                        secondaryListener.onFailed(request);
                    }
                } else if (isVipRequest(request) || isSpecialRequest(request)) {
                    if (fallbackListener != null) {

                        fallbackListener.onFailed(request);
                    }
                } else {
                    if (request.isCancellable() && listener != null) {

                        listener.onFailed(request);
                    }
                }
                break;
            case 7:
                if (isPhotoRequest(request)) {
                    if (primaryListener != null) {
                        primaryListener.onStarted(request);
                    }
                    if (secondaryListener != null) {
                        secondaryListener.onStarted(request);
                    }
                } else if (isVipRequest(request) || isSpecialRequest(request)) {
                    if (fallbackListener != null) {

                        fallbackListener.onStarted(request);
                    }
                } else {
                    if (request.isCancellable() && listener != null) {

                        listener.onStarted(request);
                    }
                }
                break;

            default:
                break;
        }

        QueueDataHelper.getInstance().refreshData();
    }

    /**
     * Marks a task complete after its feed request succeeded: status 3, finished event, then stamp
     * processing. It does not remove the task, so each caller follows it with removeRequest.
     */
    private void onSendSuccess(GroupRequestModel msg) {
        CommonUtils.logWithCaller("onSendFeedSuccess()");

        msg.setStatus(3);

        dispatchEvent(msg, 8);

        processVipStamps(msg);

        CommonUtils.logInfo("QueueCommendLog", " hasShareTask(model) = "
                + msg.isSilent()
                + "isAppOnForceground = "
                + CommonUtils.isAppInForeground(TCameraApplication.getApp()));

        QueueDataHelper.getInstance().refreshData();
    }

    /** 发送仅上传的请求 */
    private void sendUploadRequest(String albumId, long groupId, final GroupRequestModel model) {
        // Passes 1 and the model's height and offset to sendFeed. On result 1 the task is finished
        // and removed; on any other result or an error reply it stays queued with status 2. Unlike
        // the feed path, photo_id in the reply is not read.
        PhotoApi.sendFeed(albumId, groupId, 1, model.getHeight(), model.getOffset(),
                new ResponseListener() {

                    @Override
                    public void onResponse(HttpRequest origin, JsonValue result) {
                        if (result != null && result instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) result;
                            if (CommonUtils.checkResponseError(origin, jsonObject)) {
                                int resultFlag = (int) jsonObject.getNum("result");
                                if (resultFlag == 1) {
                                    model.setStatus(3);
                                    processVipStamps(model);
                                    dispatchEvent(model, 8);
                                    removeRequest(model);
                                } else {
                                    model.setStatus(2);
                                    dispatchEvent(model, 9);
                                }

                            } else {
                                model.setStatus(2);
                                dispatchEvent(model, 9);

                                CommonUtils.showToast(jsonObject.getString("error_msg"), true);
                            }
                        }

                        if (!stopped) {
                            showNotification2(model);
                        }
                    }
                });
    }

    /**
     * Drops a finished task from the queue by its start time and schedules its items, notification
     * and stored data to be cleared one second later. It dispatches no event, so its callers
     * dispatch the finished event first.
     */
    private void removeRequest(GroupRequestModel msg) {
        clearRelatedDataDelayed(msg, true);
        // 删掉model的索引
        rwLock.writeLock().lock();
        // The start time is the key addToQueue used, so the entry is found without the caller
        // passing a key.
        requestMap.remove(msg.getStartTime());
        groupIds.remove(msg.getStartTime());
        rwLock.writeLock().unlock();
        if (sendingIds.contains(msg.getStartTime() + "")) {
            sendingIds.remove(msg.getStartTime() + "");
        }
    }

    /**
     * Posts the feed for a task with retries 24 whose items are already gone, using its album id
     * and offset with isUploadFeed true and privacy 0. sendGroupRequest calls it when such a task
     * is sent again with nothing left to upload. Reply handling matches the retries-24 branch of
     * handleGroupStatus, except that errors are also logged and the notification is refreshed even
     * while stopped.
     */
    private void requestPhotoId(PublishTask request) {
        final GroupRequestModel model = (GroupRequestModel) request;
        PhotoApi.sendFeedWithPrivacy(model.getAlbumId(), model.getStartTime(), model.getOffset(),
                true, 0, new ResponseListener() {
                    @Override
                    public final void onResponse(HttpRequest origin, JsonValue result) {
                        if (result != null && result instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) result;
                            if (CommonUtils.checkResponseError(origin, jsonObject)) {
                                int resultFlag = (int) jsonObject.getNum("result");
                                long photoId = jsonObject.getNum("photo_id");
                                if (photoId > 0) {
                                    model.queueGroupId = photoId;
                                    model.updateGroupMessage();
                                }

                                if (resultFlag == 1) {
                                    onSendSuccess(model);
                                    removeRequest(model);
                                } else {
                                    model.setStatus(2);
                                    dispatchEvent(model, 9);
                                }
                            } else {
                                CommonUtils
                                        .logInfo("QueueCommendLog", "error_msg : "
                                                + jsonObject.getString("error_msg"));
                                model.setStatus(2);
                                dispatchEvent(model, 9);
                                CommonUtils
                                        .showToast(jsonObject.getString("error_msg"), true);
                            }
                        }

                        showNotification2(model);
                    }
                });
    }

    /**
     * 延迟一秒清除请求的上传项，clearDao为true时同时清除通知和存储的数据
     *
     * @param request
     * @param clearDao
     */
    final void clearRelatedDataDelayed(final PublishTask request, final boolean clearDao) {

        // The runnable holds the task itself, not its key, so it still runs after the task has
        // left requestMap. It runs later on the main thread, outside the task's monitor.
        CommonUtils.logInfo("QueueCommendLog", "ThreadId : "
                + Thread.currentThread().getId()
                + "    >> clearAllRelativeData() isClearDAO = " + clearDao);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.getItems().clear();
                if (clearDao) {
                    // These three hooks run only when clearDao is true; clearAll passes its own
                    // flag down through dropGroupRequest.
                    request.scheduleNotificationCancel();
                    request.onSent();
                    request.onIdleTime(request.getStartTime());
                }
            }
        }, 1000);

    }

    /**
     * Unless DeviceInfo.skipVipMarking is set, splits groupName and remark on commas and logs one
     * line per id; it changes no state. Each remark piece goes through Integer.valueOf, so "3,7"
     * logs 3 and 7, while a piece such as " 7" throws NumberFormatException out to the caller.
     */
    private void processVipStamps(GroupRequestModel model) {
        CommonUtils.logInfo("QueueCommendLog", ">> processVipStampAndFilter");
        if (!DeviceInfo.skipVipMarking) {
            if (model.groupName != null && model.groupName.length() > 0) {
                String[] stampIdStr = model.groupName.split(",");
                if (stampIdStr != null && stampIdStr.length > 0) {
                    for (String aStampIdStr : stampIdStr) {
                        CommonUtils.logInfo("QueueCommendLog", "UploadImageUtil.setVipStampUsed("
                                + aStampIdStr + ", true)");
                    }
                }
            } else {
                CommonUtils.logInfo("QueueCommendLog", "model.mVipStampIds 为空");
            }

            if (model.remark != null && model.remark.length() > 0) {
                String[] filterIdStr = model.remark.split(",");
                if (filterIdStr != null && filterIdStr.length > 0) {
                    for (String aFilterIdStr : filterIdStr) {
                        CommonUtils.logInfo("QueueCommendLog",
                                "UploadImageUtil.setVipFilterUsed  filterId = "
                                        + Integer.valueOf(aFilterIdStr));
                    }
                }
            }
        }
    }

    /**
     * 显示请求的发送状态通知
     *
     * @param model
     *            通知对应的请求
     */
    final void showNotification2(PublishTask model) {
        // A null model is ignored. The notification id is the start time cast to int, which keeps
        // its low 32 bits, so cancelNotification casts keys the same way to reach it.
        if (model != null) {
            Context context = TCameraApplication.getApp();
            int notificationId = (int) model.getStartTime();
            String tickerText = model.getStatusText();

            int sendStatus = model.getStatus();
            CommonUtils.logInfo("QueueCommendLog", ">>showNotification() " + tickerText
                    + "send status : " + model.getStatus());

            model.getPreviewBitmap();

            Intent broadcastIntent = new Intent(context, QueueBroadcastReceiver.class);
            // && binds tighter than ||, so success means status 3 when not silent, or status 5
            // whatever the silence flag.
            if (model.getStatus() == 3 && !model.isSilent()
                    || model.getStatus() == 5) {
                broadcastIntent.putExtra("isSendSuccess", true);
            } else {
                broadcastIntent.putExtra("isSendSuccess", false);
            }

            long timestamp = System.currentTimeMillis();
            DateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm");
            String timeStr = df.format(timestamp);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // prepareNotification is called first, and getNotification2 then returns the object
            // whose ticker and tap intent are set below.
            model.prepareNotification();
            Notification notification = model.getNotification2();

            notification.tickerText = tickerText;
            broadcastIntent.putExtra("id", notificationId);
            broadcastIntent.setAction("com.meltavex.android.QUEUE_NOTIFICATION");
            broadcastIntent.setFlags(0);
            // A tap broadcasts the queue action to QueueBroadcastReceiver with the notification id
            // and success flag as extras; FLAG_UPDATE_CURRENT makes an existing matching
            // PendingIntent take these new extras.
            notification.contentIntent = PendingIntent
                    .getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // A failure to post is logged and does not stop the cancel step below.
            try {
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.logThrowable(e);
            }

            // Auto-cancel is scheduled for status 3 or 4 when not silent and for status 5 always;
            // other statuses, such as 1 and 2, stay visible.
            if (model.getStatus() == 3 && !model.isSilent()
                    || model.getStatus() == 5 || model.getStatus() == 4
                    && !model.isSilent()) {
                model.scheduleNotificationCancel();
            }
        }
    }

    /**
     * Photo tasks are those whose retries value is 28, 29, 31, 32, 33 or 34; dispatchEvent sends
     * their events to both primary and secondary listeners.
     */
    private boolean isPhotoRequest(PublishTask request) {
        // 是否为图片
        return 28 == request.getRetries()
                || 34 == request.getRetries()
                || 29 == request.getRetries()
                || 31 == request.getRetries()
                || 32 == request.getRetries()
                || 33 == request.getRetries();
    }

    /**
     * These two values, plus 20004 in isSpecialRequest, all route to fallbackListener in
     * dispatchEvent.
     */
    private boolean isVipRequest(PublishTask request) {
        // 是否为vip album
        return 20003 == request.getRetries()
                || 20005 == request.getRetries();
    }

    private boolean isSpecialRequest(PublishTask request) {
        // 是否为Special album
        return 20004 == request.getRetries();
    }

    /**
     * 发送指定分组的请求.
     *
     * @param key
     * @param isFake
     */
    final void sendGroupRequest(final long key, boolean isFake) {
        // 已停止或分组不存在
        if (stopped || !requestMap.containsKey(key)) {
            return;
        }
        // The rest runs under the task's monitor, which onUploadComplete and handleGroupStatus
        // also take, so status and items are read consistently.
        PublishTask request = requestMap.get(key);

        synchronized (request) {
            CommonUtils.logInfo("QueueCommendLog", " sendGroupRequest: requestList.size() = "
                    + request.getItems().size() + " sendStatus = " + request.getStatus());
            // A task already at status 1 is not restarted. Otherwise, if items remain, it moves to
            // status 1, its key enters sendingIds once, and its first item is sent.
            if (request.getStatus() != 1) {
                if (request.getItems().size() > 0) {
                    request.setStatus(1);

                    request.onBegin();

                    if (!sendingIds.contains(request.getStartTime() + "")) {
                        sendingIds.add(request.getStartTime() + "");
                    }

                    // Retries 11 and 12 use sendFirstRequest2, which chooses the request by item
                    // status; every other value goes through prepare with the isFake flag.
                    if (request.getRetries() == 11
                            || request.getRetries() == 12) {
                        sendFirstRequest2(request);
                    } else {
                        sendFirstRequestWithFlag(request, isFake);
                    }

                    // The started event follows the send call. A send that fails at once has
                    // already dispatched its failure event by this point.
                    dispatchEvent(request, 7);

                }
            }
            // A task with retries 24 or 11 that has no items, is not at status 3 and is not silent
            // goes to status 1. For 24 the feed is posted again through requestPhotoId; for 11
            // only the status changes.
            if ((request.getRetries() == 24 || request
                    .getRetries() == 11)
                    && request.getItems().size() == 0
                    && request.getStatus() != 3
                    && !request.isSilent()) {
                request.setStatus(1);
                if (request.getRetries() == 24) {
                    requestPhotoId(request);
                }
            }
            // In the foreground only a log line is written; the notification is shown only in the
            // background and only while the queue is not stopped.
            if (CommonUtils.isAppInForeground(TCameraApplication.getApp())) {
                CommonUtils.logInfo("QueueCommendLog", "needShowShareDialog");
            } else if (!stopped) {
                showNotification2(request);
            }
        }

    }

    /**
     * Adds a task without starting it. The task gets the shared FakeFeedMatcher, and a status of 1
     * left from an earlier run becomes 2 so sendQueueRequests2 will resend it. addToQueue is then
     * called with isFake true.
     */
    public void enqueue(PublishTask task) {
        if (task != null) {
            task.onEvent(getProvider());
        }

        if (task.getStatus() == 1) {
            task.setStatus(2);
        }

        // The condition reduces to null items, or status 3 and not silent; a completed task with
        // isSilent true therefore still gets queued.
        if (task.getItems() == null
                || task.getStatus() == 3
                && !(task.getStatus() == 3 && task
                .isSilent())) {
            return;
        }
        addToQueue(task, true);
    }

    /**
     * Registers the task under its start time. A task whose start time is already present is not
     * stored, but the queued event is still dispatched for it. With isFake false, the whole queue
     * is then scanned and eligible tasks are sent.
     */
    final void addToQueue(PublishTask task, boolean isFake) {
        long groupId = task.getStartTime();

        rwLock.writeLock().lock();
        if (!requestMap.containsKey(groupId)) {

            requestMap.put(groupId, task);

            groupIds.add(groupId);

        }
        rwLock.writeLock().unlock();

        dispatchEvent(task, 6);

        if (!isFake) {
            sendQueueRequests2();
        }
    }

    public final void setListener(QueueListener listener) {
        this.listener = listener;
    }

    /**
     * Applies one finished upload to its task and decides what comes next. The key is the value of
     * result.getTotalBytes(), the same key onUploadResponse uses. It locks the queue and then the
     * task, so completions are handled one at a time.
     */
    final synchronized void onUploadComplete(
            UploadTaskInfo result) {
        long key = result.getTotalBytes();

        if (!requestMap.containsKey(key)) {
            return;
        }

        PublishTask request = requestMap.get(key);

        synchronized (request) {

            // The completed item is reported and its upload id recorded. It is then removed, so
            // the next item moves to index 0.
            request.onItemAdded(result);

            request.onElapsed(result.getUploadId());

            request.getItems().remove(result);

            request.onMessage(request.getDetailMessage());

            // With no items left, the retries value picks the final step. A value of 24 posts a
            // feed with isUploadFeed true, and 28 and 34 call handleGroupStatus with false. A
            // value of 11 goes to onStatusEleven, while 20003, 20005 and 20002 pass an empty album
            // id. Any other value removes the group as finished.
            if (request.getItems().size() == 0) {
                if (request.getRetries() == 24) {

                    GroupRequestModel model = (GroupRequestModel) request;
                    handleGroupStatus(key, model.getAlbumId(), model.getOffset(), true,
                            0);

                } else if (request.getRetries() == 28
                        || request.getRetries() == 34) {

                    GroupRequestModel model = (GroupRequestModel) request;
                    handleGroupStatus(key, model.getAlbumId(), model.getOffset(), false,
                            0);

                } else if (request.getRetries() == 11) {

                    onStatusEleven(key);

                } else if (request.getRetries() == 20003
                        || request.getRetries() == 20005
                        || request.getRetries() == 20002) {
                    handleGroupStatus(key, "", 0, false, 0);
                } else {
                    removeGroup(key);
                }
            } else {
                // Items remain. If getAttempts() has reached the remaining count, the task fails
                // with status 2: with 2 items left, 2 attempts fails, while 1 attempt sends the
                // next item.
                if (request.getAttempts() >= request.getItems().size()) {
                    if (sendingIds.contains(key + "")) {
                        sendingIds.remove(key + "");
                    }

                    request.setStatus(2);

                    dispatchEvent(request, 9);

                    if (!stopped) {
                        showNotification2(request);
                    }

                } else {
                    // The new first item goes out through the same path sendGroupRequest uses,
                    // with isFake false.
                    if (request.getRetries() == 11
                            || request.getRetries() == 12) {
                        sendFirstRequest2(request);
                    } else {
                        sendFirstRequestWithFlag(request, false);
                    }
                    QueueDataHelper.getInstance().refreshData();

                    showNotification2(request);
                }
            }
        }
    }

    /**
     * Handles the server's reply for one uploaded item before onUploadComplete runs. The task's
     * queue task sees the raw reply first. Then an error reply is recorded as a failure, or a good
     * one has its URLs stored and the item passed on as complete. The key again comes from
     * result.getTotalBytes().
     */
    final void onUploadResponse(UploadTaskInfo result, JsonObject response) {
        long key;
        key = result.getTotalBytes();
        // A photo_total of 0 replaces photoUrls with a single entry built from the img_ fields of
        // the reply.
        if (response.getNum("photo_total") == 0) {

            photoUrls = new JsonArray();
            JsonObject joArray = new JsonObject();
            joArray.putString("main_url",response.getString("img_main"));
            joArray.putString("large_url",response.getString("img_large"));
            joArray.putString("origin_url",response.getString("img_xlarge"));
            joArray.putNum("large_width",response.getNum("img_large_width"));
            joArray.putNum("large_height",response.getNum("img_large_height"));
            photoUrls.add(joArray);
            CommonUtils.logInfo("fbdl", "jArray: " + photoUrls.toJsonString());
        }

        if(requestMap.containsKey(key)) {
            PublishTask request = requestMap.get(key);
            // The queue task, when present, sees every reply, errors included, before this method
            // acts on it.
            if(request.getQueueTask() != null) {
                request.getQueueTask().onRequestAdded(result,response,request);
            }
        }


        if (!CommonUtils.checkResponseError(result, response)) {

            Log.d("FakeFeedMatcher", getClass().getSimpleName() + "upload response error");
            key = result.getTotalBytes();
            if (requestMap.containsKey(key)) {
                PublishTask request = requestMap.get(key);
                synchronized (request) {
                    int code = (int) response.getNum("error_code");
                    CommonUtils.logInfo("QueueCommendLog", "error_code = " + code);

                    // Codes -97 and -99 mark the item with file path "2:" plus the code and keep
                    // the task enabled. Any other code disables the task and uses "4:", so -5
                    // gives "4:-5".
                    if (code == -97 || code == -99) {
                        result.setFilePath("2:" + code);
                    } else {
                        request.setEnabled(false);
                        result.setFilePath("4:" + code);
                    }

                    // The task leaves sendingIds and becomes status 2, but it is not removed from
                    // the queue here.
                    request.onCompleted(false);
                    if (sendingIds.contains(key + "")) {
                        sendingIds.remove(key + "");
                    }

                    request.setStatus(2);

                    // A task that is no longer running gets the removed event and onFailure; a
                    // running one gets the failure event.
                    if (!request.isRunning()) {
                        dispatchEvent(request, 16);
                        request.onFailure();
                    } else {
                        dispatchEvent(request, 9);
                    }

                    if (!stopped)
                        showNotification2(request);

                }
            }
        } else {

            // 取出上传完成后返回来的各种key信息并单独保存
            if (result != null
                    && 24 == result.getStatus())

            {
                // URLs are recorded only for items with status 24 and a non-empty img_large. The
                // task is then cast to GroupRequestModel and the item to PhotoUploadInfo.
                String largeUrl = response.containsKey("img_large") ? response
                        .getString("img_large") : null;

                String mainUrl = response.containsKey("img_main") ? response
                        .getString("img_main") : null;

                long photoId = response.containsKey("photo_id") ? response
                        .getNum("photo_id") : 0;

                if (!TextUtils.isEmpty(largeUrl)) {

                    key = result.getTotalBytes();

                    if (requestMap.containsKey(key)) {
                        GroupRequestModel model = (GroupRequestModel) requestMap
                                .get(key);

                        model.appendGroupId(largeUrl);
                        // A queueGroupId of -1 means no id has been taken yet, so the first item
                        // with a large URL supplies the group's photo id and main URL; later items
                        // only append their URL.
                        if (model.queueGroupId == -1) {
                            model.queueGroupId = photoId;
                            model.lastError = mainUrl;
                            model.updateGroupMessage();
                        }

                        // Maps the item's title to its large URL in ImageUrlCache.
                        ImageUrlCache.put(((PhotoUploadInfo) result).getTitle(),
                                largeUrl);

                    }
                } else {
                    Log.d("FakeFeedMatcher", getClass().getSimpleName()
                            + " image_large "
                            + largeUrl);
                }
            }
            // When this item is finished, the first task in queue order with status 1 has its
            // first item marked finished. Tasks at other statuses are skipped, and the loop stops
            // at the first match.
            if (result.isFinished()) {
                rwLock.readLock().lock();
                for (int index = 0; index < requestMap.size(); ++index) {
                    PublishTask request = requestMap.get(groupIds
                            .get(index));
                    synchronized (request) {

                        if (request.getStatus() != 1) {
                            continue;
                        }

                        if (request.getItems().size() > 0) {
                            // 将第一个上传项设置为finished
                            ((UploadTaskInfo) request.getItems().get(0))
                                    .setFinished(true);
                        }
                    }
                    break;
                }
                rwLock.readLock().unlock();
            }
            // onCleanup runs under the read lock. Only then is the item marked with file path "1"
            // and handed to onUploadComplete.
            key = result.getTotalBytes();
            rwLock.readLock().lock();
            if (requestMap.containsKey(key)) {
                (requestMap.get(key)).onCleanup();
            }
            rwLock.readLock().unlock();

            result.setFilePath("1");
            CommonUtils.logInfo("QueueCommendLog", "result = 1");
            onUploadComplete(result);
        }

    }

    /**
     * Cancels one notification by id. With null it cancels the notification of every queued group,
     * casting each key to int the same way showNotification2 does.
     */
    public final void cancelNotification(Integer notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) TCameraApplication
                .getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationId != null) {
            mNotificationManager.cancel(notificationId);
        } else {
            if (groupIds.size() > 0) {
                for (Long aGroupIds : groupIds)
                    mNotificationManager.cancel(aGroupIds.intValue());
            }
        }
    }

    /**
     * Empties the queue by dropping the first group until groupIds is empty. stopped is set
     * meanwhile, so sendGroupRequest and the stopped checks skip their work. stopped is reset
     * afterwards, even when an exception ends the loop early.
     */
    final void clearAll(boolean clearDao) {
        stopped = true;
        try {
            if (requestMap != null) {
                if (groupIds.size() > 0) {
                    do {

                        // Each pass takes index 0, and dropGroupRequest removes that key, so the
                        // list shrinks by one per pass. A key with no map entry makes the
                        // synchronized block throw, which ends the loop and is logged.
                        PublishTask cm = requestMap.get(groupIds.get(0));

                        synchronized (cm) {

                            if (cm != null) {
                                long key = cm.getStartTime();

                                CommonUtils.logInfo("QueueCommendLog", "ThreadId : "
                                        + Thread.currentThread().getId()
                                        + "    remove the model groupId" + key);

                                // The notification is cancelled here and again inside
                                // dropGroupRequest.
                                cancelNotification((int) key);
                                dropGroupRequest(key, clearDao);

                            }

                        }

                    } while (groupIds.size() > 0);

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CommonUtils.logThrowable(e);
        }

        stopped = false;
    }

    public final int size2() {
        return groupIds.size();
    }

    /**
     * Removes one group whatever its state. It schedules the delayed cleanup with clearDao and
     * cancels the notification. It clears the sending mark only at status 1, removes both indexes
     * and dispatches the removed event. Does nothing when key is absent.
     */
    final void dropGroupRequest(long key, boolean clearDao) {
        CommonUtils.logInfo("QueueCommendLog", ">>>>dropOneGroupRequest");
        if (requestMap.containsKey(key)) {
            PublishTask request = requestMap.get(key);
            synchronized (request) {
                clearRelatedDataDelayed(request, clearDao);
                cancelNotification((int) key);

                if (request.getStatus() == 1) {
                    sendingIds.remove(key + "");
                }
            }
            rwLock.writeLock().lock();
            requestMap.remove(key);
            groupIds.remove(key);
            CommonUtils.logInfo("QueueCommendLog",
                    "ThreadId : " + Thread.currentThread().getId()
                            + "  >>>>dropOneGroupRequest ok, rest: "
                            + groupIds.size());
            rwLock.writeLock().unlock();

            dispatchEvent(request,16);
        }
    }

    /**
     * Returns a new Vector of the queued tasks in groupIds order, read under the read lock; the
     * elements are the live task objects held by the map.
     */
    public final Vector getRequests() {
        Vector v = new Vector();
        PublishTask m = new PublishTask();
        rwLock.readLock().lock();
        if (groupIds != null) {
            for (int i = 0; i < groupIds.size(); ++i) {
                v.add(requestMap.get(groupIds.get(i)));
            }
        }
        rwLock.readLock().unlock();

        return v;
    }

    /**
     * 发送整个队列中的请求，按顺序循环
     */
    final void sendQueueRequests2() {
        // Walks groupIds under the read lock and calls sendGroupRequest(key, true) for each
        // running task whose status is 0 or 2. A key missing from requestMap, or stopped turning
        // true, ends the walk early after unlocking. Tasks at status 1, 3 or any other value are
        // skipped.
        PublishTask model;

        CommonUtils.logInfo("QueueCommendLog", ">> sendQueueRequests()");

        rwLock.readLock().lock();
        for (int i = 0; i < groupIds.size(); ++i) {
            long key = groupIds.get(i);

            model = requestMap.get(key);

            if (model == null) {
                rwLock.readLock().unlock();
                return;
            }

            if (stopped) {
                rwLock.readLock().unlock();
                return;
            }

            if (!model.isRunning()) {
                continue;
            }

            if (!((model.getStatus() == 0) || model
                    .getStatus() == 2)) {
                continue;
            }

            sendGroupRequest(key, true);
        }
        rwLock.readLock().unlock();
    }


    /**
     * 返回队列共用的FakeFeedMatcher
     *
     * @return
     */
    FakeFeedMatcher getProvider() {
        return provider;
    }

    /**
     * Built once over the same requestMap instance, whose initializer appears earlier in the class
     * and so has already run.
     */
    private FakeFeedMatcher provider = new FakeFeedMatcher(requestMap);

    /**
     * Reloads saved groups only when the queue is empty. It clears both indexes, reads every
     * GroupRequestModel from the QUEUE_GROUP store and enqueues each one, which registers it
     * without sending. A missing DAO is printed and leaves an empty list, so nothing is restored.
     */
    public void recoverFromDAO2() {
        CommonUtils.logInfo("QueueTest", "-----------------recoverFromDAO()----------");
        Vector<GroupRequestModel> groupRequestModels;
        Application context = TCameraApplication.getApp();

        if (size2() <= 0) {
            rwLock.writeLock().lock();
            requestMap.clear();
            groupIds.clear();
            rwLock.writeLock().unlock();

            groupRequestModels = new Vector<GroupRequestModel>();

            try {
                QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance().getDao(
                        DaoType.QUEUE_GROUP);
                groupRequestModels = store.queryAll(context);
            } catch (NotFoundDaoException e) {
                e.printStackTrace();
            }

            if (groupRequestModels != null) {

                // enqueue skips models with null items, and models at status 3 that are not
                // silent.
                for (GroupRequestModel model : groupRequestModels)

                    enqueue(model);

            }
        }
    }

    private void onStatusEleven(long key) {
        if (requestMap.containsKey(key)) {
            PublishTask request = requestMap.get(key);
            synchronized (request) {
                if (request.getRetries() == 11) {
                }
            }
        }
    }

    /**
     * 发送第一个未完成任务
     */
    private void sendFirstRequest2(PublishTask request) {
        // Returns at once when the task is null, has no items, or the queue is stopped. The first
        // item is not removed here; onUploadComplete removes it once its reply is handled.
        if (request == null || request.getItems() == null || request.getItems().size() <= 0
                || stopped) {
            return;
        }

        request.onSuccess();

        UploadTaskInfo result = (UploadTaskInfo) request.getItems()
                .get(0);

        // firstSend is static and shared with sendFirstRequestWithFlag, so only the first send of
        // the process marks its item finished.
        if (firstSend) {
            firstSend = false;
            result.setFinished(true);
        }

        UploadTaskInfo task = new UploadTaskInfo();

        // An item with status 11 needs preparing. An item with status 12 is sent as it is. Any
        // other status sends a blank UploadTaskInfo.
        if (result.getStatus() == 11) {
            task = request.prepare(result, getProvider());
        } else if (result.getStatus() == 12) {
            task = result;
        }

        // A null request fails the task's listeners without changing status. A request without
        // data also sets status 2, reports it through onStatusChanged and shows a toast before the
        // failure event.
        if (task == null) {
            CommonUtils.logInfo("QueueCommendLog", ">>>sendFirstRequest()  newRequest 为空");
            dispatchEvent(request, 9);
        } else if (task.getData() == null) {
            CommonUtils
                    .logInfo("QueueCommendLog", ">>>sendFirstRequest() newRequest.initData() 为空");
            CommonUtils.showToast("图片读取失败", false);
            request.setStatus(2);
            request.onStatusChanged(2);
            dispatchEvent(request, 9);
        } else {
            CommonUtils
                    .logInfo("QueueCommendLog", "ThreadId : " + Thread.currentThread().getId()
                            + "    send request id = " + result.getUploadId());

            HttpProviderWrapper.getInstance().sendRequest(task);
        }
    }

    /**
     * 发送第一个未完成任务
     */
    private void sendFirstRequestWithFlag(PublishTask request, boolean isFake) {
        // Unlike sendFirstRequest2, stopped is checked only after firstSend is handled, so the
        // flag can be used up even when nothing is sent.
        if (request == null || request.getItems() == null || request.getItems().size() <= 0) {

            return;
        }

        request.onSuccess();

        UploadTaskInfo result = (UploadTaskInfo) request.getItems()
                .get(0);

        if (firstSend) {
            firstSend = false;
            result.setFinished(true);
        }

        if (stopped) {
            return;
        }

        // Here every item goes through prepare with the isFake flag. The null and missing-data
        // outcomes match sendFirstRequest2.
        UploadTaskInfo newRequest = request.prepare(result, getProvider(),
                isFake);

        if (newRequest == null) {
            CommonUtils.logInfo("QueueCommendLog", ">>>sendFirstRequest()  newRequest 为空");
            dispatchEvent(request, 9);
        } else if (newRequest.getData() == null) {
            CommonUtils
                    .logInfo("QueueCommendLog", ">>>sendFirstRequest() newRequest.getData() 为空");
            CommonUtils.showToast("图片读取失败", false);
            request.setStatus(2);
            request.onStatusChanged(2);
            dispatchEvent(request, 9);
        } else {
            CommonUtils.logInfo("QueueCommendLog",
                    "ThreadId : " + Thread.currentThread().getId() + "    send request id = "
                            + result.getUploadId());

            HttpProviderWrapper.getInstance().sendRequest(newRequest);
        }
    }
}
