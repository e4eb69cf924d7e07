// Stand-in: the talk server the SDK connects to (com.meltavex.sdk.talk), on loopback, users and messages in memory.
package com.meltavex.stub.talk;

import app.chat.proto.Batch;
import app.chat.proto.ChatMessage;
import app.chat.proto.HistoryRequest;
import app.chat.proto.Message2;
import app.chat.proto.MessageEnvelope;
import app.chat.proto.MessageList;
import app.chat.proto.MessageType;
import app.chat.proto.TypeInfo;
import app.chat.proto.Wrapper;
import app.service.AuthResult;
import app.service.AuthStr;
import app.service.LoadTask;
import app.service.LoginRequest;
import app.service.LoginResponse;
import app.service.Packet;
import app.service.PacketHeader;
import app.service.TaskHeader;

import com.a.a.cu;
import com.a.a.dn;
import com.a.a.f;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The talk server as the client speaks to it. A frame is "IM", a 2-byte little-endian length and a
 * LoadTask; a protobuf LoadTask carries a Packet whose header type is the step: 0 login (answered 1 with
 * the random string to sign and the session key), 2 auth with md5(random + "SKEY") and the session key
 * (answered 3, or 7 with a fresh session key), 4 heartbeat (answered 5), 6 a Wrapper. Wrappers: a chat
 * message (field 2 of ChatMessage is the addressee) gets the sender a send response (the message id, or
 * id 0 and an error text), and reaches the addressee as a message stanza when online, else waits in its
 * unread list, sent after its next auth; a history request acknowledges the unread messages up to its
 * start id and answers the later ones of the user. A frame that does not parse is refused and skipped. A test may push
 * a message from the server itself (from 0) to an online user.
 */
public class TalkServer implements Closeable {

	private final ServerSocket serverSocket;
	private final Map<Long, Session> online = new ConcurrentHashMap<Long, Session>();
	private final Map<Long, List<ChatMessage>> unread = new ConcurrentHashMap<Long, List<ChatMessage>>();
	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private final Map<Long, AtomicInteger> logins = new ConcurrentHashMap<Long, AtomicInteger>();
	private final Map<Long, AtomicInteger> heartbeats = new ConcurrentHashMap<Long, AtomicInteger>();
	private final AtomicLong nextMessageId = new AtomicLong(1);
	private final AtomicInteger refused = new AtomicInteger();

