/*
 * Wraps an ActionNode and its cu payload as an ACTION request. It adds only logging of retries and
 * state changes, plus the time it was created.
 */
package com.meltavex.sdk.talk;

import com.a.a.cu;
import com.meltavex.sdk.talk.event.EventType;
import com.meltavex.sdk.talk.event.Request;
import com.meltavex.sdk.talk.util.FileLogger;

/**
 * A request sent as an ACTION: it is retried until its node is answered, for up to 4 minutes. The
 * action handler reports its state: 2 sending, 4 sent, 3 failed, 5 timed out, 6 answered.
 */
public class ActionTask extends Request {
	private final ActionNode node;
	/**
	 * Wall-clock milliseconds at construction, fixed for the life of the task.
	 */
	private final long createTime = System.currentTimeMillis();

	public ActionTask(ActionNode node, cu payload) {
		super(EventType.ACTION, payload, true);
		this.node = node;
	}

	public ActionNode getNode() {
		return node;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	public void onRetry(int retryCount) {
		// Logging uses the node's hashCode, so every retry and state line of one action carries
		// the same number.
		FileLogger.verbose("ACTION retry %d (%d)", retryCount, node.hashCode());
	}

	@Override
	public void onMessage(int msgType) {
		FileLogger.verbose("ACTION state %d (%d)", msgType, node.hashCode());
	}
}
