/*
 * Keeps the one current ActionStore in a static volatile field, shared with ConnectionManager.
 * Requests are queued on ActionStore no matter the connection state. reconnect closes the old
 * connection before creating and starting a TalkConnection.
 */
package com.meltavex.sdk.talk.connection;

import com.meltavex.sdk.talk.event.Request;
import com.meltavex.sdk.talk.util.FileLogger;

/** Holds the current talk connection and queues the requests it sends. */
public final class RequestSender {

	public static volatile ActionStore connection;

	public static boolean isConnected() {
		// The field is read once into a local, so a concurrent clear between the null check and
		// the state check cannot cause a NullPointerException.
		ActionStore current = connection;
		// Connected means a current connection exists and its state equals 16.
		return current != null && current.state == 16;
	}

	/** Queues the request; the poll thread writes it once a connection is up. */
	public static void send(Request request) {
		ActionStore.enqueue(request);
	}

	/** Replaces the current connection with a new one and starts it. */
	public static synchronized void reconnect() {
		// Synchronized, so two concurrent reconnects cannot both create connections. The old
		// connection is cleared and closed before the new one exists.
		ActionStore old = connection;
		if (old != null) {
			connection = null;
			old.disconnect(true);
		}
		FileLogger.appendToFile("start a new talk connection");
		TalkConnection created = new TalkConnection(new ConnectionConfig());
		// The new connection is published before start(), so it is already the current one when it
		// begins running.
		connection = created;
		created.start();
	}
}
