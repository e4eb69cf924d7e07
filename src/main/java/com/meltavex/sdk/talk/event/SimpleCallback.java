/*
 * MainThreadCallback with no data: execute runs runInBackground and yields null, and the
 * main-thread step just calls onMainThread.
 */
package com.meltavex.sdk.talk.event;

public abstract class SimpleCallback extends MainThreadCallback {

	public SimpleCallback() {
		super(null);
	}

	public abstract void runInBackground();

	public abstract void onMainThread();

	@Override
	public void onMainResult(Object origin, Object data) {
		onMainThread();
	}

	@Override
	public Object execute(Object data) {
		runInBackground();
		return null;
	}

}
