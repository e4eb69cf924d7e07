/*
 * Collects the five fields of a DeliveryAck, three longs and two ints, through chained setters and
 * produces it with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of DeliveryAck: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class ReplyBuilder extends cv {

	ReplyBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor; outside code gets a builder from create.
	 */
	ReplyBuilder(cx parent) {
		super(parent);
	}

	public static ReplyBuilder create() {
		return new ReplyBuilder();
	}

	public ReplyBuilder mergeFrom(DeliveryAck other) {
		return (ReplyBuilder) merge(other);
	}

	/**
	 * Bits go 0x1, 0x2, 0x4, 0x8 and 0x10 in setter order, so all five together make 0x1F.
	 */
	public ReplyBuilder setSentTime(long value) {
		return (ReplyBuilder) set("sentTime", value, 0x1);
	}

	public ReplyBuilder setReceivedTime(long value) {
		return (ReplyBuilder) set("receivedTime", value, 0x2);
	}

	public ReplyBuilder setRetryCount(int value) {
		return (ReplyBuilder) set("retryCount", value, 0x4);
	}

	public ReplyBuilder setMessageId(long value) {
		return (ReplyBuilder) set("messageId", value, 0x8);
	}

	public ReplyBuilder setPriority(int value) {
		return (ReplyBuilder) set("priority", value, 0x10);
	}

	public DeliveryAck buildPartial() {
		return (DeliveryAck) fill(new DeliveryAck(this));
	}

	public DeliveryAck f() {
		return (DeliveryAck) build(buildPartial());
	}
}
