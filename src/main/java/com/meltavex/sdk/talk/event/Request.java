/*
 * Base for an outgoing request bound to one EventType. post queues the request itself as msg.obj,
 * with a code in arg1 and the type's ordinal as what, so EventDispatchHandler hands it to that
 * type's handler, which reports back through handleMessage and onMessage. Code 2 is the sending
 * code used by sendNow and sendDelayed.
 */
package com.meltavex.sdk.talk.event;

import app.service.LoadTask;
import app.service.TalkClient;

import android.os.Message;

import com.a.a.cu;

public abstract class Request {
	private boolean active;
	private int retryCount;
	private EventType eventType;

	private cu payload;

	protected Request(EventType eventType, cu payload, boolean active) {
		this.eventType = eventType;
		this.payload = payload;
		this.active = active;
	}

	public final void handleMessage(int msgType) {
		onMessage(msgType);
	}

	public abstract void onRetry(int retryCount);

	public abstract void onMessage(int msgType);

	public final byte[] getBytes() {
		// A LoadTask payload is serialized directly. Any other payload first goes through
		// TalkClient.sendMessage, and a null task yields null bytes.
		if (payload instanceof LoadTask) {
			return ((LoadTask) payload).toByteArray();
		} else {
			LoadTask task = TalkClient.getInstance().sendMessage(payload);
			return task == null ? null : task.toByteArray();
		}
	}

	public final void sendNow() {
		post(2, 0);
	}

	public final void retry() {
		// Pre-increment, so the first retry reports 1.
		onRetry(++retryCount);
	}

	public final void sendDelayed(int milliSeconds) {
		post(2, milliSeconds);
	}

	public final void send(int msgType) {
		post(msgType, 0);
	}

	public final void post(int msgType, int delay) {
		Message msg = EventThread.obtainMessage(eventType);
		msg.obj = this;
		msg.arg1 = msgType;
		EventThread.INSTANCE.handler.sendMessageDelayed(msg, delay);
	}

	public final boolean isActive() {
		return active;
	}

	@Override
	public String toString() {
		return payload.toString();
	}

}
