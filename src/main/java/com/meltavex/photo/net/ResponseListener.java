/*
 * One method serves success and failure alike, so each listener must check the value itself.
 */
package com.meltavex.photo.net;

import com.meltavex.photo.json.JsonValue;

/**
 * Gets the parsed reply of a request (an error object with error_code and error_msg when the
 * request failed).
 */
public interface ResponseListener {

	void onResponse(HttpRequest request, JsonValue value);
}
