/*
 * Maps each event kind to the single MessageHandler instance that processes it. Messages carry the
 * ordinal as what, so reordering these constants changes routing.
 */
package com.meltavex.sdk.talk.event;

import com.meltavex.sdk.talk.event.handler.ActionHandler;
import com.meltavex.sdk.talk.event.handler.ConnectionHandler;
import com.meltavex.sdk.talk.event.handler.DbHandler;
import com.meltavex.sdk.talk.event.handler.RequestHandler;

public enum EventType {
	DIRECT(new RequestHandler()), 
	ACTION(new ActionHandler()),
	DB(new DbHandler()),
	CONNECTION(new ConnectionHandler()); 
	
	final MessageHandler handler;

	EventType(MessageHandler handler) {
		this.handler = handler;
	}
}
