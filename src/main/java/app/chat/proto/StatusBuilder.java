/*
 * Collects a DeliveryReport's three times and a status code through chained setters and produces
 * the message with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of DeliveryReport: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class StatusBuilder extends cv {

	StatusBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside code uses create.
	 */
	StatusBuilder(cx parent) {
		super(parent);
	}

	public static StatusBuilder create() {
		return new StatusBuilder();
	}

	public StatusBuilder mergeFrom(DeliveryReport other) {
		return (StatusBuilder) merge(other);
	}

	/**
	 * Bits 0x1, 0x2, 0x4 and 0x8 follow setter order, so all four together make 0xF.
	 */
	public StatusBuilder setSentTime(long value) {
		return (StatusBuilder) set("sentTime", value, 0x1);
	}

	public StatusBuilder setReceivedTime(long value) {
		return (StatusBuilder) set("receivedTime", value, 0x2);
	}

	public StatusBuilder setReadTime(long value) {
		return (StatusBuilder) set("readTime", value, 0x4);
	}

	public StatusBuilder setStatus(int value) {
		return (StatusBuilder) set("status", value, 0x8);
	}

	public DeliveryReport buildPartial() {
		return (DeliveryReport) fill(new DeliveryReport(this));
	}

	public DeliveryReport f() {
		return (DeliveryReport) build(buildPartial());
	}
}
