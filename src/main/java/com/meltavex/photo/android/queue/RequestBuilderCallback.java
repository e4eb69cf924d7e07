package com.meltavex.photo.android.queue;

import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.json.JsonValue;

/**
 * Notified after a request body has been built for one upload of a task.
 */
public interface RequestBuilderCallback {

	/**
	 * 请求体添加完毕的回调
	 * 
	 * @param upload
	 *            图片对象
	 * @param request
	 *            服务器请求体
	 * @param task
	 *            任务
	 */
	public void onRequestAdded(final UploadTaskInfo upload, JsonValue request,
			PublishTask task);
}
