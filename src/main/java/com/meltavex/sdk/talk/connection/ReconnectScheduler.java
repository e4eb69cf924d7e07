/*
 * Singleton that turns each reconnect request into a ReconnectTask on one shared Timer. The delay
 * grows with ActionStore.reconnectAttempts, which connect() resets to 0.
 */
package com.meltavex.sdk.talk.connection;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.util.FileLogger;

import java.util.ArrayList;
import java.util.Timer;

public class ReconnectScheduler implements ReconnectListener {
	
	private static final ReconnectScheduler INSTANCE = new ReconnectScheduler();

	private final Timer timer = new Timer();

	private ReconnectTask pending;

	/**
	 * Holds 5, 5, 5, 20, 20, 20 and -1 seconds; delayFor turns -1 into 60 seconds.
	 */
	private static final ArrayList DELAYS = new ArrayList();

	static {
		addDelays(5, 3);
		addDelays(20, 3);
		addDelays(-1, 1);
	}

	private static void addDelays(int seconds, int count) {
		for (int i = 0; i < count; ++i) {
			DELAYS.add(seconds);
		}
	}

	private static int delayFor(int attempt) {

		// Attempts past the end reuse the last entry. Attempt 1 gives 5000 ms, attempt 4 gives
		// 20000 ms, and attempt 6 or later reads -1 and gives 60000 ms.
		int index = Math.min(DELAYS.size() - 1, attempt);
		int delay = (Integer) DELAYS.get(index);

		FileLogger.verbose("reconnect time %d", delay);

		int seconds;

		if (delay == -1) {
			seconds = 60;
		} else {
			seconds = delay;
		}

		return seconds * 1000;
	}

	private ReconnectScheduler() {
	}

	public static ReconnectScheduler getInstance() {
		return INSTANCE;
	}

	@Override
	public synchronized void cancelReconnect() {
		// purge() only drops tasks already cancelled: the pending one is cancelled first
		if (pending != null) {
			pending.cancel();
		}
		timer.purge();
	}

	@Override
	public synchronized void scheduleReconnect(int retryCount) {
		if (!(ConnectionManager.INSTANCE.isStopped())) {
			// The delay comes from the shared attempt counter, not from retryCount. Only the
			// newest task is kept in pending for cancelReconnect().
			timer.schedule(pending = new ReconnectTask(), delayFor(ActionStore.reconnectAttempts));
			++ActionStore.reconnectAttempts;
		}
	}
}
