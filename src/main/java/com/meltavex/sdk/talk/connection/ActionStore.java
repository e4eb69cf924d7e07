/*
 * Base thread for a talk connection, plus one process-wide queue of Request actions shared by
 * every connection. Callers add actions under LOCK. A PollThread, started when the class loads,
 * waits on LOCK and hands the queue to RequestSender.connection once that is connected. A subclass
 * opens its link in process() and calls connect() once authenticated, which drains the queue and
 * cancels any pending reconnect. It reports failures to onConnectionLost(), which cancels idle
 * actions, disconnects and asks the ReconnectListener for a retry.
 */
package com.meltavex.sdk.talk.connection;

import android.text.TextUtils;

import com.a.a.cu;
import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.MessageSender;
import com.meltavex.sdk.talk.XmlSender;
import com.meltavex.sdk.talk.node.XmlElement;
import com.meltavex.sdk.talk.event.Request;
import com.meltavex.sdk.talk.event.handler.ConnectionHandler;
import com.meltavex.sdk.talk.util.FileLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActionStore extends Thread {
	public static final Object LOCK = new Object();
	protected static final ConcurrentLinkedQueue ACTIONS = new ConcurrentLinkedQueue();
	static final AtomicInteger THREAD_COUNT = new AtomicInteger(0);
	private static PollThread pollThread = new PollThread();
	/**
	 * Must be set through setReconnectListener before any connection reaches connect() or
	 * onConnectionLost(), which call it without a null check.
	 */
	private static ReconnectListener reconnectListener = null;
	public static boolean started = false;
	public static String streamHeader = null;
	public volatile boolean logout = false;
	public volatile int state = 0;
	public volatile int retryCount = 0;

	public static int reconnectAttempts = 0;

	public static void setReconnectListener(ReconnectListener listener) {
		reconnectListener = listener;
	}

	static {
		pollThread.start();
	}

	/**
	 * configure() runs here, before subclass field initializers, so any value it stores in a
	 * subclass field that has an initializer is overwritten afterwards.
	 */
	public ActionStore(ConnectionConfig config) {
		super("connecion-" + THREAD_COUNT.getAndIncrement());
		this.state = 1;
		this.configure(config);

		// The header is static and is built only by the first connection that finds it empty;
		// later connections reuse it.
		if (TextUtils.isEmpty(streamHeader)) {
			streamHeader = String
					.format(" to='talk.m.messenger.example' v='%d' c_appid='%d' c_fromid='%d' c_version='%s' xml:lang='zh_CN' ",
							ConnectionManager.INSTANCE.getProtocolVersion(),
							ConnectionManager.INSTANCE.getAppId(),
							ConnectionManager.INSTANCE.getFromId(),
							ConnectionManager.INSTANCE.getClientVersion());
		}
		started = false;
	}

	public static void enqueue(Request request) {
		synchronized (LOCK) {
			ACTIONS.add(request);
			LOCK.notifyAll();
		}
	}

	public static void removeAction(Request request) {
		synchronized (LOCK) {
			ACTIONS.remove(request);
		}
	}

	/** An action given up on: it leaves the queue. */
	public static void markFailed(Request request) {
		removeAction(request);
		FileLogger.verbose("action failed: %s", request);
	}

	/**
	 * Snapshots and clears the queue under LOCK, then writes outside it, so enqueue() is not
	 * blocked while handleActions() sleeps or writes.
	 */
	static void drainActions(ActionStore store) {
		assert store != null;
		ArrayList actions = new ArrayList();

		synchronized (LOCK) {
			actions.addAll(ACTIONS);
			ACTIONS.clear();
		}

		store.handleActions(actions);
	}

	public static void cancelPendingActions() {
		synchronized (LOCK) {
			Iterator actionIterator = ACTIONS.iterator();
			while (actionIterator.hasNext()) {
				Request action = (Request) actionIterator.next();
				// Only inactive actions are cancelled with code 3; active ones stay queued for the
				// next connection.
				if (!action.isActive()) {
					action.send(3);
					actionIterator.remove();
				}
			}
		}
	}

	protected abstract void configure(ConnectionConfig config);

	protected abstract void handleActions(List actions);

	protected abstract void onDisconnect(boolean isLogout);

	protected abstract void process();

	protected final void sendXml(XmlElement element) {
		if (element != null) {
			try {
				XmlSender.send(element);
			} catch (Throwable e) {
			}
		}
	}

	protected final void sendMessage(cu message) {
		if (message != null) {
			try {
				MessageSender.send(message);
			} catch (Throwable e) {
			}
		}
	}

	protected final synchronized void onConnectionLost(Exception e) {

		FileLogger.logException(e);
		ConnectionHandler.sendState(3);
		cancelPendingActions();
		// Passing isStopped() sets logout to true when the manager is stopped, so the check below
		// schedules no retry.
		disconnect(ConnectionManager.INSTANCE.isStopped());

		if (!(logout) && !(ConnectionManager.INSTANCE.isStopped())) {
			FileLogger.appendToFile("onConnecionLost beginReconnect");
			reconnectListener.scheduleReconnect(retryCount);
		}
		FileLogger.appendToFile("onConnectionLost set ConnectionManager.sConnection = null");
		// Cleared only while it still points here, so a newer connection that is already installed
		// is kept.
		if(RequestSender.connection == this){
			RequestSender.connection = null;
		}
	}

	public void onReady() {
	}

	public synchronized void disconnect(boolean isLogout) {
		FileLogger.verbose("Connecion disconnect, isLogout:%b", isLogout);
		logout = isLogout;
		state = 0;
		onDisconnect(isLogout);
	}

	protected final synchronized void connect() {
		// State 16 is set before the drain, so heartbeats sent meanwhile see an established
		// connection; both the notifyAll and the interrupt wake PollThread.
		state = 16;
		started = true;
		logout = false;
		reconnectAttempts = 0;
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		ConnectionHandler.sendState(4);
		drainActions(this);
		reconnectListener.cancelReconnect();
		ConnectionManager.stopped = false;
		if (pollThread != null) {
			pollThread.interrupt();
		}
	}

	@Override
	public void run() {
		ConnectionHandler.sendState(1);
		process();
	}
}
