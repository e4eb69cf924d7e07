/*
 * Lets a lost connection request a retry and a connected one cancel it.
 */
package com.meltavex.sdk.talk.connection;

public interface ReconnectListener {

	void scheduleReconnect(int retryCount);

	void cancelReconnect();
}
