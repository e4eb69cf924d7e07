/*
 * Round-trips chat messages through the client's framing. A ChatMessage built by chat() is wrapped
 * by TalkClient.sendMessage into a LoadTask, serialised, read back, and unwrapped layer by layer
 * through Packet and Wrapper. A second test requires fields the message type does not declare to
 * survive parse and re-serialisation, both alone and nested in a MessageList. A third feeds
 * truncated and malformed frames to LoadTask.fromBytes and expects it to throw.
 */
package app.chat.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.service.LoadTask;
import app.service.Packet;
import app.service.TalkClient;

import com.a.a.dn;
import com.a.a.f;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class ProtoRoundTripTest {

	/**
	 * Builds the fixture every test uses. Seq 1002 and time 77 are the values the first test
	 * checks after the round trip, and the text goes in through f.a and is read back with e().
	 */
	private static ChatMessage chat(String text) {
		return ChatMessage.newBuilder().setType(ContentKind.C_TEXT).setSeq(1002).setTimestamp(1001)
				.setCategory(ChatType.T_CHAT).setTime(77).setExtra(f.a(text)).f();
	}

	@Test
	public void chatMessageRoundTripsThroughTheClientFrame() throws Exception {
		// The text holds a non-ASCII letter and angle brackets, and both must come back unchanged
		// after the round trip.
		LoadTask task = TalkClient.getInstance().sendMessage(chat("héllo <b>"));

		// Serialising and reparsing the LoadTask first means every check below runs on parsed
		// bytes, not on the objects sendMessage built.
		LoadTask read = LoadTask.fromBytes(task.toBytes());
		assertEquals("protobuf", read.getHeader().getProtocol().getValue());
		Packet packet = Packet.parseFrom(read.getBody());
		assertEquals(6, packet.getHeader().getType());
		Wrapper wrapper = Wrapper.parseFrom(packet.getContent());
		assertEquals(MessageType.TYPE_MSG, wrapper.getTypeInfo().getType());
		ChatMessage back = wrapper.getMessage().getNotify();
		assertEquals("héllo <b>", back.getExtra().e());
		assertEquals(1002, back.getSeq());
		assertEquals(77, back.getTime());
		assertEquals(ContentKind.C_TEXT, back.getType());
		// The assertion requires that the frame sendMessage produces carries no sender.
		assertFalse(wrapper.getMessage().hasSender());
	}

	@Test
	public void unknownFieldsAndEnumNumbersAreKept() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(chat("x").toByteArray());
		bytes.write(new byte[] { 0x5A, 0x02, 'h', 'i' }); // field 11, bytes "hi"
		bytes.write(new byte[] { (byte) 0xC0, 0x02, 0x05 }); // field 40, varint 5
		byte[] original = bytes.toByteArray();

		ChatMessage parsed = (ChatMessage) ChatMessage.PARSER.b(original);
		// Byte-for-byte equality shows the undeclared fields were kept in their original position
		// and encoding, not merely tolerated while parsing.
		assertArrayEquals(original, parsed.toByteArray());
		// nested in a list, the unknown fields stay with their message
		MessageList list = MessageList.newBuilder().addMessages(parsed).f();
		// Reparses the list from list.ae() and compares its first item with the original bytes.
		MessageList listBack = (MessageList) MessageList.PARSER.b(list.ae());
		assertArrayEquals(original, listBack.getItems().get(0).toByteArray());

		// an enum number the client does not know is kept as an unknown field, not as a value
		byte[] unknownKind = chat("y").toByteArray();
		unknownKind[1] = 9; // field 1 (type) is first: tag 0x08, then its number
		// The appended type field supplies the value getType reports, while the rewritten number
		// from the first field must not replace it.
		ChatMessage kind = (ChatMessage) ChatMessage.PARSER.b(
				concat(unknownKind, new byte[] { 0x08, 0x01 }));
		assertEquals(ContentKind.C_TEXT, kind.getType());
		assertEquals(2, kind.c().k());
	}

	@Test
	public void malformedOrIncompleteBytesAreRefused() {
		byte[] whole = TalkClient.getInstance().sendMessage(chat("z")).toBytes();
		// Dropping the last three bytes of a valid frame must make fromBytes throw rather than
		// return a partial task.
		byte[] truncated = new byte[whole.length - 3];
		System.arraycopy(whole, 0, truncated, 0, truncated.length);
		assertRefused(truncated);
		// a LoadTask without its route header lacks a required field
		assertRefused(new byte[] { 0x12, 0x01, 'A' });
		assertRefused(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
	}

	/**
	 * Passes only when fromBytes throws dn. Any other exception propagates and fails the test, and
	 * a normal return reaches fail with the input length in the message.
	 */
	private static void assertRefused(byte[] data) {
		try {
			LoadTask.fromBytes(data);
			fail("parsed " + data.length + " malformed bytes");
		} catch (dn expected) {
		}
	}

	/**
	 * Returns a new array holding a's bytes followed by b's. Neither input is changed.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
