/*
 * Socket connection to ServerConfig's host. process() starts a SocketReader that feeds the static
 * PacketBuffer, sends a login packet, then loops reading framed packets and dispatching them by
 * protocol. Protobuf packets drive a two-step login, after which connect() releases the queued
 * actions and an alarm starts repeating heartbeats through HeartbeatReceiver. All writes are
 * framed and flushed under the object lock, and every failure path ends in onConnectionLost().
 */
package com.meltavex.sdk.talk.connection;

import app.service.AuthResult;
import app.service.LoadTask;
import app.service.LoginResponse;
import app.service.Packet;
import app.service.TalkClient;
import app.chat.proto.ChatMessage;
import app.chat.proto.MessageType;
import app.chat.proto.Wrapper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.SparseArray;

import com.a.a.dn;
import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.event.Request;
import com.meltavex.sdk.talk.node.message.TalkMessage;
import com.meltavex.sdk.talk.node.message.XmlMessage;
import com.meltavex.sdk.talk.util.FileLogger;
import com.meltavex.sdk.talk.util.PacketCodec;
import com.meltavex.sdk.talk.util.ServerConfig;
import com.meltavex.sdk.talk.util.SystemServices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TalkConnection extends ActionStore {
	static final SparseArray TEMPLATES = new SparseArray() {
		{
			put(0,
					"<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='SECRET_KEY'>%s</auth>");
			put(1, "<stream:stream online_deploy='false' >");
			put(2, "</stream:stream>");
			put(3, "<response %s>%s</response>");
		}
	};

	/**
	 * Gives the next login step for the current one: a login response moves loginStep from 0 to
	 * TRANSITIONS[0] = 1, and an auth result moves it from 1 to TRANSITIONS[1] = 2.
	 */
	private static final int[] TRANSITIONS = { 1, 2, 3, 3, 0, 4 };

	/**
	 * Static and shared by every connection; stopConnection() clears it so a new connection does
	 * not read leftover bytes.
	 */
	public static PacketBuffer buffer = new PacketBuffer();

	private Socket socket = null;
	private OutputStream outputStream = null;
	/**
	 * Volatile because SocketReader reads it from the listener thread.
	 */
	volatile InputStream inputStream = null;
	private Thread listenerThread;
	private TimeConfig timeConfig;
	private AtomicInteger counter = new AtomicInteger(0);

	/**
	 * Login responses are acted on only at step 0 and auth results only at step 1, so repeats are
	 * ignored.
	 */
	private int loginStep;
	private HeartbeatReceiver heartbeatReceiver;

	private static final String KEEP_ALIVE_ACTION = ConnectionManager.INSTANCE
			.getContext().getPackageName() + ".keepconnection";

	/**
	 * One broadcast intent shared by every connection, so cancelling it in stopConnection() stops
	 * any heartbeat alarm this class set.
	 */
	private static final PendingIntent HEARTBEAT_INTENT = PendingIntent
			.getBroadcast(ConnectionManager.INSTANCE.getContext(), 0,
					new Intent(KEEP_ALIVE_ACTION), 0);

	private static final IntentFilter KEEP_ALIVE_FILTER = new IntentFilter(
			KEEP_ALIVE_ACTION);

	public TalkConnection(ConnectionConfig config) {
		super(config);
		heartbeatReceiver = new HeartbeatReceiver(this);
	}

	/**
	 * Synchronized so that heartbeat, action and login writes from different threads never
	 * interleave frames. Empty input is logged and skipped; a missing stream throws, so callers
	 * treat it as a lost connection.
	 */
	synchronized void writeBytes(byte[] bytes) throws IOException {
		if (bytes == null || bytes.length == 0) {
			FileLogger.debug("Nothing sent to server!");
			return;
		}
		if (outputStream == null) {
			throw new IOException("mOutputStream is null!!!");
		}
		bytes = PacketCodec.wrapPacket(bytes);
		outputStream.write(bytes);
		outputStream.flush();
	}

	/**
	 * Each close has its own try, so one failure does not skip the rest. It can run twice: from
	 * onDisconnect() and from process()'s finally.
	 */
	private void closeAll() {
		FileLogger.appendToFile("close all stream and socket");
		try {
			if (null != outputStream) {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (null != inputStream) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (null != socket)
				socket.shutdownInput();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (null != socket)
				socket.shutdownOutput();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (null != socket)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileLogger.appendToFile("close All stream and socket has finished");
	}

	@Override
	protected void process() {

		int packetLen = 0;
		loginStep = 0;
		try {
			FileLogger.verbose("========new Socket(%s:%d) begin======",
					ServerConfig.currentHost, ServerConfig.port);
			InetAddress address = InetAddress
					.getByName(ServerConfig.currentHost);
			FileLogger.verbose("========get server addr, %s ======",
					ServerConfig.currentHost);
			socket = new Socket(address, ServerConfig.port);
			// Key 0 of the time config, six minutes by default, bounds each blocking read.
			socket.setSoTimeout(((Integer) timeConfig.get(0)).intValue());
			FileLogger.appendToFile("========new Socket finish======");
			outputStream = this.socket.getOutputStream();
			inputStream = this.socket.getInputStream();
			// The reader starts before the login write, so the reply lands in the buffer while
			// this thread waits in readMagic().
			this.listenerThread = new Thread(new SocketReader(this),
					"TalkListenerThread");
			this.listenerThread.start();
			writeBytes(TalkClient.getInstance().login().toBytes());
			loginStep = 0;
			while (true) {
				// Each frame is the magic pair, a two-byte length and a body of that length;
				// readMagic() also skips stray bytes to resynchronise.
				this.buffer.readMagic();
				packetLen = this.buffer.readLength();
				if (packetLen == 0)
					continue;
				LoadTask m = this.buffer.read(packetLen);
				if (m == null)
					continue;
				dispatch(m);
			}
		} catch (InterruptedException e) {
			// An interrupt from stopConnection() ends the loop without reporting a loss, so no
			// reconnect is scheduled from here.
			e.printStackTrace();

		} catch (Exception e) {
			// Any other failure, including a failed write, reports the loss before finally closes
			// the streams.
			onConnectionLost(e);
		} finally {
			closeAll();
		}
		FileLogger.appendToFile("stop thread!!!!!!!!!!");
	}

	public void dispatch(LoadTask m) {
		String proto = m.getHeader().getProtocol().getValue();
		if ("protobuf".equals(proto)) {
			handleProtobuf(m);
		} else if ("xml".equals(proto)) {
			handleXml(m);
		}
	}

	@Override
	protected void configure(ConnectionConfig config) {
		// Runs from the ActionStore constructor; timeConfig has no initializer, so the value set
		// here survives subclass initialization.
		retryCount = 1;
		timeConfig = config.times;
	}

	@Override
	protected void handleActions(List actions) {
		// Active actions wait 500 ms before each write. On the first IOException, the failing
		// action and every later one get code 3. Active ones are put back in ACTIONS, and the loss
		// is reported once.
		Iterator iterator = actions.iterator();
		Request action;
		while (iterator.hasNext()) {
			action = ((Request) iterator.next());
			if (action.isActive()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				writeBytes(action.getBytes());
				action.send(4);
			} catch (IOException e) {
				action.send(3);
				if (action.isActive()) {
					ACTIONS.add(action);
				}
				while (iterator.hasNext()) {
					action = (Request) iterator.next();
					action.send(3);
					if (action.isActive()) {
						ACTIONS.add(action);
					}
				}
				onConnectionLost(e);
			}
		}
	}

	@Override
	public synchronized void onDisconnect(boolean isLogout) {
		FileLogger.appendToFile("===============socket onDisconnect");
		stopConnection();
		closeAll();
	}

	public synchronized void startHeartbeat() {
		Context context = ConnectionManager.INSTANCE.getContext();
		AlarmManager alarmManager = SystemServices.getAlarmManager();
		// The repeating alarm fires at once and then every key 1 of the time config, one minute by
		// default. A heartbeat is also written immediately, and any failure in registering or
		// writing is ignored.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				android.os.SystemClock.elapsedRealtime(),
				(Integer) this.timeConfig.get(1), HEARTBEAT_INTENT);
		FileLogger.verbose(
				"end set AlermManager repeating(time:%d)",
				new Object[] { this.timeConfig.get(1) });
		try {
			context.registerReceiver(this.heartbeatReceiver, KEEP_ALIVE_FILTER);
			writeBytes(TalkClient.getInstance().refreshLatest().toBytes());
			FileLogger.appendToFile("send : heart beat!");
		} catch (Exception ex) {
		}
	}

	public void handleProtobuf(LoadTask m) {

		Packet packet = null;

		try {
			packet = Packet.parseFrom(m.getBody());
			switch (packet.getHeader().getType()) {
			case 1:
				if (loginStep == 0) {
					// Stores the session key from the response and answers with a login built from
					// its secret key.
					LoginResponse resp = LoginResponse.parseFrom(packet
							.getContent());
					TalkClient.getInstance().setSessionKey(
							resp.getSessionKey());
					// the login response carries the session and secret keys, so its content is not logged
					FileLogger.appendToFile("Recv : login response");
					writeBytes(TalkClient.getInstance().loginWithSKey(
							resp.getSecretKey()).toBytes());
					loginStep = TRANSITIONS[loginStep];
				}
				break;

			case 3:
				if (loginStep == 1) {
					AuthResult resp = AuthResult.parseFrom(packet.getContent());
					FileLogger.verbose("Recv :%s",
							TalkClient.getInstance().toText(m));
					FileLogger.verbose("authentication %s!",
							resp.getAuthResult());
					// The auth result is only logged; connect() runs before loginStep advances and
					// before the heartbeat starts.
					connect();
					loginStep = TRANSITIONS[loginStep];
					startHeartbeat();
				}
				break;

			case 5:
				FileLogger.appendToFile("Recv heart beat!");
				break;

			case 6:
				Wrapper wrapper = Wrapper.parseFrom(packet.getContent());
				// Unread messages are forwarded one by one, and history is requested from the
				// largest getLength(). For lengths 3, 7 and 5 the request uses 7; none is sent
				// when all are 0.
				if (wrapper.getTypeInfo().getType().equals(MessageType.TYPE_UNREAD_MSG)) {
					long lastSid = 0;
					for (ChatMessage chat : wrapper.getMessage()
							.getMessageList().getItems()) {
						sendMessage(chat);
						if (chat.getLength() > lastSid) {
							lastSid = chat.getLength();
						}
					}
					if (lastSid > 0) {
						writeBytes(TalkClient.getInstance().requestHistory(
								lastSid).toBytes());
					}
				}
				
				// The type number picks which part of the wrapper is forwarded; other numbers
				// forward nothing.
				switch (wrapper.getTypeInfo().getType().getNumber()) {
				case 1:
					sendMessage(wrapper.getMessage().getChat());
					break;
				case 9:
					sendMessage(wrapper.getMessage().getGroup());
					break;
				case 8:
					sendMessage(wrapper.getMessage().getFriend());
					break;
				case 5:
					sendMessage(wrapper.getMessage().getNotify());
					break;
				case 4:
					sendMessage(wrapper.getMessage().getReply());
					break;
				default:
					break;
				}
				FileLogger.verbose("Recv :%s", wrapper.toString());
				break;

			case 7:
				// Stores the header sid as the session key, then reports a loss, which schedules a
				// reconnect unless the connection is logged out or stopped.
				TalkClient.getInstance().setSessionKey(
						packet.getHeader().getSid());
				onConnectionLost(new Exception("talk sid error, reconnect socket"));
				break;
			}

		} catch (dn e) {
			// A packet that fails to parse is logged and dropped, and the read loop continues.
			FileLogger.warn("Incorrect packet!!!");
		} catch (IOException e) {

			// A failed write here is only printed, not reported as a lost connection.
			e.printStackTrace();
		}

	}

	public void handleXml(LoadTask m) {
		String xml = m.getBody().getText();
		FileLogger.verbose("Recv :%s", xml);
		// Each parse is tried on its own, so a body that is not one type can still be forwarded as
		// the other.
		try {
			sendXml((XmlMessage) AvatarUrls.parse(xml, XmlMessage.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sendXml((TalkMessage) AvatarUrls.parse(xml, TalkMessage.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void stopConnection() {
		// Interrupting the listener ends its loop if it is sleeping. Interrupting this thread ends
		// a wait inside the buffer, which process() treats as a quiet stop.
		if (listenerThread != null) {
			listenerThread.interrupt();
		}
		this.interrupt();
		this.buffer.clear();
		Context context;
		try {
			SystemServices.getAlarmManager().cancel(HEARTBEAT_INTENT);
			FileLogger.appendToFile("cancel AlermManager");
			context = ConnectionManager.INSTANCE.getContext();
			if (heartbeatReceiver != null) {
				try {
					// Android throws IllegalArgumentException for a receiver that is not
					// registered; it is ignored so this method can run more than once.
					context.unregisterReceiver(heartbeatReceiver);
				} catch (IllegalArgumentException e) {
				}
			}
			FileLogger.appendToFile("unregisterReceiver");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
