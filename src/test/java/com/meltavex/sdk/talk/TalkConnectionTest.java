/*
 * Runs one chat between two SDK clients over a local TalkServer under Robolectric. The SDK keeps
 * its connection in statics, so user 1002 is driven directly. User 1001 is driven through TalkPeer
 * inside a PeerLoader copy of the SDK, which is reached by reflection. The single test walks
 * through login, delivery, the chat database, a refused addressee, a heartbeat, a rejected frame,
 * and a drop with reconnect and waiting messages. The finally block undoes all of it whatever
 * fails.
 */
package com.meltavex.sdk.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import app.chat.proto.Batch;
import app.chat.proto.ChatMessage;

import com.a.a.cu;
import com.meltavex.sdk.talk.connection.ActionStore;
import com.meltavex.sdk.talk.connection.RequestSender;
import com.meltavex.sdk.talk.event.handler.ReceiveHandler;
import com.meltavex.sdk.talk.node.XmlElement;
import com.meltavex.sdk.talk.node.message.TalkMessage;
import com.meltavex.sdk.talk.store.ChatType;
import com.meltavex.sdk.talk.store.MessageDirection;
import com.meltavex.sdk.talk.store.MessageType;
import com.meltavex.sdk.talk.store.SendStatus;
import com.meltavex.sdk.talk.store.SessionQueries;
import com.meltavex.sdk.talk.store.db.query.Query;
import com.meltavex.sdk.talk.store.model.ContactRecord;
import com.meltavex.sdk.talk.store.model.MessageRecord;
import com.meltavex.sdk.talk.util.ServerConfig;
import com.meltavex.stub.talk.TalkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkConnectionTest {

	/** Loads the SDK and TalkPeer again, so that the peer has statics of its own. */
	static class PeerLoader extends ClassLoader {
		PeerLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// The condition reads as (none of the three prefixes) or (a name under this test
			// class). Such names go to the parent, so the test, its nested classes, JUnit,
			// Robolectric and Android are shared. Everything under the prefixes, TalkPeer included
			// since it lives in com.meltavex.sdk.talk, is defined again here.
			if (!name.startsWith("app.") && !name.startsWith("com.a.a.") && !name.startsWith("com.meltavex.sdk.")
					|| name.startsWith(TalkConnectionTest.class.getName())) {
				return super.loadClass(name, resolve);
			}
			// Child-first loading: checking findLoadedClass under the per-name lock defines each
			// class once per loader, since defining the same name twice would throw LinkageError.
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				// The bytes come from the parent's class files. A missing file makes the stream
				// null, and the NullPointerException from readAllBytes becomes
				// ClassNotFoundException.
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException | NullPointerException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}

	/** The friend list of the messenger app, which knows user 1001. */
	public static class FriendProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the exact selection uid=? with 1001 as first argument gets a row; any other
			// query gives an empty cursor with the asked columns. Each asked column is filled by
			// name: headurl and username get fixed values, the rest null.
			if ("uid=?".equals(selection) && "1001".equals(args[0])) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = projection[i].equals("headurl") ? "http://friends.test/1001.png"
							: projection[i].equals("username") ? "Alice" : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Polls every 50 ms until the condition holds. When the deadline passes with it still false,
	 * the assertion fails with the description. An exception from the condition ends the wait at
	 * once.
	 */
	private static void await(String what, long seconds, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
		while (!condition.call()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test(timeout = 90000)
	public void twoClientsChatThroughTheTalkServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final TalkServer server = new TalkServer(0);
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		// Packets and protobuf messages go into one queue in arrival order. Each poll below casts
		// to the type it expects, so an item of another kind fails with ClassCastException, and
		// one that never comes gives null after 10 s.
		ActionItem listener = new ActionItem(Object.class) {
			@Override
			public void onPacket(XmlElement node) {
				received.add(node);
			}

			@Override
			public void onMessage(cu message) {
				received.add(message);
			}
		};
		// Loaded through a fresh PeerLoader, this Class is not the TalkPeer imported here and
		// shares none of its statics, so it can only be reached by reflection.
		final Class<?> peer = new PeerLoader(getClass().getClassLoader()).loadClass(TalkPeer.class.getName());
		final Method peerConnected = peer.getMethod("isConnected");
		Method send = peer.getMethod("send", long.class, String.class);
		try {
			// user 1002 on this class loader's SDK, user 1001 on the peer's
			ConnectionManager.INSTANCE.init(app, 1, 11000517, "1.0", 19, 100);
			ServerConfig.configure("127.0.0.1", 80, server.getPort());
			ReceiveHandler.receivedActions.add(listener);
			ConnectionManager.INSTANCE.setAccount(app, "1002", "ticket", "secret", "");
			ConnectionManager.INSTANCE.connect();
			await("login of 1002", 10, RequestSender::isConnected);
			peer.getMethod("start", Context.class, int.class, String.class).invoke(null, app, server.getPort(), "1001");
			await("login of 1001", 10, () -> (Boolean) peerConnected.invoke(null));

			// a chat message: the sender gets its send response, the addressee's ActionItem the message
			long key = (Long) send.invoke(null, 1002L, "hello <b>&");
			// key is what the peer (1001) got back for its send to 1002; the text's <, > and &
			// must arrive unchanged.
			assertTrue("send response key " + key, key > 0);
			TalkMessage message = (TalkMessage) received.poll(10, TimeUnit.SECONDS);
			assertNotNull(message);
			assertEquals("1001", message.from);
			assertEquals(String.valueOf(key), message.id);
			assertEquals("hello <b>&", message.getContent());

			// the local chat store keeps it, and finds it as the latest unread message of the session
			MessageRecord record = new MessageRecord();
			record.msgSource = ChatType.SINGLE;
			record.direction = MessageDirection.RECV_FROM_SERVER;
			record.status = SendStatus.SEND_SUCCESS;
			record.type = MessageType.C_TEXT;
			record.toId = message.from;
			record.msgKey = Long.parseLong(message.id);
			record.text = message.getContent();
			// The provider is registered before findOrCreate, which takes the contact's name and
			// head URL from it, as the asserts below show.
			Robolectric.setupContentProvider(FriendProvider.class, "com.meltavex.meet.base");
			record.contact = ContactRecord.findOrCreate(message.from);
			record.save();
			MessageRecord latest = SessionQueries.findLatestMessage(ChatType.SINGLE, "1001");
			assertEquals("hello <b>&", latest.text);
			assertEquals(key, latest.msgKey);
			assertEquals("1001", latest.contact.userId);
			assertEquals("Alice", latest.contact.userName);
			assertEquals("http://friends.test/1001.png", latest.contact.headUrl);
			assertEquals(1, SessionQueries.unreadWithNotification());

			// a message to a user the server does not know: the refusal is stored as a weak message
			assertEquals(0L, send.invoke(null, 4242L, "nobody"));
			// The send above gave 0 because the server refused it; the refusal text is stored as a
			// C_WEAK record for 4242, which this query finds.
			MessageRecord refusal = (MessageRecord) new Query().from(MessageRecord.class)
					.where("type = ? and to_id = ?", MessageType.C_WEAK, "4242").executeSingle();
			assertEquals("unknown user 4242", refusal.text);
			assertEquals("4242", refusal.contact.userId);

			// the heartbeat alarm sends a heartbeat, the server answers, the connection stays
			ActionStore connection = RequestSender.connection;
			int beats = server.heartbeats(1002);
			// Fires the heartbeat alarm by hand and then runs the main looper so the work it posts
			// is done; the await then sees the server's count for 1002 rise.
			shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(
					shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
			shadowOf(Looper.getMainLooper()).idle();
			await("heartbeat", 5, () -> server.heartbeats(1002) > beats);

			// a frame that does not parse is refused; the connection thread goes on
			server.sendRaw(1002, new byte[] { 'I', 'M', 3, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
			long second = (Long) send.invoke(null, 1002L, "again");
			assertEquals("again", ((TalkMessage) received.poll(10, TimeUnit.SECONDS)).getContent());
			assertTrue(second > key);
			// The same connection object, still alive, shows that the rejected frame caused no
			// reconnect.
			assertSame(connection, RequestSender.connection);
			assertTrue(connection.isAlive());

			// the server drops the connection: the client logs in again after its first back-off (5 s)
			server.drop(1002);
			// meanwhile two messages wait for 1002; after its login they reach its ActionItem in order, once each,
			// then the (empty) history after them, and the client acknowledges them
			long away = (Long) send.invoke(null, 1002L, "while away");
			long again = (Long) send.invoke(null, 1002L, "and again");
			assertEquals(2, server.unread(1002));
			await("reconnect of 1002", 20,
					() -> server.logins(1002) == 2 && RequestSender.isConnected() && server.isOnline(1002));
			assertNotSame(connection, RequestSender.connection);
			// Waiting messages arrive as ChatMessage protobufs, not TalkMessage: getLength carries
			// the key that send returned, and getExtra().e() carries the text.
			ChatMessage waited = (ChatMessage) received.poll(10, TimeUnit.SECONDS);
			assertEquals(away, waited.getLength());
			assertEquals("while away", waited.getExtra().e());
			waited = (ChatMessage) received.poll(10, TimeUnit.SECONDS);
			assertEquals(again, waited.getLength());
			assertEquals("and again", waited.getExtra().e());
			assertEquals(0, ((Batch) received.poll(10, TimeUnit.SECONDS)).getItemsCount());
			await("unread acknowledged", 5, () -> server.unread(1002) == 0);
			// 1002's own message: its send response reaches its request, not the ActionItem
			assertTrue(TalkPeer.send(1001L, "back") > again);
			// The TalkPeer called above is this loader's class, so it sent as 1002 through the
			// directly driven SDK and its answer went to its own request. The next poll getting
			// "after reconnect" first shows that nothing from it reached the listener.
			send.invoke(null, 1002L, "after reconnect");
			assertEquals("after reconnect", ((TalkMessage) received.poll(10, TimeUnit.SECONDS)).getContent());
		} finally {
			// Runs even after a failure, so the static listener list and both connections don't
			// carry over into later tests.
			ReceiveHandler.receivedActions.remove(listener);
			ConnectionManager.INSTANCE.disconnect();
			peer.getMethod("stop").invoke(null);
			server.close();
		}
	}
}
