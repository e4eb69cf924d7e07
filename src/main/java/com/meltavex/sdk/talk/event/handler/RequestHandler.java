package com.meltavex.sdk.talk.event.handler;

import android.os.Message;

import com.meltavex.sdk.talk.connection.RequestSender;
import com.meltavex.sdk.talk.event.MessageHandler;
import com.meltavex.sdk.talk.event.Request;

public class RequestHandler extends MessageHandler {

	@Override
	public void handle(Message msg) {
		Request req = (Request) msg.obj;
		switch (msg.arg1) {
		// Sends, then falls through so the request also sees code 2.
		case 2:
			RequestSender.send(req);
			// falls through to notify the request of the sending state
		case 3:
		case 4:
			req.handleMessage(msg.arg1);
			break;
		}
	}
}
