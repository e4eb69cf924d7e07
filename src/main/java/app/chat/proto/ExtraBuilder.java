/*
 * Gathers the five fields of a ChatReceipt, three longs and two ints, through chained setters and
 * produces the message with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of ChatReceipt: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class ExtraBuilder extends cv {

	ExtraBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside this package builders come from
	 * create.
	 */
	ExtraBuilder(cx parent) {
		super(parent);
	}

	public static ExtraBuilder create() {
		return new ExtraBuilder();
	}

	public ExtraBuilder mergeFrom(ChatReceipt other) {
		return (ExtraBuilder) merge(other);
	}

	/**
	 * The bits run 0x1 to 0x10, one distinct power of two per field; all five together make 0x1F.
	 */
	public ExtraBuilder setFromId(long value) {
		return (ExtraBuilder) set("fromId", value, 0x1);
	}

	public ExtraBuilder setToId(long value) {
		return (ExtraBuilder) set("toId", value, 0x2);
	}

	public ExtraBuilder setSentAt(long value) {
		return (ExtraBuilder) set("sentAt", value, 0x4);
	}

	public ExtraBuilder setStatus(int value) {
		return (ExtraBuilder) set("status", value, 0x8);
	}

	public ExtraBuilder setRetryCount(int value) {
		return (ExtraBuilder) set("retryCount", value, 0x10);
	}

	public ChatReceipt buildPartial() {
		return (ChatReceipt) fill(new ChatReceipt(this));
	}

	public ChatReceipt f() {
		return (ChatReceipt) build(buildPartial());
	}
}
