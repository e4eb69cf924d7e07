/*
 * Gives the test a second client with static entry points. start sets up and connects the SDK of
 * its own class loader as the given user, and isConnected reports that link. send runs a chat
 * protobuf through a MessageSender whose callbacks turn the server's answer into a return value,
 * and stop disconnects.
 */
package com.meltavex.sdk.talk;

import android.content.Context;

import app.chat.proto.ChatMessage;
import app.chat.proto.ChatType;
import app.chat.proto.ContentKind;

import com.a.a.f;
import com.meltavex.sdk.talk.connection.RequestSender;
import com.meltavex.sdk.talk.node.ElementMarker;
import com.meltavex.sdk.talk.store.model.MessageRecord;
import com.meltavex.sdk.talk.sync.queue.MessageSender;
import com.meltavex.sdk.talk.sync.queue.NodeSink;
import com.meltavex.sdk.talk.util.ServerConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A second talk client. The SDK keeps its state in statics, so TalkConnectionTest loads this class and
 * the SDK again in a class loader of their own; it calls these methods by reflection.
 */
public class TalkPeer {

	public static void start(Context context, int port, String userId) {
		ConnectionManager.INSTANCE.init(context, 1, 11000517, "1.0", 19, 100);
		ServerConfig.configure("127.0.0.1", 80, port);
		ConnectionManager.INSTANCE.setAccount(context, userId, "ticket", "secret", "");
		ConnectionManager.INSTANCE.connect();
	}

	public static boolean isConnected() {
		return RequestSender.isConnected();
	}

	/**
	 * Sends a chat message as the SDK's action and waits for the server's send response: the message
	 * key it gives, 0 when it refused the message, -1 when no answer came.
	 */
	public static long send(long to, String text) throws InterruptedException {
		// The addressee goes into setSeq and the sender's own uid into setTimestamp.
		ChatMessage chat = ChatMessage.newBuilder().setType(ContentKind.C_TEXT).setSeq(to)
				.setTimestamp(ConnectionManager.INSTANCE.getUid()).setCategory(ChatType.T_CHAT)
				.setTime(System.nanoTime()).setExtra(f.a(text)).f();
		final MessageRecord pending = new MessageRecord();
		// An array lets the callbacks write the result; it stays -1 if neither of them runs in
		// time.
		final long[] key = { -1 };
		final CountDownLatch answered = new CountDownLatch(1);
		MessageSender node = new MessageSender(chat, pending, new NodeSink() {
			@Override
			public void enqueueNode(ElementMarker node, long chatId, com.meltavex.sdk.talk.store.ChatType chatType) {
				// pending is the record handed to MessageSender, so by now its msgKey holds the
				// key from the server's answer.
				key[0] = pending.msgKey;
				answered.countDown();
			}
		}) {
			@Override
			public void onReadStateChanged(boolean insertMessageInDB) {
				key[0] = 0;
				answered.countDown();
			}

			@Override
			public void onPrepare() {
			}

			@Override
			public void onFinish() {
			}
		};
		new ActionTask(node, chat).sendNow();
		// countDown before await returns makes the value the callback wrote into key[0] visible
		// here. await's false return on timeout is ignored, since key[0] then still reads -1.
		answered.await(10, TimeUnit.SECONDS);
		return key[0];
	}

	public static void stop() {
		ConnectionManager.INSTANCE.disconnect();
	}
}
