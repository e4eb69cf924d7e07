/*
 * Fills the five fields of a PacketHeader; each setter passes a stored name and its own presence
 * bit to set. create() starts an empty builder, mergeFrom copies another header in, and f()
 * finishes through buildPartial and build.
 */
package app.service;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of PacketHeader: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class PacketHeaderBuilder extends cv {

	PacketHeaderBuilder() {
	}

	PacketHeaderBuilder(cx parent) {
		super(parent);
	}

	public static PacketHeaderBuilder create() {
		return new PacketHeaderBuilder();
	}

	public PacketHeaderBuilder mergeFrom(PacketHeader other) {
		return (PacketHeaderBuilder) merge(other);
	}

	public PacketHeaderBuilder setSeqId(int value) {
		// The bits run 0x1, 0x2, 0x4, 0x8 and 0x10 across the five setters, so a header with every
		// field set carries 0x1F.
		return (PacketHeaderBuilder) set("ptype", value, 0x1);
	}

	public PacketHeaderBuilder setClientType(int value) {
		return (PacketHeaderBuilder) set("btype", value, 0x2);
	}

	public PacketHeaderBuilder setSessionKey(String value) {
		return (PacketHeaderBuilder) set("uid", value, 0x4);
	}

	public PacketHeaderBuilder setUid(long value) {
		return (PacketHeaderBuilder) set("time", value, 0x8);
	}

	public PacketHeaderBuilder setVersionCode(int value) {
		return (PacketHeaderBuilder) set("dtype", value, 0x10);
	}

	public PacketHeader buildPartial() {
		return (PacketHeader) fill(new PacketHeader(this));
	}

	public PacketHeader f() {
		return (PacketHeader) build(buildPartial());
	}
}
