/*
 * Carries one queue operation into a worker thread. setParams stores an operation code and its
 * arguments, and run calls the matching RequestQueue method. A task does nothing until setParams
 * gives it a code.
 */
package com.meltavex.photo.android.queue;

import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.json.JsonObject;

public class QueueTask implements Runnable {
	private int type;
	private Boolean saveFirst;
	private Long groupId;
	private PublishTask request;
	private UploadTaskInfo PublishTaskInfo;
	private JsonObject result;
	final QueueTaskExecutor owner;

	public QueueTask(QueueTaskExecutor owner) {
		this.owner = owner;
		// -1 matches no case, so running a task before setParams does nothing.
		type = -1;
	}

	public final void setParams(int type, Boolean saveFirst, Long groupId,
			PublishTask request, UploadTaskInfo PublishTaskInfo, JsonObject json) {
		this.type = type;
		this.saveFirst = saveFirst;
		this.groupId = groupId;
		this.request = request;
		this.PublishTaskInfo = PublishTaskInfo;
		result = json;
	}

	@Override
	public final void run() {
		// type: 0 init, 1 add to queue, 2 resend, 3 send all, 4 drop resend,
		// 5 cancel all, 6 handle upload, 7 resume all
		switch (type) {
		case 0:
			RequestQueue.getInstance().recoverFromDAO2();
			RequestQueue.getInstance().sendQueueRequests2();
			break;

		case 1:
			// saveFirst is unboxed here, so a null value throws; when false, the request is
			// cancelled before being queued.
			if (!saveFirst) {
				request.onCancel();
			}
			RequestQueue.getInstance().addToQueue(request, saveFirst);
			break;

		case 2:
			if (groupId != null) {
				RequestQueue.getInstance().sendGroupRequest(groupId, false);
			}
			break;

		case 3:
			RequestQueue.getInstance().sendQueueRequests2();
			break;

		case 4:
			if (groupId != null) {
				RequestQueue.getInstance().dropGroupRequest(groupId, true);
			}
			break;

		case 5:
			RequestQueue.getInstance().cancelNotification(null);
			RequestQueue.getInstance().clearAll(true);
			break;

		// Passes the stored upload request and its JSON reply to RequestQueue.
		case 6:
			RequestQueue.getInstance()
					.onUploadResponse(PublishTaskInfo, result);
			break;

		case 7:

			RequestQueue.getInstance().sendQueueRequests2();
			break;

		}
	}
}
