/*
 * Routes an incoming cu message. It goes to the first sent action node whose handleNode accepts
 * it, posted to the event thread as a pair of node and message. If no node accepts it, the message
 * goes out to every receive listener through XmlSender.
 */
package com.meltavex.sdk.talk;

import android.os.Message;
import android.util.Pair;

import com.a.a.cu;
import com.meltavex.sdk.talk.event.EventThread;
import com.meltavex.sdk.talk.event.EventType;
import com.meltavex.sdk.talk.event.handler.ActionHandler;

/**
 * Hands a received protobuf message to the sent action it answers, on the event thread (ACTION, code 6);
 * one that answers no action goes to the registered ActionItems, as a received stanza does.
 */
public final class MessageSender {

	public static void send(cu message) {
		// Iterating a toArray snapshot means nodes added or removed during the loop do not affect
		// this pass.
		for (Object node : ActionHandler.sentActions.toArray()) {
			if (answers(node, message)) {
				Message msg = EventThread.obtainMessage(EventType.ACTION);
				msg.arg1 = 6;
				msg.obj = Pair.create(node, message);
				msg.sendToTarget();
				// Only the first accepting node gets the message, and listeners never see it.
				return;
			}
		}
		XmlSender.send(message);
	}

	private static boolean answers(Object node, cu message) {
		try {
			// A handleNode that casts the message to a type it doesn't have throws
			// ClassCastException; that counts as not an answer.
			return node instanceof BaseMessageHandler && ((BaseMessageHandler) node).handleNode(message);
		} catch (ClassCastException e) {
			return false;
		}
	}
}
