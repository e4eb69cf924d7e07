/*
 * Fans a received element out to the receive event thread, one Message per registered item.
 */
package com.meltavex.sdk.talk;

import android.os.Message;
import android.util.Pair;

import com.meltavex.sdk.talk.event.DefaultEventThread;
import com.meltavex.sdk.talk.event.handler.ReceiveHandler;

/** Hands a received stanza or protobuf message to every registered ActionItem, on the receive event thread (code 6). */
public final class XmlSender {

	public static void send(Object element) {
		// Each item gets its own copy of the element and does its own type check; with no items
		// registered, the element is dropped.
		for (Object item : ReceiveHandler.receivedActions.toArray()) {
			Message msg = DefaultEventThread.obtainMessage();
			msg.arg1 = 6;
			msg.obj = Pair.create(item, element);
			msg.sendToTarget();
		}
	}
}
