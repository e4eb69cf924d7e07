/*
 * Wraps another listener and forwards each reply unchanged, with the same request and value,
 * adding no checks of its own.
 */
package com.meltavex.photo.net;

import com.meltavex.photo.json.JsonValue;

/**
 * Hands a batch's reply on to the listener it guards.
 */
public class GuardedListener implements ResponseListener {

	private final ResponseListener listener;

	public GuardedListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(HttpRequest request, JsonValue value) {
		listener.onResponse(request, value);
	}
}
