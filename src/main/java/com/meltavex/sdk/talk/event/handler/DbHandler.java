/*
 * Runs DataCallback work on the EventThread. post queues the callback; handle calls execute on its
 * data, then onResult on the same thread unless the callback moves it, as MainThreadCallback does.
 */
package com.meltavex.sdk.talk.event.handler;

import android.os.Message;

import com.meltavex.sdk.talk.event.DataCallback;
import com.meltavex.sdk.talk.event.EventThread;
import com.meltavex.sdk.talk.event.EventType;
import com.meltavex.sdk.talk.event.MessageHandler;
import com.meltavex.sdk.talk.store.transaction.TransactionScope;

public class DbHandler extends MessageHandler {

	public static void post(DataCallback callback) {
		final Message msg = EventThread.obtainMessage(EventType.DB);
		msg.obj = callback;
		msg.sendToTarget();
	}
	
	@Override
	public void handle(Message msg) {
		DataCallback callback = (DataCallback) msg.obj;
		Object origin = callback.getData();
		Object result = null;
		// When isAsync is true, execute runs inside a transaction scope marked successful only if
		// it returns normally. The default is false.
		if (callback.isAsync()) {
			TransactionScope.begin();
			try {
				result = callback.execute(origin);
				TransactionScope.setSuccessful();
			} finally {
				TransactionScope.end();
			}
		} else {
			result = callback.execute(origin);
		}
		callback.onResult(origin, result);
	}
}
