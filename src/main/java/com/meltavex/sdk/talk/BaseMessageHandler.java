/*
 * Gives ActionNode nodes defaults: handleNode and shouldHandle answer false, so a subclass matches
 * nothing until it overrides them. onResponse picks handleMessage or dispatchMessage from the
 * result of shouldHandle. Every answer is treated as a receipt and runs in a transaction.
 */
package com.meltavex.sdk.talk;

import com.a.a.cu;
import com.meltavex.sdk.talk.util.FileLogger;

/**
 * The node of a sent protobuf request: it recognises the server's answer to its request (handleNode),
 * then either handles it as a message of its own (shouldHandle, handleMessage) or dispatches it as the
 * answer (dispatchMessage).
 */
public abstract class BaseMessageHandler implements ActionNode {
	private final cu request;

	protected BaseMessageHandler(cu request) {
		this.request = request;
	}

	public Object getRequest() {
		return request;
	}

	/**
	 * MessageSender calls this to find the node a received message answers. While it returns
	 * false, no message is ever routed to this node.
	 */
	public boolean handleNode(cu node) {
		return false;
	}

	/**
	 * Returning true keeps the answer inside this node through handleMessage instead of
	 * dispatchMessage.
	 */
	public boolean shouldHandle(cu message) {
		return false;
	}

	public void dispatchMessage(cu message) {
	}

	public void handleMessage(cu message) {
		FileLogger.verbose("handle message %s", message.getClass().getSimpleName());
	}

	@Override
	public boolean hasReceipt() {
		// Returning true means the first matching answer ends the wait.
		return true;
	}

	@Override
	public boolean needsTransaction() {
		return true;
	}

	@Override
	public void onResponse(cu packet) {
		if (shouldHandle(packet)) {
			handleMessage(packet);
		} else {
			dispatchMessage(packet);
		}
	}
}
