/*
 * The contract MessageSender and the action handler use for a sent request's node.
 */
package com.meltavex.sdk.talk;

import com.a.a.cu;

/** What an action waits for: the answer of the server to the request an ActionTask sends. */
public interface ActionNode {
	/** Whether the answer ends the wait (the node then leaves the sent actions). */
	boolean hasReceipt();

	/** Whether onResponse runs inside a store transaction. */
	boolean needsTransaction();

	/**
	 * Receives the server's cu answer to the sent request.
	 */
	void onResponse(cu packet);
}