	public TalkServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						Socket socket = serverSocket.accept();
						Thread session = new Thread(new Session(socket), "talk-server-session");
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "talk-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int logins(long uid) {
		AtomicInteger count = logins.get(uid);
		return count == null ? 0 : count.get();
	}

	public int heartbeats(long uid) {
		AtomicInteger count = heartbeats.get(uid);
		return count == null ? 0 : count.get();
	}

	/** Frames refused since the start because they did not parse. */
	public int refused() {
		return refused.get();
	}

	/** Messages to a user that its client has not acknowledged yet. */
	public int unread(long uid) {
		List<ChatMessage> waiting = unread.get(uid);
		return waiting == null ? 0 : waiting.size();
	}

	public boolean isOnline(long uid) {
		return online.containsKey(uid);
	}

	/** Drops the connection of a user, as a server restart or a network fault would. */
	public void drop(long uid) throws IOException {
		Session session = online.remove(uid);
		if (session != null) {
			session.socket.close();
		}
	}

	/** Writes bytes as they are to the connection of a user. */
	public void sendRaw(long uid, byte[] bytes) throws IOException {
		online.get(uid).write(bytes);
	}

	/** Pushes a message from the server itself to an online user, as its push service does; false when offline. */
	public boolean push(long uid, String content) {
		Session session = online.get(uid);
		return session != null && session.sendStanza(session, "<message type='chat' from='0' to='" + uid + "' id='"
				+ nextMessageId.getAndIncrement() + "' content='" + escape(content) + "'/>");
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
		for (Session session : online.values()) {
			session.socket.close();
		}
		online.clear();
	}

	static byte[] frame(byte[] payload) {
		byte[] framed = new byte[payload.length + 4];
		framed[0] = 'I';
		framed[1] = 'M';
		framed[2] = (byte) (payload.length & 0xFF);
		framed[3] = (byte) ((payload.length >> 8) & 0xFF);
		System.arraycopy(payload, 0, framed, 4, payload.length);
		return framed;
	}

	static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private class Session implements Runnable {
		final Socket socket;
		long uid;
		String random;
		String sessionKey = "";
		boolean authed;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					if (in.readUnsignedByte() != 'I') {
						continue;
					}
					int second = in.readUnsignedByte();
					if (second != 'M') {
						continue;
					}
					int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
					byte[] payload = new byte[length];
					in.readFully(payload);
					try {
						handle(LoadTask.fromBytes(payload));
					} catch (dn e) {
						refused.incrementAndGet();
					}
				}
			} catch (IOException e) {
				// the client went away, or the connection was dropped
			} finally {
				if (authed && online.get(uid) == this) {
					online.remove(uid);
				}
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		synchronized void write(byte[] bytes) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(bytes);
			out.flush();
		}

		void reply(int type, cu content) throws IOException {
			PacketHeader header = PacketHeader.newBuilder().setSeqId(type).setClientType(0).setSessionKey(sessionKey)
					.setUid(uid).setVersionCode(100).f();
			app.service.PacketBuilder packet = Packet.newBuilder().setHeader(header);
			if (content != null) {
				packet.setContent(content.ae());
			}
			send("protobuf", packet.f().ae());
		}

		void send(String format, f body) throws IOException {
			TaskHeader route = TaskHeader.newBuilder().setCompressed(false).setEncrypted(false).setUid(uid)
					.setFormat(f.a(format)).f();
			write(frame(LoadTask.newBuilder().setTaskHeader(route).setData(body).f().toByteArray()));
		}

		void reply(MessageType type, Message2 body) throws IOException {
			reply(6, Wrapper.newBuilder().setTypeInfo(TypeInfo.newBuilder().setType(type).f()).setBody(body).f());
		}

		void handle(LoadTask task) throws IOException {
			Packet packet = Packet.parseFrom(task.getData());
			switch (packet.getHeader().getType()) {
			case 0: {
				LoginRequest login = LoginRequest.parseFrom(packet.getContent());
				uid = login.getUid();
				random = UUID.randomUUID().toString();
				sessionKey = UUID.randomUUID().toString();
				counter(logins, uid).incrementAndGet();
				reply(1, LoginResponse.newBuilder().setSecretKey(random).setSessionKey(sessionKey).f());
				break;
			}
			case 2: {
				AuthStr auth = (AuthStr) AuthStr.PARSER.b(packet.getContent());
				if (random != null && sessionKey.equals(packet.getHeader().getSid())
						&& md5(random + "SKEY").equals(auth.getAuthStrBytes().e())) {
					authed = true;
					Session old = online.put(uid, this);
					if (old != null && old != this) {
						old.socket.close();
					}
					if (!unread.containsKey(uid)) {
						unread.put(uid, new ArrayList<ChatMessage>());
					}
					reply(3, AuthResult.newBuilder().setAuthResult("success").f());
					sendUnread();
				} else {
					sessionKey = UUID.randomUUID().toString();
					reply(7, null);
				}
				break;
			}
			case 4:
				counter(heartbeats, uid).incrementAndGet();
				reply(5, null);
				break;
			case 6:
				if (!authed) {
					reply(7, null);
				} else {
					handleWrapper(Wrapper.parseFrom(packet.getContent()));
				}
				break;
			default:
				refused.incrementAndGet();
			}
		}

		void sendUnread() throws IOException {
			List<ChatMessage> waiting = unread.get(uid);
			synchronized (waiting) {
				if (waiting.isEmpty()) {
					return;
				}
				app.chat.proto.MetaBuilder list = MessageList.newBuilder();
				for (ChatMessage message : waiting) {
					list.addMessages(message);
				}
				reply(MessageType.TYPE_UNREAD_MSG, Message2.newBuilder().setMeta(list.f()).f());
			}
		}

		void handleWrapper(Wrapper wrapper) throws IOException {
			Message2 body = wrapper.getMessage();
			switch (wrapper.getTypeInfo().getType()) {
			case TYPE_MSG:
				deliver(body.getNotify());
				break;
			case TYPE_REQ_HISTORY:
				history(body.getAttachment());
				break;
			default:
				break;
			}
		}

		void deliver(ChatMessage chat) throws IOException {
			long to = chat.getSeq();
			app.chat.proto.SenderBuilder response = MessageEnvelope.newBuilder().setFromId(to)
					.setReceivedTime(chat.getTime()).setReadTime(uid);
			if (!unread.containsKey(to) || to == uid) {
				response.setToId(0).setSentTime(0).setType(1).setBody(f.a("unknown user " + to));
				reply(MessageType.TYPE_SR, Message2.newBuilder().setSender(response.f()).f());
				return;
			}
			long id = nextMessageId.getAndIncrement();
			ChatMessage stored = chat.toBuilder().setTimestamp(uid).setLength(id).f();
			long last = 0;
			synchronized (messages) {
				for (ChatMessage earlier : messages) {
					if ((earlier.getSeq() == to && earlier.getTimestamp() == uid)
							|| (earlier.getSeq() == uid && earlier.getTimestamp() == to)) {
						last = earlier.getLength();
					}
				}
				messages.add(stored);
			}
			if (!sendStanza(online.get(to), "<message type='chat' from='" + uid + "' to='" + to + "' id='" + id
					+ "' content='" + escape(chat.getExtra().e()) + "'/>")) {
				List<ChatMessage> waiting = unread.get(to);
				synchronized (waiting) {
					waiting.add(stored);
				}
			}
			response.setToId(id).setSentTime(last).setType(0);
			reply(MessageType.TYPE_SR, Message2.newBuilder().setSender(response.f()).f());
		}

		/** Sends a stanza to an online user; false when the user is not (or no longer) reachable. */
		boolean sendStanza(Session addressee, String xml) {
			if (addressee == null) {
				return false;
			}
			try {
				addressee.send("xml", f.a(xml));
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void history(HistoryRequest request) throws IOException {
			List<ChatMessage> waiting = unread.get(uid);
			synchronized (waiting) {
				for (int i = waiting.size() - 1; i >= 0; i--) {
					if (waiting.get(i).getLength() <= request.getStartId()) {
						waiting.remove(i);
					}
				}
			}
			app.chat.proto.ProfileBuilder batch = Batch.newBuilder().setTimestamp(System.currentTimeMillis())
					.setMode(request.getChatType());
			synchronized (messages) {
				for (ChatMessage message : messages) {
					if (message.getLength() > request.getStartId()
							&& (message.getSeq() == uid || message.getTimestamp() == uid)) {
						batch.addItems(message);
					}
				}
			}
			reply(MessageType.TYPE_RES_HISTORY, Message2.newBuilder().setProfile(batch.f()).f());
		}
	}

	private static AtomicInteger counter(Map<Long, AtomicInteger> counters, long uid) {
		AtomicInteger count = counters.get(uid);
		if (count == null) {
			counters.put(uid, count = new AtomicInteger());
		}
		return count;
	}
}
