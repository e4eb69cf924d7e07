/*
 * Singleton that owns a HandlerThread named "talk_events" and an EventDispatchHandler, the queue
 * used by Request, ActionHandler, DbHandler and ConnectionHandler. obtainMessage restarts the
 * thread if it has died and sets what to the event type's ordinal, which EventDispatchHandler
 * later uses to choose the handler.
 */
package com.meltavex.sdk.talk.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meltavex.sdk.talk.util.FileLogger;

public enum EventThread {
	INSTANCE;

	EventThread() {
		startThread();
		FileLogger.verbose("start EVENT THREAD");
	}

	public static Message obtainMessage(EventType type) {
		if (INSTANCE.thread == null || !INSTANCE.thread.isAlive()) {
			INSTANCE.startThread();
		}
		Message msg = INSTANCE.handler.obtainMessage(type.ordinal());
		if (msg.getTarget() != INSTANCE.handler) {
			FileLogger.warn("GET MESSAGE.target != INSTANCE.mHandler!!!!!!!!!!");
		}
		msg.setTarget(INSTANCE.handler);
		return msg;
	}

	/**
	 * Replaced when the thread restarts; Request.post reads it only after obtainMessage has done
	 * any restart.
	 */
	public Handler handler;
	public HandlerThread thread;

	private void startThread() {
		thread = new HandlerThread("talk_events");
		thread.start();
		handler = new EventDispatchHandler(thread.getLooper());
	}
}
