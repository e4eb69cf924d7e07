/*
 * Forwards upload responses to the shared QueueTaskExecutor as upload-handling tasks, but only
 * when the request's getTotalBytes() value is a key of the map given to the constructor. The
 * success and error branches of checkResponseError forward the same way. The error branch also
 * shows the server's error_msg as a toast for a finished request whose error_code is -97 or -99. A
 * response that is not a JSON object is only logged.
 */
package com.meltavex.photo.android.queue;

import android.util.Log;

import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;

import java.util.Map;

public class FakeFeedMatcher implements ResponseListener {

	/**
	 * Shared by reference with the constructor's caller; only its keys are consulted, never its
	 * values.
	 */
	private Map requestMap;

	public FakeFeedMatcher(Map mRequestModelList) {
		this.requestMap = mRequestModelList;
	}

	@Override
	public final void onResponse(HttpRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			final JsonObject jsonObject = (JsonObject) response;
			// The cast assumes every request reaching this listener is an UploadTaskInfo; any
			// other type throws ClassCastException.
			UploadTaskInfo uploadRequest = (UploadTaskInfo) request;
			if (CommonUtils.checkResponseError(uploadRequest, jsonObject)) {
				if (requestMap
						.containsKey(uploadRequest.getTotalBytes())) {
					QueueTaskExecutor.getInstance()
							.handleUpload(uploadRequest,
									(JsonObject) response);
				} else {
					Log.d("FakeFeedMatcher", getClass()
							.getSimpleName()
							+ "mRequestModelList does not contains this request ");
				}
			} else {
				if (uploadRequest.isFinished()) {
					int errorCode = (int) jsonObject.getNum("error_code");
				    String msg = jsonObject.getString("error_msg");
					// Other error codes produce no toast, but the response is still forwarded
					// below.
					if (errorCode == -97 || errorCode == -99) {
						CommonUtils.showToast(msg, false);
					}
				}
				if (requestMap
						.containsKey(uploadRequest.getTotalBytes())) {
					QueueTaskExecutor.getInstance()
							.handleUpload(uploadRequest,
									(JsonObject) response);
				} else {
					Log.d("FakeFeedMatcher", getClass()
							.getSimpleName()
							+ "mRequestModelList does not contains this request ");
				}
			}
		} else {
			Log.d("FakeFeedMatcher", "upoad respone is not a JsonObject");
		}
	}
}
