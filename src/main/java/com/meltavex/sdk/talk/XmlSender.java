package com.meltavex.sdk.talk;

import android.os.Message;
import android.util.Pair;

import com.meltavex.sdk.talk.event.DefaultEventThread;
import com.meltavex.sdk.talk.event.handler.ReceiveHandler;
import com.meltavex.sdk.talk.node.XmlElement;

/** Hands a received stanza to every registered ActionItem, on the receive event thread (code 6). */
public final class XmlSender {

	public static void send(XmlElement element) {
		for (Object item : ReceiveHandler.receivedActions.toArray()) {
			Message msg = DefaultEventThread.obtainMessage();
			msg.arg1 = 6;
			msg.obj = Pair.create(item, element);
			msg.sendToTarget();
		}
	}
}
