/*
 * Turns connection states into broadcasts. sendState queues the state on the EventThread, and
 * handle maps it to an action string sent through ConnectionManager's context.
 */
package com.meltavex.sdk.talk.event.handler;

import android.content.Intent;
import android.os.Message;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.event.EventThread;
import com.meltavex.sdk.talk.event.EventType;
import com.meltavex.sdk.talk.event.MessageHandler;

public class ConnectionHandler extends MessageHandler {

	public static void sendState(int state) {
		final Message msg =  EventThread.obtainMessage(EventType.CONNECTION);
		msg.arg1 = state;
		msg.sendToTarget();
	}

	@Override
	public void handle(Message msg) {
		Intent intent = new Intent();
		String action = null;
		switch (msg.arg1) {
		// Only states 1, 3 and 4 broadcast; any other state, such as 2, returns before an Intent
		// is sent.
		case 1:
			action = "connection_in_progress";
			break;
		case 3:
			action = "connection_failure";
			break;
		case 4:
			action = "connection_success";
			break;
		default:
			return;
		}
		intent.setAction(action);
		ConnectionManager.INSTANCE.getContext().sendBroadcast(intent);
	}
}
