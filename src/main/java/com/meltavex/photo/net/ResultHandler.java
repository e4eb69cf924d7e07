/*
 * Filters replies before subclasses see them. Non-objects and replies rejected by
 * CommonUtils.checkResponseError (called with false) are dropped without any callback, so
 * onSuccess only ever gets a JsonObject.
 */
package com.meltavex.photo.net;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

/**
 * A listener that hears only the replies that are objects with no error_code or error_msg.
 */
public abstract class ResultHandler implements ResponseListener {

	@Override
	public void onResponse(HttpRequest request, JsonValue value) {
		if (value instanceof JsonObject && CommonUtils.checkResponseError(request, (JsonObject) value, false)) {
			onSuccess(request, (JsonObject) value);
		}
	}

	public abstract void onSuccess(HttpRequest request, JsonObject data);
}
