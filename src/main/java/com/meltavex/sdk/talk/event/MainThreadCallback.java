/*
 * DataCallback whose result is delivered on the main thread: the final onResult posts a Runnable
 * to a main-looper Handler, and that Runnable calls onMainResult.
 */
package com.meltavex.sdk.talk.event;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback extends DataCallback {

	public abstract void onMainResult(Object data, Object result);

	/**
	 * Bound to the main looper explicitly, so the callback can be built on any thread.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MainThreadCallback(Object data) {
		super(data);
	}

	@Override
	public final void onResult(final Object data, final Object result) {
		mainHandler.post(new Runnable() {
			                            @Override
			                            public void run() {
				                            // A Throwable from onMainResult is printed and
				                            // swallowed so it cannot crash the main thread.
				                            try {
					                            onMainResult(data, result);
				                            } catch (Throwable t) {
					                            t.printStackTrace();
				                            }
			                            }
		                            }
				);
	}
}
