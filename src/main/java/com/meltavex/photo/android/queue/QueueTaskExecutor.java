/*
 * Runs queue operations off the caller's thread. Each scheduling method wraps its arguments in a
 * new QueueTask with an operation code and submits it to a pool. addRecord and getQueueSize
 * instead call RequestQueue directly on the caller's thread.
 */
package com.meltavex.photo.android.queue;

import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.json.JsonObject;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueueTaskExecutor {
	private ThreadPoolExecutor executor;

	public QueueTaskExecutor() {
		// Three fixed threads over an unbounded deque, so submissions never block, but up to three
		// tasks run at once and their completion order is not guaranteed.
		executor = new ThreadPoolExecutor(3, 3, 3, TimeUnit.SECONDS,
				new LinkedBlockingDeque());
	}

	public static QueueTaskExecutor getInstance() {
		return QueueTaskExecutorHolder.instance;
	}

	private void schedule(int type, Boolean saveFirst, Long groupId,
			final PublishTask request, final UploadTaskInfo PublishTaskInfo,
			final JsonObject json) {
		QueueTask task = new QueueTask(this);
		task.setParams(type, saveFirst, groupId, request, PublishTaskInfo, json);
		executor.execute(task);
	}

	public final void submitRequest(final PublishTask request, boolean saveFirst) {
		schedule(1, saveFirst, null, request, null,
				null);
	}

	/**
	 * Type 0 task: restores the stored groups into the queue and sends them; run once at start.
	 */
	public final void recover() {
		schedule(0, null, null, null, null, null);
	}

	public final void addRecord(QueueListener listener) {
		RequestQueue.getInstance().setListener(listener);
	}

	public final void handleUpload(UploadTaskInfo PublishTaskInfo, JsonObject json) {
		schedule(6, null, null, null,
				PublishTaskInfo, json);
	}

	public final int getQueueSize() {
		return RequestQueue.getInstance().size2();
	}
}
