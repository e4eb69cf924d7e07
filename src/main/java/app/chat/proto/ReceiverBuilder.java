/*
 * Collects the four fields of a Counters message, start and end times, a byte total and a count,
 * and turns them into the message with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Counters: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class ReceiverBuilder extends cv {

	ReceiverBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside code uses create.
	 */
	ReceiverBuilder(cx parent) {
		super(parent);
	}

	public static ReceiverBuilder create() {
		return new ReceiverBuilder();
	}

	public ReceiverBuilder mergeFrom(Counters other) {
		return (ReceiverBuilder) merge(other);
	}

	public ReceiverBuilder setStartTime(long value) {
		return (ReceiverBuilder) set("startTime", value, 0x1);
	}

	public ReceiverBuilder setEndTime(long value) {
		return (ReceiverBuilder) set("endTime", value, 0x2);
	}

	public ReceiverBuilder setTotalBytes(long value) {
		return (ReceiverBuilder) set("totalBytes", value, 0x4);
	}

	/**
	 * setCount takes an int, unlike the three long setters before it, and holds bit 0x8.
	 */
	public ReceiverBuilder setCount(int value) {
		return (ReceiverBuilder) set("count", value, 0x8);
	}

	public Counters buildPartial() {
		return (Counters) fill(new Counters(this));
	}

	public Counters f() {
		return (Counters) build(buildPartial());
	}
}
