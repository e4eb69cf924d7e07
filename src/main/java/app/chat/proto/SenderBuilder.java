/*
 * Collects a MessageEnvelope's seven fields, ids and times as longs, a type int and a com.a.a.f
 * body, through chained setters, then produces the message with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of MessageEnvelope: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class SenderBuilder extends cv {

	SenderBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside the package builders come from
	 * create.
	 */
	SenderBuilder(cx parent) {
		super(parent);
	}

	public static SenderBuilder create() {
		return new SenderBuilder();
	}

	public SenderBuilder mergeFrom(MessageEnvelope other) {
		return (SenderBuilder) merge(other);
	}

	/**
	 * Bits double from 0x1 for fromId to 0x40 for body, so all seven together make 0x7F.
	 */
	public SenderBuilder setFromId(long value) {
		return (SenderBuilder) set("fromId", value, 0x1);
	}

	public SenderBuilder setToId(long value) {
		return (SenderBuilder) set("toId", value, 0x2);
	}

	public SenderBuilder setSentTime(long value) {
		return (SenderBuilder) set("sentTime", value, 0x4);
	}

	public SenderBuilder setReceivedTime(long value) {
		return (SenderBuilder) set("receivedTime", value, 0x8);
	}

	public SenderBuilder setReadTime(long value) {
		return (SenderBuilder) set("readTime", value, 0x10);
	}

	public SenderBuilder setType(int value) {
		return (SenderBuilder) set("type", value, 0x20);
	}

	public SenderBuilder setBody(com.a.a.f value) {
		return (SenderBuilder) set("body", value, 0x40);
	}

	public MessageEnvelope buildPartial() {
		return (MessageEnvelope) fill(new MessageEnvelope(this));
	}

	public MessageEnvelope f() {
		return (MessageEnvelope) build(buildPartial());
	}
}
