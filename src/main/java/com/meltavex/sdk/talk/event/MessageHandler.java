/*
 * Common type for the per-EventType handlers; each receives messages already routed to it.
 */
package com.meltavex.sdk.talk.event;

import android.os.Message;

public abstract class MessageHandler {
	
	public abstract void handle(Message msg);
}
