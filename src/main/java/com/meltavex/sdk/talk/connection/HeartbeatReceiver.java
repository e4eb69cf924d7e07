/*
 * Alarm broadcast handler that sends a heartbeat over its connection while that connection is
 * established, and otherwise stops the connection's heartbeat and reader.
 */
package com.meltavex.sdk.talk.connection;

import app.service.TalkClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.sdk.talk.util.FileLogger;

public class HeartbeatReceiver extends BroadcastReceiver {

	final TalkConnection connection;

	public HeartbeatReceiver(TalkConnection talkConnection) {
		connection = talkConnection;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// state 16 is set once the connection is authenticated
		if (connection.state == 16) {
			try {
				connection
						.writeBytes(TalkClient.getInstance().refreshLatest().toBytes());
				FileLogger.appendToFile("send : heart beat!");
			} catch (Exception ex) {
				// A failed heartbeat write is reported as a lost connection, which may schedule a
				// reconnect.
				connection.onConnectionLost(ex);
			}
		}
		else {
			connection.stopConnection();
		}
	}
}
