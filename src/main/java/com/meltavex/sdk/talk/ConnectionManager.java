/*
 * Holds the app-wide talk state in a single enum constant. init records the client identity and
 * the device's ANDROID_ID, and setAccount records the user id and passes the session key to
 * TalkClient. connect and disconnect flip the shared stopped flag and replace or clear
 * RequestSender.connection. init must run first, because getContext feeds the store's database and
 * notifyMessageUpdated.
 */
package com.meltavex.sdk.talk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.service.TalkClient;

import com.meltavex.sdk.talk.connection.ActionStore;
import com.meltavex.sdk.talk.connection.ReconnectScheduler;
import com.meltavex.sdk.talk.connection.RequestSender;
import com.meltavex.sdk.talk.store.model.MessageRecord;
import com.meltavex.sdk.talk.util.FileLogger;

import java.util.Arrays;

/**
 * The talk SDK's entry: the client's identity (init), the user's account (setAccount), and the
 * connection to the talk server (connect, disconnect).
 */
public enum ConnectionManager {
	INSTANCE;

	/**
	 * Static and volatile, so a change made on one thread is seen by connection code on other
	 * threads. It starts true, which means nothing runs before connect().
	 */
	public static volatile boolean stopped = true;

	private Context context;
	private int appId;
	private int fromId;
	private String clientVersion;
	private int platform;
	private int protocolVersion;
	private String deviceId;
	private long uid;
	private String ticket;
	private String secretKey;

	public void init(Context context, int appId, int fromId, String clientVersion, int platform, int protocolVersion) {
		// The application context is kept when there is one, so the caller's context, such as an
		// Activity, is not held for the life of the process.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appId = appId;
		this.fromId = fromId;
		this.clientVersion = clientVersion;
		this.platform = platform;
		this.protocolVersion = protocolVersion;
		// ANDROID_ID is read once here, from the context that was passed in.
		this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void setAccount(Context context, String userId, String ticket, String secretKey, String sessionKey) {
		// userId must be a decimal number; any other text makes parseLong throw
		// NumberFormatException.
		this.uid = Long.parseLong(userId);
		this.ticket = ticket;
		this.secretKey = secretKey;
		TalkClient.getInstance().setSessionKey(sessionKey);
	}

	/** Opens the connection; a lost connection is opened again with the scheduler's back-off. */
	public void connect() {
		// The flag is cleared before the new connection starts, so that connection does not see a
		// stopped client.
		stopped = false;
		ActionStore.setReconnectListener(ReconnectScheduler.getInstance());
		// The attempt count restarts at zero for every explicit connect.
		ActionStore.reconnectAttempts = 0;
		RequestSender.reconnect();
	}

	/** Closes the connection for good: nothing reconnects until connect() is called again. */
	public void disconnect() {
		stopped = true;
		// The shared reference is cleared before the old connection is shut down. isConnected then
		// reports false at once, and a later reconnect finds nothing left to close.
		ActionStore current = RequestSender.connection;
		RequestSender.connection = null;
		if (current != null) {
			current.disconnect(true);
		}
	}

	public Context getContext() {
		return context;
	}

	public boolean isStopped() {
		return stopped;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public int getAppId() {
		return appId;
	}

	public int getFromId() {
		return fromId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public long getUid() {
		return uid;
	}

	public int getPlatform() {
		return platform;
	}

	/**
	 * Returns the same value as getPlatform.
	 */
	public int getClientType() {
		return platform;
	}

	public Object getDeviceId() {
		return deviceId;
	}

	public long getCurrentUserId() {
		return uid;
	}

	/** Tells the app that a stored message changed (broadcast "message_updated" with its Id). */
	public void notifyMessageUpdated(MessageRecord record) {
		// Needs init to have set the context first.
		context.sendBroadcast(new Intent("message_updated").putExtra("id", record.getId()));
	}

	/** Users whose name and head picture are not known yet; the talk protocol has no request for them. */
	public static void fetchUserInfo(String[] userIds) {
		// Only logs the ids; nothing is requested or stored.
		FileLogger.verbose("user info wanted: %s", Arrays.toString(userIds));
	}
}
