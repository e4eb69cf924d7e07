/*
 * Base for image loaders. Tasks run on one static three-thread executor, and each returned Future
 * is remembered per View in a weak map. setPaused(false) drains pendingViews in insertion order
 * through submitTask. Loading this class creates a static ImageDownloader, which registers the
 * connectivity receiver.
 */
package com.meltavex.photo.android.img;

import android.util.Log;
import android.view.View;

import com.meltavex.http.TaskQueue2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ImageLoader {

    public static boolean enabled = true;

    private static final List pendingRequests = new LinkedList();

    // Runs three threads at priority 4. When the queue rejects a task, DiscardOldestPolicy drops
    // the oldest queued task, retries the new one and logs the rejection.
    public static final ExecutorService executor = new ThreadPoolExecutor(3, 3, 0L,
            TimeUnit.MILLISECONDS, new TaskQueue2(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(4);
                    return t;
                }
            }, new ThreadPoolExecutor.DiscardOldestPolicy() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                    super.rejectedExecution(r, e);
                    Log.e("IMAGE_LOADER", "ImageLoader.executor rejectedExecution(), e:" + e);
                }
            });

    private static final ImageDownloader downloaderInstance = new ImageDownloader();

    protected boolean paused = false;
    // 暂停操作状态标记
    private AtomicBoolean pausedFlag = new AtomicBoolean(false);
    // view A -> callback A
    private Map pendingViews = new LinkedHashMap();
    // view -> future
    private Map viewTasks = new WeakHashMap();

    protected AtomicInteger counter = new AtomicInteger(1);

    // A null view or null Future skips the bookkeeping. A later submit for the same view replaces
    // its Future, and the weak map drops the entry once the view is otherwise unreachable.
    protected void submitTask(View view, Runnable task) {
        Future f = executor.submit(task);
        if (view != null && f != null) {
            synchronized (viewTasks) {
                viewTasks.put(view, f);
            }
        }
    }

    /**
     * 设置暂停状态，取消暂停时提交挂起的任务
     */
    public void setPaused(boolean paused) {
        pausedFlag.set(paused);
        // Only unpausing does work here; pausing just sets the flag.
        if (!pausedFlag.get()) {
            // 提交并清空挂起的任务
            synchronized (pendingViews) {
                Iterator iterator = pendingViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry entry = (Entry)iterator.next();
                    submitTask((View)entry.getKey(), (Runnable)entry.getValue());
                    // Removing through the iterator avoids ConcurrentModificationException. The
                    // pendingViews lock is held while submitTask takes the viewTasks lock, which
                    // fixes that nesting order.
                    iterator.remove();
                }
            }
        }
    }
}
