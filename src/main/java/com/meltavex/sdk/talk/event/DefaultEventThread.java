/*
 * Lazily created singleton that owns a HandlerThread named "talk_events" and its
 * DefaultEventHandler. obtainMessage restarts the thread when it has died, then returns a message
 * targeted at the current handler, ready for sendToTarget.
 */
package com.meltavex.sdk.talk.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meltavex.sdk.talk.util.FileLogger;

public enum DefaultEventThread {
	INSTANCE;

	DefaultEventThread() {
		startThread();
		FileLogger.verbose("start EVENT THREAD");
	}

	public static Message obtainMessage() {
		if (INSTANCE.thread == null || !INSTANCE.thread.isAlive()) {
			INSTANCE.startThread();
		}
		Message msg = INSTANCE.handler.obtainMessage();
		if (msg.getTarget() != INSTANCE.handler) {
			FileLogger.warn("GET MESSAGE.target != INSTANCE.mHandler!!!!!!!!!!");
		}
		// The target is set again so the message always goes to the handler that exists now, even
		// if it came back pointing elsewhere.
		msg.setTarget(INSTANCE.handler);
		return msg;
	}

	public Handler handler;
	public HandlerThread thread;

	private void startThread() {
		thread = new HandlerThread("talk_events");
		thread.start();
		// getLooper blocks until the new thread has prepared its looper, so the handler is bound
		// to a running queue.
		handler = new DefaultEventHandler(thread.getLooper());
	}
}
