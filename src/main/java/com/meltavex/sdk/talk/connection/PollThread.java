/*
 * Runs forever, sleeping on ActionStore.LOCK while the queue is empty or AvatarUrls is not ready.
 * It then hands the queued actions to RequestSender.connection if that is connected.
 */
package com.meltavex.sdk.talk.connection;

import com.meltavex.sdk.talk.util.FileLogger;

class PollThread extends Thread {

	@Override
	public void run() {
		FileLogger.appendToFile("PollMessageTaskThread start");
		while (true) {
			synchronized (ActionStore.LOCK) {
				if (ActionStore.ACTIONS.isEmpty() || !AvatarUrls.isReady()) {
					try {
						ActionStore.LOCK.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			if (!ActionStore.ACTIONS.isEmpty()) {
				if (RequestSender.isConnected()) {
					ActionStore.drainActions(RequestSender.connection);
				} else {
					if (!AvatarUrls.isReady())
						ActionStore.cancelPendingActions();
				}
			}
		}
	}
}
