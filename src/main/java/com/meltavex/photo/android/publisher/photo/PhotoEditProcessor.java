/*
 * Runs photo save tasks on a fixed pool of three threads and keeps at most one pending task per
 * original path. Submitting again for the same original cancels the earlier future, interrupting
 * it if it is running, and records the new one in its place.
 */
package com.meltavex.photo.android.publisher.photo;

import android.text.TextUtils;

import com.meltavex.http.TaskQueue2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 修图任务处理类
 *
 */
public class PhotoEditProcessor {

    private static final ExecutorService executor;

    protected static final Map pendingTasks;

    static {
        // Core and maximum size are both 3, so the 60 second keep-alive never shrinks the pool;
        // rejected tasks go to the discard-oldest policy.
        executor = new ThreadPoolExecutor(3, 3, 60000L, TimeUnit.MILLISECONDS, new TaskQueue2(), new PhotoEditThreadFactory(), new PhotoEditRejectedPolicy());
        pendingTasks = Collections.synchronizedMap(new HashMap());
    }

    public static final void submit(EditedPhotoInfo info, PhotoEditSaveListener listener, boolean isHorizontalFlip, boolean isVerticalFlip) {
        // An info with an empty filePath or originalPath is dropped here without the listener
        // being called.
        if (!TextUtils.isEmpty(info.filePath) && !TextUtils.isEmpty(info.originalPath)) {
            if (pendingTasks.containsKey(info.originalPath)) {
                Future future = (Future) pendingTasks.get(info.originalPath);
                if (future != null) {
                    future.cancel(true);
                    pendingTasks.remove(info.originalPath);
                }
            }
            Future task = executor.submit(new PhotoEditSaveTask(info, listener, isHorizontalFlip, isVerticalFlip));
            pendingTasks.put(info.originalPath, task);
        }
    }
}
