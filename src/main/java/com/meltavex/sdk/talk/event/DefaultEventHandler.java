/*
 * Handler for DefaultEventThread's looper that gives every message to a new ReceiveHandler and
 * logs any Throwable, so one bad message cannot stop the thread. Because dispatchMessage goes
 * straight to handleMessage, a Runnable posted here never runs.
 */
package com.meltavex.sdk.talk.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.sdk.talk.event.handler.ReceiveHandler;
import com.meltavex.sdk.talk.util.FileLogger;

public class DefaultEventHandler extends Handler {
	public DefaultEventHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			new ReceiveHandler().handle(msg);
		} catch (Throwable e) {
			e.printStackTrace();
			FileLogger.logException(e);
		}
	}
}
