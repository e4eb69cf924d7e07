/*
 * Handles DefaultEventThread messages. For code 6 the message carries a pair of an ActionItem and
 * a payload, and the item gets the payload through onReceive; every other code is ignored.
 */
package com.meltavex.sdk.talk.event.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.meltavex.sdk.talk.ActionItem;
import com.meltavex.sdk.talk.event.DefaultEventThread;
import com.meltavex.sdk.talk.event.MessageHandler;

import java.util.LinkedList;

public class ReceiveHandler extends MessageHandler {

	/** 已收到的ACTION */
	public static final LinkedList receivedActions = new LinkedList();

	@Override
	public void handle(Message msg) {
		final Handler handler = DefaultEventThread.INSTANCE.handler;
		switch (msg.arg1) {
		case 6: {
			@SuppressWarnings("unchecked")
			Pair<ActionItem, Object> pair = (Pair<ActionItem, Object>) msg.obj;
			ActionItem action = pair.first;
			action.onReceive(pair.second);
			break;
		}
		}
	}

}
