/*
 * Routes each event-thread message to the handler of the EventType whose ordinal equals msg.what;
 * for example, what 2 selects DB and runs DbHandler.
 */
package com.meltavex.sdk.talk.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.sdk.talk.util.FileLogger;

public class EventDispatchHandler extends Handler {
	public EventDispatchHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		// A what past the last ordinal is dropped; a negative what fails the array lookup inside
		// the try and is only logged.
		if (msg.what <= EventType.values().length - 1) {
			try {
				EventType.values()[msg.what].handler.handle(msg);
			} catch (Throwable e) {
				e.printStackTrace();
				FileLogger.logException(e);
			}
		}
	}
}
