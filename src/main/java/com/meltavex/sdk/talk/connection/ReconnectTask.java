/*
 * Timer job, run on ReconnectScheduler's Timer thread, that starts a reconnect through
 * RequestSender unless ConnectionManager was stopped between scheduling and firing.
 */
package com.meltavex.sdk.talk.connection;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.util.FileLogger;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {

	@Override
	public void run() {
		FileLogger.appendToFile("ReconntionReceiver onReceiver");
		if (!(ConnectionManager.INSTANCE.isStopped())) {
			FileLogger.appendToFile("ReConnecionReceiver start connecion");
			RequestSender.reconnect();
		} else {
			FileLogger.appendToFile("ReConnecionReceiver do not restart connecionr");
		}
	}

}
